/*
 * Registers PhotoPlatformAboutScreen.Module with Dagger so AboutView can be member-injected. The
 * trailing flags mark the module as not overriding, incomplete and not a library, and newModule
 * creates a fresh instance.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PhotoPlatformAboutScreen.Module}.
 */
public final class PhotoPlatformAboutScreen$Module$$ModuleAdapter extends ModuleAdapter<PhotoPlatformAboutScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.AboutView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public PhotoPlatformAboutScreen$Module$$ModuleAdapter() {
    super(PhotoPlatformAboutScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public PhotoPlatformAboutScreen.Module newModule() {
    return new PhotoPlatformAboutScreen.Module();
  }
}
