/*
 * Dagger adapter that describes PlayerUiModule to the graph. PlayerActivity's members are its only
 * injection key and ActivityModule is its one included module. It has no static injections, and
 * newModule creates a new PlayerUiModule each time.
 */
package com.htc.video.ui;

import com.drarevio.mercury.ui.android.ActivityModule;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and partial bindings for the following targets: {@code
 * members/com.htc.video.PlayerActivity}
 */
public final class PlayerUiModule$$ModuleAdapter extends ModuleAdapter<PlayerUiModule> {
  private static final String[] INJECTS = { "members/com.htc.video.PlayerActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {
     ActivityModule.class,
  };

  public PlayerUiModule$$ModuleAdapter() {
    super(PlayerUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public PlayerUiModule newModule() {
    return new PlayerUiModule();
  }
}
