/*
 * Adapts TimelineScreen.Module for Dagger 1: it names the timeline and full-photo views that the
 * module injects, and newModule returns a fresh module each time it is called.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class TimelineScreen$Module$$ModuleAdapter extends ModuleAdapter<TimelineScreen.Module> {
  /**
   * The keys must match the injects entries on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.TimelineView", "members/com.drarevio.mercury.ui.view.FullPhotoView", "members/com.drarevio.mercury.ui.view.FullPhotoContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TimelineScreen$Module$$ModuleAdapter() {
    // Marked incomplete, so any missing bindings resolve from the enclosing graph.
    super(TimelineScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public TimelineScreen.Module newModule() {
    return new TimelineScreen.Module();
  }
}
