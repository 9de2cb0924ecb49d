/*
 * Registers MercuryModule's provider methods with the Dagger 1 object graph. getBindings adds one
 * ProvidesBinding per @Provides method. Each binding is keyed by the provided type's name and
 * holds the module instance, so its get() just calls the matching module method. The
 * AccessAuthority binding is the only one with a dependency. The linker must call its attach
 * before get so the RealAuthority binding is resolved, and getDependencies reports that binding
 * for graph validation.
 */
package com.drarevio.mercury;

import android.app.Application;

import com.drarevio.mercury.data.DataModule;
import com.drarevio.mercury.service.ServiceModule;
import com.drarevio.mercury.ui.UiModule;
import com.drarevio.mercury.util.AccessAuthority;
import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class MercuryModule$$ModuleAdapter extends ModuleAdapter<MercuryModule> {
  /**
   * MercuryApp is the only type that can be members-injected through this module; the "members/"
   * prefix marks a members-injection key rather than a provision key.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.MercuryApp", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      DataModule.class, AndroidModule.class, ServiceModule.class, UiModule.class,
  };

  public MercuryModule$$ModuleAdapter() {
    // The arguments in order: no static injections, not an overriding module, the four included
    // modules, complete, and library, so unused bindings are not reported.
    super(MercuryModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, MercuryModule module) {
    map.contributeProvidesBinding("android.app.Application",
        new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson",
        new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("de.greenrobot.event.EventBus",
        new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.mercury.util.AccessAuthority",
        new ProvideAccessAuthorityProvidesAdapter(module));
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
      implements Provider<Application> {
    private final MercuryModule module;

    public ProvideApplicationProvidesAdapter(MercuryModule module) {
      // The true flag marks the binding as singleton, matching @Singleton, so the graph hands out
      // one instance; the last two arguments name the source module and method.
      super("android.app.Application", true, "com.drarevio.mercury.MercuryModule", "provideApplication");
      this.module = module;
      // Library bindings are exempt from unused-binding checks.
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson>
      implements Provider<Gson> {
    private final MercuryModule module;

    public ProvideGsonProvidesAdapter(MercuryModule module) {
      super("com.google.gson.Gson", true, "com.drarevio.mercury.MercuryModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus>
      implements Provider<EventBus> {
    private final MercuryModule module;

    public ProvideEventBusProvidesAdapter(MercuryModule module) {
      super("de.greenrobot.event.EventBus", true, "com.drarevio.mercury.MercuryModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public EventBus get() {
      return module.provideEventBus();
    }
  }

  public static final class ProvideAccessAuthorityProvidesAdapter extends ProvidesBinding<AccessAuthority>
      implements Provider<AccessAuthority> {
    private final MercuryModule module;
    /**
     * This stays null until attach runs, so get must not be called before linking.
     */
    private Binding<AccessAuthority.RealAuthority> realAuthority;

    public ProvideAccessAuthorityProvidesAdapter(MercuryModule module) {
      super("com.drarevio.mercury.util.AccessAuthority", true, "com.drarevio.mercury.MercuryModule", "provideAccessAuthority");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Looks up RealAuthority's binding by its key, naming MercuryModule as the requester and
      // using this class's loader to find that type's adapter.
      realAuthority = (Binding<AccessAuthority.RealAuthority>) linker.requestBinding("com.drarevio.mercury.util.AccessAuthority$RealAuthority", MercuryModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets the graph check that RealAuthority is bound and link it
      // before this binding is used.
      getBindings.add(realAuthority);
    }

    @Override
    public AccessAuthority get() {
      return module.provideAccessAuthority(realAuthority.get());
    }
  }
}
