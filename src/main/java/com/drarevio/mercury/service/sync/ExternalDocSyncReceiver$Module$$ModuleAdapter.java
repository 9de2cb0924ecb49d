/*
 * Describes ExternalDocSyncReceiver.Module to Dagger. The module may inject the members of
 * ExternalDocSyncReceiver, requests no static injections and includes no other modules. newModule
 * returns a new Module each time it is called.
 */
package com.drarevio.mercury.service.sync;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ExternalDocSyncReceiver.Module}.
 */
public final class ExternalDocSyncReceiver$Module$$ModuleAdapter extends ModuleAdapter<ExternalDocSyncReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.sync.ExternalDocSyncReceiver", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public ExternalDocSyncReceiver$Module$$ModuleAdapter() {
    super(ExternalDocSyncReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ExternalDocSyncReceiver.Module newModule() {
    return new ExternalDocSyncReceiver.Module();
  }
}
