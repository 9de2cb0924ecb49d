/*
 * Dagger adapter that describes Player.Module to the object graph. It declares PlayerActivity's
 * members as the only injection key, with no static injections or includes, and newModule returns
 * a fresh Player.Module on each call.
 */
package com.htc.video.ui;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and partial bindings for the following targets: {@code
 * members/com.htc.video.PlayerActivity}
 */
public final class Player$Module$$ModuleAdapter extends ModuleAdapter<com.htc.video.ui.Player.Module> {
  private static final String[] INJECTS = { "members/com.htc.video.PlayerActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public Player$Module$$ModuleAdapter() {
    super(com.htc.video.ui.Player.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public com.htc.video.ui.Player.Module newModule() {
    return new com.htc.video.ui.Player.Module();
  }
}
