/*
 * Registers PhotoPlatformProvider.Module so it can inject PhotoPlatformProvider members, and
 * creates module instances.
 */
package com.drarevio.mercury.provider;

import dagger.internal.ModuleAdapter;

public final class PhotoPlatformProvider$Module$$ModuleAdapter extends ModuleAdapter<PhotoPlatformProvider.Module> {
  /**
   * This must match the adapter's members key for validation to accept the injection.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.provider.PhotoPlatformProvider", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public PhotoPlatformProvider$Module$$ModuleAdapter() {
    // A complete module must resolve every dependency it uses.
    super(PhotoPlatformProvider.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public PhotoPlatformProvider.Module newModule() {
    return new PhotoPlatformProvider.Module();
  }
}
