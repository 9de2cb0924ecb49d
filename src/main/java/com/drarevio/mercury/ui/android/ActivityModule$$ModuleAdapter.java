/*
 * Dagger module adapter for ActivityModule. It creates the module and contributes a single
 * provides binding, keyed by the ActivityOwner class name, that calls provideActivityOwner. The
 * module declares no injects, static injections or includes.
 */
package com.drarevio.mercury.ui.android;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
    };

  public ActivityModule$$ModuleAdapter() {
    // These flags match @Module(complete = false, library = true) on ActivityModule, with
    // overrides turned off.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ActivityModule newModule() {
    return new ActivityModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ActivityModule module) {
    map.contributeProvidesBinding("com.drarevio.mercury.ui.android.ActivityOwner", new ProvideActivityOwnerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ActivityOwner>} that delegates to
   * {@link ActivityModule#provideActivityOwner()}.
   */
  public static final class ProvideActivityOwnerProvidesAdapter extends ProvidesBinding<ActivityOwner> implements Provider<ActivityOwner> {
    private final ActivityModule module;

    public ProvideActivityOwnerProvidesAdapter(ActivityModule module) {
      // The true argument marks the binding as singleton, matching @Singleton on the provider
      // method, so provideActivityOwner runs once per graph.
      super("com.drarevio.mercury.ui.android.ActivityOwner", true, "com.drarevio.mercury.ui.android.ActivityModule", "provideActivityOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityOwner get() {
      return module.provideActivityOwner();
    }
  }
}
