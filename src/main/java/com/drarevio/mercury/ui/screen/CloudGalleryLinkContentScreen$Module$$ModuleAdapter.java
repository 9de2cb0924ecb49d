/*
 * Describes CloudGalleryLinkContentScreen.Module to Dagger 1's runtime. It lists ten
 * members-injection keys: LinkContentView and nine link item views. It includes
 * LinkContentScreenModule, so that module's bindings load along with it. There are no static
 * injections, and a fresh module is created on each request.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CloudGalleryLinkContentScreen$Module$$ModuleAdapter extends ModuleAdapter<CloudGalleryLinkContentScreen.Module> {
  /**
   * The keys match the injects list on the module annotation, in the same order.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.LinkContentView", "members/com.drarevio.mercury.ui.view.FacebookLinkItemView", "members/com.drarevio.mercury.ui.view.GdriveLinkItemView", "members/com.drarevio.mercury.ui.view.DropboxLinkItemView", "members/com.drarevio.mercury.ui.view.FlickrLinkItemView", "members/com.drarevio.mercury.ui.view.PrimaryLinkItemView", "members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", "members/com.drarevio.mercury.ui.view.LinkSyncItemView", "members/com.drarevio.mercury.ui.view.InstagramLinkItemView", "members/com.drarevio.mercury.ui.view.PicasaLinkItemView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { LinkContentScreenModule.class };

  public CloudGalleryLinkContentScreen$Module$$ModuleAdapter() {
    super(CloudGalleryLinkContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CloudGalleryLinkContentScreen.Module newModule() {
    return new CloudGalleryLinkContentScreen.Module();
  }
}
