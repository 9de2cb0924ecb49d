/*
 * Registers PhotoPlatformLinkContentScreen.Module with Dagger. It lists member-injection keys for
 * the link content view and nine item views, and pulls in LinkContentScreenModule. The flags mark
 * the module as not overriding, incomplete and not a library.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PhotoPlatformLinkContentScreen.Module}.
 */
public final class PhotoPlatformLinkContentScreen$Module$$ModuleAdapter extends ModuleAdapter<PhotoPlatformLinkContentScreen.Module> {
  /**
   * Each key is "members/" plus a view's full class name and mirrors the injects list on the
   * module. A view left out here is not registered as an injection entry point of this module.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.LinkContentView", "members/com.drarevio.mercury.ui.view.FacebookLinkItemView", "members/com.drarevio.mercury.ui.view.GdriveLinkItemView", "members/com.drarevio.mercury.ui.view.DropboxLinkItemView", "members/com.drarevio.mercury.ui.view.FlickrLinkItemView", "members/com.drarevio.mercury.ui.view.PrimaryLinkItemView", "members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", "members/com.drarevio.mercury.ui.view.LinkSyncItemView", "members/com.drarevio.mercury.ui.view.InstagramLinkItemView", "members/com.drarevio.mercury.ui.view.PicasaLinkItemView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { LinkContentScreenModule.class, };

  public PhotoPlatformLinkContentScreen$Module$$ModuleAdapter() {
    super(PhotoPlatformLinkContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public PhotoPlatformLinkContentScreen.Module newModule() {
    return new PhotoPlatformLinkContentScreen.Module();
  }
}
