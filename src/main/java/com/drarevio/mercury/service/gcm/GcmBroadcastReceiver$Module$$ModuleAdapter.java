package com.drarevio.mercury.service.gcm;

import dagger.internal.ModuleAdapter;

/**
 * Declares Module complete and non-overriding, with GcmBroadcastReceiver members injection as its
 * only entry point.
 */
public final class GcmBroadcastReceiver$Module$$ModuleAdapter extends ModuleAdapter<GcmBroadcastReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.gcm.GcmBroadcastReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public GcmBroadcastReceiver$Module$$ModuleAdapter() {
    super(GcmBroadcastReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public GcmBroadcastReceiver.Module newModule() {
    return new GcmBroadcastReceiver.Module();
  }
}
