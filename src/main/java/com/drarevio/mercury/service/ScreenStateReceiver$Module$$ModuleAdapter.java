/*
 * Describes ScreenStateReceiver.Module to Dagger: it can members-inject ScreenStateReceiver and
 * has no static injections or includes. newModule returns a fresh module instance each time it is
 * called.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class ScreenStateReceiver$Module$$ModuleAdapter extends ModuleAdapter<ScreenStateReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.ScreenStateReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ScreenStateReceiver$Module$$ModuleAdapter() {
    super(ScreenStateReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ScreenStateReceiver.Module newModule() {
    return new ScreenStateReceiver.Module();
  }
}
