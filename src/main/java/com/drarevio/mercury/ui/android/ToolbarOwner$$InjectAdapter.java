/*
 * Dagger binding that creates ToolbarOwner by constructor injection, passing the
 * NavigationDrawerOwner qualified by @MainScope, and then injects the members declared by the
 * mortar Presenter supertype. attach resolves both bindings and must run before get or
 * injectMembers.
 */
package com.drarevio.mercury.ui.android;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.Presenter;

public final class ToolbarOwner$$InjectAdapter extends Binding<ToolbarOwner> implements MembersInjector<ToolbarOwner>, Provider<ToolbarOwner> {
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<Presenter> supertype;

  public ToolbarOwner$$InjectAdapter() {
    super("com.drarevio.mercury.ui.android.ToolbarOwner", "members/com.drarevio.mercury.ui.android.ToolbarOwner", true, ToolbarOwner.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key string carries the @MainScope qualifier, so only a NavigationDrawerOwner bound under
    // that qualifier satisfies it.
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", ToolbarOwner.class, getClass().getClassLoader());
    supertype = (Binding<Presenter>) linker.requestBinding("members/mortar.Presenter", ToolbarOwner.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // The constructor argument is a get dependency, while the supertype is needed only for members
    // injection.
    getBindings.add(navigationDrawerOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ToolbarOwner get() {
    ToolbarOwner result = new ToolbarOwner(navigationDrawerOwner.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolbarOwner object) {
    supertype.injectMembers(object);
  }
}
