/*
 * Describes DownloadRequestReceiver.Module to Dagger at runtime. It lists the receiver's members
 * key as the only injection target, with no static injections or includes. It marks the module
 * complete and not a library, and newModule hands out a fresh module instance each time.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class DownloadRequestReceiver$Module$$ModuleAdapter extends ModuleAdapter<DownloadRequestReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.DownloadRequestReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public DownloadRequestReceiver$Module$$ModuleAdapter() {
    super(DownloadRequestReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public DownloadRequestReceiver.Module newModule() {
    return new DownloadRequestReceiver.Module();
  }
}
