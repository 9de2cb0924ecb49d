/*
 * Describes LocalDocSyncService.Module to the graph. It may inject only LocalDocSyncService
 * members and has no static injections or included modules, and newModule returns a fresh, empty
 * module.
 */
package com.drarevio.mercury.service.sync;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and partial bindings of module includes.
 */
public final class LocalDocSyncService$Module$$ModuleAdapter
    extends ModuleAdapter<LocalDocSyncService.Module> {
  private static final String[] INJECTS = {
      "members/com.drarevio.mercury.service.sync.LocalDocSyncService",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public LocalDocSyncService$Module$$ModuleAdapter() {
    // The trailing flags mark the module as not overriding others, complete, and not a library.
    super(LocalDocSyncService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false
    );
  }

  @Override
  public LocalDocSyncService.Module newModule() {
    return new LocalDocSyncService.Module();
  }

}
