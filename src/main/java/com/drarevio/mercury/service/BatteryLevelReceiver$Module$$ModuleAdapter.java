package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

/**
 * Declares Module complete and non-overriding, with BatteryLevelReceiver members injection as its
 * single entry point.
 */
public final class BatteryLevelReceiver$Module$$ModuleAdapter extends ModuleAdapter<BatteryLevelReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.BatteryLevelReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BatteryLevelReceiver$Module$$ModuleAdapter() {
    super(BatteryLevelReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public BatteryLevelReceiver.Module newModule() {
    return new BatteryLevelReceiver.Module();
  }
}
