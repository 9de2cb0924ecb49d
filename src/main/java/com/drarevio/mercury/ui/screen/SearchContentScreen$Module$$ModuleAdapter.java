/*
 * Adapts SearchContentScreen.Module for Dagger 1: it lists the four view types whose members the
 * module's graph injects, and it builds the module when that graph is made.
 */
package com.drarevio.mercury.ui.screen;

import dagger.internal.ModuleAdapter;

public final class SearchContentScreen$Module$$ModuleAdapter extends ModuleAdapter<SearchContentScreen.Module> {
  /**
   * The keys must match the injects entries on the module annotation.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.SearchContentView", "members/com.drarevio.mercury.ui.misc.SimplePhotoGridView", "members/com.drarevio.mercury.ui.view.FullPhotoView", "members/com.drarevio.mercury.ui.view.FullPhotoContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SearchContentScreen$Module$$ModuleAdapter() {
    // Complete is false, so bindings these views need come from the graph the module is added to.
    super(SearchContentScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public SearchContentScreen.Module newModule() {
    return new SearchContentScreen.Module();
  }
}
