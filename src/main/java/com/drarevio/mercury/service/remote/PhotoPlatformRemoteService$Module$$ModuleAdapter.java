/*
 * Describes PhotoPlatformRemoteService.Module to Dagger 1: it permits member injection into
 * PhotoPlatformRemoteService and adds no static injections or included modules. newModule()
 * returns a fresh, empty Module for the graph.
 */
package com.drarevio.mercury.service.remote;

import dagger.internal.ModuleAdapter;

public final class PhotoPlatformRemoteService$Module$$ModuleAdapter extends ModuleAdapter<PhotoPlatformRemoteService.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.remote.PhotoPlatformRemoteService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PhotoPlatformRemoteService$Module$$ModuleAdapter() {
    super(PhotoPlatformRemoteService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public PhotoPlatformRemoteService.Module newModule() {
    return new PhotoPlatformRemoteService.Module();
  }}
