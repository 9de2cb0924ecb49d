/*
 * Describes PowerDisconnectionReceiver.Module to Dagger at runtime. The subclass's members key is
 * the sole injection target, with no static injections or includes. It is flagged complete and not
 * a library, and newModule returns a fresh module instance.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class PowerDisconnectionReceiver$Module$$ModuleAdapter extends ModuleAdapter<PowerDisconnectionReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.PowerDisconnectionReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public PowerDisconnectionReceiver$Module$$ModuleAdapter() {
    super(PowerDisconnectionReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public PowerDisconnectionReceiver.Module newModule() {
    return new PowerDisconnectionReceiver.Module();
  }
}
