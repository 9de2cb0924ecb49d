/*
 * Describes CloudGalleryInstalledScreen.Module to Dagger 1's runtime, naming
 * CloudGalleryInstalledContentView as its only members-injection key, with no static injections or
 * includes. The flags passed to the base constructor leave the module incomplete, matching its
 * annotation.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CloudGalleryInstalledScreen$Module$$ModuleAdapter extends ModuleAdapter<CloudGalleryInstalledScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.CloudGalleryInstalledContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CloudGalleryInstalledScreen$Module$$ModuleAdapter() {
    super(CloudGalleryInstalledScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CloudGalleryInstalledScreen.Module newModule() {
    return new CloudGalleryInstalledScreen.Module();
  }
}
