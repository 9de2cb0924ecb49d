/*
 * Lists the views that CalendarContentScreen.Module injects, and builds the module through its
 * no-argument constructor whenever the object graph needs an instance.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class CalendarContentScreen$Module$$ModuleAdapter extends ModuleAdapter<CalendarContentScreen.Module> {
  /**
   * The keys must match the injects entries on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.CalendarContentView", "members/com.drarevio.mercury.ui.misc.SimplePhotoGridView", "members/com.drarevio.mercury.ui.view.FullPhotoView", "members/com.drarevio.mercury.ui.view.FullPhotoContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CalendarContentScreen$Module$$ModuleAdapter() {
    // The false flags mark the module as not overriding other bindings, not complete and not a
    // library; it has no includes or static injections.
    super(CalendarContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CalendarContentScreen.Module newModule() {
    // The module needs no arguments, so a fresh instance can always be made here.
    return new CalendarContentScreen.Module();
  }
}
