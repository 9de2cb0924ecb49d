package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

/**
 * Declares Module complete and non-overriding, with AppUpdateReceiver members injection as its
 * single entry point.
 */
public final class AppUpdateReceiver$Module$$ModuleAdapter extends ModuleAdapter<AppUpdateReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.AppUpdateReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppUpdateReceiver$Module$$ModuleAdapter() {
    super(AppUpdateReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public AppUpdateReceiver.Module newModule() {
    return new AppUpdateReceiver.Module();
  }
}
