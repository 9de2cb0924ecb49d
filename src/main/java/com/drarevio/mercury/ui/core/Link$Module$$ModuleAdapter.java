/*
 * Registers Link.Module with Dagger's runtime graph. It lists LinkActivity and LinkView as
 * member-injection targets and contributes a single binding: the LinkScope-qualified Flow. That
 * binding, ProvideFlowProvidesAdapter, asks the linker for the Link.Presenter binding in attach.
 * get then passes that presenter to the module's provideFlow, so attach must run before get.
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
 * A manifest of {@code @Provides} methods for {@link Link.Module}.
 */
public final class Link$Module$$ModuleAdapter extends ModuleAdapter<Link.Module> {
  /**
   * Members keys for the classes the module's injects list names. They must match the keys used
   * when those classes ask for injection.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.ui.LinkActivity", "members/com.drarevio.mercury.ui.core.LinkView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public Link$Module$$ModuleAdapter() {
    // The false, false, true arguments match the annotation's absent overrides, complete=false and
    // library=true.
    super(Link.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public Link.Module newModule() {
    return new Link.Module();
  }

  @Override public void getBindings(BindingsGroup map, Link.Module module) {
    // The key spells the qualifier and type. It has to equal the key at every site that injects
    // @LinkScope Flow.
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LinkScope()/flow.Flow", new ProvideFlowProvidesAdapter(module));
  }

  /**
   * Provides method for {@link Link.Module#provideFlow}.
   */
  public static final class ProvideFlowProvidesAdapter extends ProvidesBinding<Flow>
      implements Provider<Flow> {
    private final Link.Module module;
    private Binding<Link.Presenter> presenter;

    public ProvideFlowProvidesAdapter(Link.Module module) {
      // false means not singleton, so each get calls provideFlow again. The Presenter it reads is
      // itself a singleton.
      super("@com.drarevio.mercury.ui.core.LinkScope()/flow.Flow", false, "com.drarevio.mercury.ui.core.Link.Module", "provideFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      presenter = (Binding<Link.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Link$Presenter", Link.Module.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(presenter);
    }

    @Override public Flow get() {
      // Returns whatever Flow the presenter currently holds.
      return module.provideFlow(presenter.get());
    }
  }
}
