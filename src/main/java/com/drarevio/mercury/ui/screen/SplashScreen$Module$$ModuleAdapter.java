/*
 * Adapts SplashScreen.Module for Dagger 1, with SplashView as its only injected type and no
 * includes or static injections.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class SplashScreen$Module$$ModuleAdapter extends ModuleAdapter<SplashScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.SplashView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SplashScreen$Module$$ModuleAdapter() {
    // Complete is false, so the presenter's bindings come from the activity graph the module
    // joins.
    super(SplashScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public SplashScreen.Module newModule() {
    return new SplashScreen.Module();
  }
}
