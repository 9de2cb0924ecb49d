/*
 * Registers OneDriveModule with dagger as an incomplete library module that contributes no
 * bindings, injects nothing and includes nothing, so including it adds nothing to the graph.
 */
package com.drarevio.mercury.data.auth;

import dagger.internal.ModuleAdapter;

public final class OneDriveModule$$ModuleAdapter extends ModuleAdapter<OneDriveModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public OneDriveModule$$ModuleAdapter() {
    // The flags match @Module(complete = false, library = true).
    super(OneDriveModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public OneDriveModule newModule() {
    return new OneDriveModule();
  }
}
