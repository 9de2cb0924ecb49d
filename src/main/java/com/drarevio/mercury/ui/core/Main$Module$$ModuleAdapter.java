/*
 * Registers Main.Module with Dagger's runtime graph. It lists MainActivity and MainView as
 * member-injection targets and pulls in the two navigation drawer screen modules through INCLUDES.
 * It contributes a single binding: the MainScope-qualified Flow. That binding,
 * ProvideFlowProvidesAdapter, requests Main.Presenter in attach and passes it to provideFlow in
 * get, so attach has to run first.
 */
package com.drarevio.mercury.ui.core;

import com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen;
import com.drarevio.mercury.ui.screen.NavigationDrawerScreen;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link Main.Module}.
 */
public final class Main$Module$$ModuleAdapter extends ModuleAdapter<Main.Module> {
  /**
   * Members keys for the module's injects list. They must equal the keys MainActivity and MainView
   * are injected under.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.MainActivity", "members/com.drarevio.mercury.ui.core.MainView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * These modules' bindings join this graph, matching the includes on Main.Module.
   */
  private static final Class<?>[] INCLUDES = { NavigationDrawerScreen.Module.class, NavigationDrawerContentScreen.Module.class, };

  public Main$Module$$ModuleAdapter() {
    // The false, false, true arguments match no overrides, complete=false and library=true.
    super(Main.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public Main.Module newModule() {
    return new Main.Module();
  }

  @Override public void getBindings(BindingsGroup map, Main.Module module) {
    // Qualifier plus type. This key must match every injection site of @MainScope Flow.
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.MainScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }

  /**
   * Provides method for {@link Main.Module#provideFlow}.
   */
  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow>
      implements Provider<Flow> {
    private final Main.Module module;
    private Binding<Main.Presenter> presenter;

    public ProvideFlowProvidesAdapter(Main.Module module) {
      // Not singleton, so provideFlow runs on each get. The single shared instance is the
      // Presenter.
      super("@com.drarevio.mercury.ui.core.MainScope()/flow.Flow", false, "com.drarevio.mercury.ui.core.Main.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      presenter = (Binding<Main.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Main$Presenter", Main.Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }

    @Override public Flow get() {
      // Returns the presenter's current Flow.
      return module.provideFlow(presenter.get());
    }
  }
}
