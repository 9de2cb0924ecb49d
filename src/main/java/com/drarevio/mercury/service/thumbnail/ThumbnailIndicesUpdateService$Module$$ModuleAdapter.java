/*
 * Adapts ThumbnailIndicesUpdateService.Module for Dagger's runtime graph. It names the service's
 * members key as the only injection target, declares no static injections or included modules, and
 * creates module instances on request.
 */
package com.drarevio.mercury.service.thumbnail;

import dagger.internal.ModuleAdapter;

/**
 * Adapter for {@link ThumbnailIndicesUpdateService.Module}.
 */
public final class ThumbnailIndicesUpdateService$Module$$ModuleAdapter
        extends ModuleAdapter<ThumbnailIndicesUpdateService.Module> {
  /**
   * The members/ prefix matches the key that the service's inject adapter registers.
   */
  private static final String[] INJECTS = {
          "members/com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateService",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public ThumbnailIndicesUpdateService$Module$$ModuleAdapter() {
    super(com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * Creates a new instance of the module.
   */
  @Override
  public ThumbnailIndicesUpdateService.Module newModule() {
    return new ThumbnailIndicesUpdateService.Module();
  }

}
