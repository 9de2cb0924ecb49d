/*
 * Describes NetworkReceiver.Module to Dagger at runtime. It names the receiver's members key as
 * its only injection target, with no static injections or includes. It is flagged complete and not
 * a library, and newModule returns a fresh module.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class NetworkReceiver$Module$$ModuleAdapter extends ModuleAdapter<NetworkReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.NetworkReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public NetworkReceiver$Module$$ModuleAdapter() {
    super(NetworkReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public NetworkReceiver.Module newModule() {
    return new NetworkReceiver.Module();
  }
}
