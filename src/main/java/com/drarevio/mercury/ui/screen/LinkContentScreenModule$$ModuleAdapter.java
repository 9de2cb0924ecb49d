/*
 * Describes LinkContentScreenModule to Dagger at runtime. It declares no injectable types and no
 * static injections, and it lists the seven authentication modules the screen module includes, in
 * the same order as the annotation. The constructor flags mark the module as not overriding, not
 * complete and not a library, and newModule supplies a fresh instance.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.auth.DropboxModule;
import com.drarevio.mercury.data.auth.FacebookModule;
import com.drarevio.mercury.data.auth.FlickrModule;
import com.drarevio.mercury.data.auth.GoogleModule;
import com.drarevio.mercury.data.auth.InstagramModule;
import com.drarevio.mercury.data.auth.OneDriveModule;
import com.drarevio.mercury.data.auth.PicasaModule;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for LinkContentScreenModule.
 */
public final class LinkContentScreenModule$$ModuleAdapter extends ModuleAdapter<LinkContentScreenModule> {
  private static final String[] INJECTS = { };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FacebookModule.class,
      GoogleModule.class,
      DropboxModule.class,
      FlickrModule.class,
      InstagramModule.class,
      PicasaModule.class,
      OneDriveModule.class,
  };

  public LinkContentScreenModule$$ModuleAdapter() {
    super(LinkContentScreenModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public LinkContentScreenModule newModule() {
    return new LinkContentScreenModule();
  }
}
