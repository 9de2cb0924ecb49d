/*
 * Registers Login.Module with Dagger's runtime graph. It lists LoginActivity and LoginView as
 * member-injection targets and contributes a single binding: the LoginScope-qualified Flow. That
 * binding, ProvideFlowProvidesAdapter, requests the Login.Presenter binding in attach. get then
 * hands that presenter to provideFlow, so attach must come before get.
 */
package com.drarevio.mercury.ui.core;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link Login.Module}.
 */
public final class Login$Module$$ModuleAdapter extends ModuleAdapter<Login.Module> {
  /**
   * Members keys for the classes in the module's injects list. They must equal the keys those
   * classes are injected under.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.LoginActivity", "members/com.drarevio.mercury.ui.core.LoginView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public Login$Module$$ModuleAdapter() {
    // The false, false, true arguments match no overrides, complete=false and library=true on the
    // annotation.
    super(Login.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public Login.Module newModule() {
    return new Login.Module();
  }

  @Override public void getBindings(BindingsGroup map, Login.Module module) {
    // This key joins the qualifier and type. It must match every injection site of @LoginScope
    // Flow.
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LoginScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }

  /**
   * Provides method for {@link Login.Module#provideFlow}.
   */
  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow>
      implements Provider<Flow> {
    private final Login.Module module;
    private Binding<Login.Presenter> presenter;

    public ProvideFlowProvidesAdapter(Login.Module module) {
      // Not singleton, so each get calls provideFlow anew. Sharing comes from the singleton
      // Presenter.
      super("@com.drarevio.mercury.ui.core.LoginScope()/flow.Flow", false, "com.drarevio.mercury.ui.core.Login.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      presenter = (Binding<Login.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Login$Presenter", Login.Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }

    @Override public Flow get() {
      // Returns the Flow the presenter currently holds.
      return module.provideFlow(presenter.get());
    }
  }
}
