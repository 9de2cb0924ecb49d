/*
 * Describes CloudGalleryAboutScreen.Module to Dagger 1's runtime. AboutView is the only
 * members-injection key it lists. It declares no static injections or includes, and it builds a
 * fresh module instance on each request.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CloudGalleryAboutScreen$Module$$ModuleAdapter extends ModuleAdapter<CloudGalleryAboutScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.AboutView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CloudGalleryAboutScreen$Module$$ModuleAdapter() {
    super(CloudGalleryAboutScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CloudGalleryAboutScreen.Module newModule() {
    return new CloudGalleryAboutScreen.Module();
  }
}
