package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.api.model.user.ExternalType;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AlbumSelectScreen.Module}. The module has no
 * no-argument constructor, so it is only used as the instance the screen hands to its scope.
 */
public final class AlbumSelectScreen$Module$$ModuleAdapter extends ModuleAdapter<AlbumSelectScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.AlbumSelectView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AlbumSelectScreen$Module$$ModuleAdapter() {
    // Flags mirror the annotation: not overrides, not complete, not a library.
    super(AlbumSelectScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, AlbumSelectScreen.Module module) {
    // Unqualified, as the presenter requests it.
    map.contributeProvidesBinding("com.drarevio.mercury.data.api.model.user.ExternalType", new ProvideExternalTypeProvidesAdapter(module));
  }

  /**
   * Provides method for {@link AlbumSelectScreen.Module#provideExternalType}.
   */
  public static final class ProvideExternalTypeProvidesAdapter extends ProvidesBinding<ExternalType>
      implements Provider<ExternalType> {
    private final AlbumSelectScreen.Module module;

    public ProvideExternalTypeProvidesAdapter(AlbumSelectScreen.Module module) {
      // Not a singleton; the module returns the same constant on every call anyway.
      super("com.drarevio.mercury.data.api.model.user.ExternalType", false, "com.drarevio.mercury.ui.screen.AlbumSelectScreen.Module", "provideExternalType");
      this.module = module;
      setLibrary(false);
    }

    @Override public ExternalType get() {
      return module.provideExternalType();
    }
  }
}
