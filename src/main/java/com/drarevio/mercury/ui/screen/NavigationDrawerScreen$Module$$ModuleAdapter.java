/*
 * Registers NavigationDrawerScreen.Module with Dagger. The two member-injection keys let
 * MainActivity and NavigationDrawerView be injected, and the trailing constructor flags mark the
 * module as not overriding, incomplete and a library, matching its annotation. newModule supplies
 * a fresh instance.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link NavigationDrawerScreen.Module}.
 */
public final class NavigationDrawerScreen$Module$$ModuleAdapter extends ModuleAdapter<NavigationDrawerScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.MainActivity", "members/com.drarevio.mercury.ui.view.NavigationDrawerView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public NavigationDrawerScreen$Module$$ModuleAdapter() {
    super(NavigationDrawerScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public NavigationDrawerScreen.Module newModule() {
    return new NavigationDrawerScreen.Module();
  }
}
