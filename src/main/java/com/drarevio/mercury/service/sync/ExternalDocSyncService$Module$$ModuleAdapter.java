/*
 * Describes ExternalDocSyncService.Module to the injection framework: the module can inject the
 * service's members, with no includes or static injections, and newModule returns a new, stateless
 * instance each time it is called.
 */
package com.drarevio.mercury.service.sync;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and adapter for {@link ExternalDocSyncService.Module}.
 */
public final class ExternalDocSyncService$Module$$ModuleAdapter extends ModuleAdapter<ExternalDocSyncService.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.sync.ExternalDocSyncService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ExternalDocSyncService$Module$$ModuleAdapter() {
    super(ExternalDocSyncService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ExternalDocSyncService.Module newModule() {
    return new ExternalDocSyncService.Module();
  }
}
