/*
 * Describes NavigationDrawerContentScreen.Module to Dagger at runtime. MainActivity and
 * NavigationDrawerContentView are its injectable types, it includes no modules and provides
 * nothing, and its final flag marks it as a library, so unused bindings are not reported.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for NavigationDrawerContentScreen.Module.
 */
public final class NavigationDrawerContentScreen$Module$$ModuleAdapter extends ModuleAdapter<NavigationDrawerContentScreen.Module> {
  private static final String[] INJECTS = {
      "members/com.drarevio.mercury.ui.MainActivity",
      "members/com.drarevio.mercury.ui.view.NavigationDrawerContentView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public NavigationDrawerContentScreen$Module$$ModuleAdapter() {
    super(NavigationDrawerContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public NavigationDrawerContentScreen.Module newModule() {
    return new NavigationDrawerContentScreen.Module();
  }
}
