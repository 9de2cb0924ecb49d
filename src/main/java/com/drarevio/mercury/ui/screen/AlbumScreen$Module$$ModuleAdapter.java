package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.api.model.user.ExternalType;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AlbumScreen.Module}. The module has no
 * no-argument constructor, so it is only used as the instance the screen hands to its scope.
 */
public final class AlbumScreen$Module$$ModuleAdapter extends ModuleAdapter<AlbumScreen.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.view.AlbumView", "members/com.drarevio.mercury.ui.view.FullPhotoView", "members/com.drarevio.mercury.ui.view.FullPhotoContentView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AlbumScreen$Module$$ModuleAdapter() {
    // Flags mirror the annotation: not overrides, not complete, not a library.
    super(AlbumScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, AlbumScreen.Module module) {
    // Unqualified, as AlbumView and its adapter request it.
    map.contributeProvidesBinding("com.drarevio.mercury.data.api.model.user.ExternalType", new ProvideExternalTypeProvidesAdapter(module));
  }

  /**
   * Provides method for {@link AlbumScreen.Module#provideExternalType}.
   */
  public static final class ProvideExternalTypeProvidesAdapter extends ProvidesBinding<ExternalType>
      implements Provider<ExternalType> {
    private final AlbumScreen.Module module;

    public ProvideExternalTypeProvidesAdapter(AlbumScreen.Module module) {
      // Not a singleton; the module returns the same constant on every call anyway.
      super("com.drarevio.mercury.data.api.model.user.ExternalType", false, "com.drarevio.mercury.ui.screen.AlbumScreen.Module", "provideExternalType");
      this.module = module;
      setLibrary(false);
    }

    @Override public ExternalType get() {
      return module.provideExternalType();
    }
  }
}
