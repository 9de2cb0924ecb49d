/*
 * Describes PowerConnectionReceiver.Module to Dagger at runtime. The receiver's members key is its
 * only injection target, with no static injections or includes. It is marked complete and not a
 * library, and newModule creates a fresh module.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class PowerConnectionReceiver$Module$$ModuleAdapter extends ModuleAdapter<PowerConnectionReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.PowerConnectionReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public PowerConnectionReceiver$Module$$ModuleAdapter() {
    super(PowerConnectionReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public PowerConnectionReceiver.Module newModule() {
    return new PowerConnectionReceiver.Module();
  }
}
