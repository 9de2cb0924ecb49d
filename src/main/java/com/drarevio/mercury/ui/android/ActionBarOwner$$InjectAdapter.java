/*
 * Dagger binding that creates ActionBarOwner with its no-argument constructor and then injects the
 * members declared by the mortar Presenter supertype. attach must run before get or injectMembers,
 * because both use the supertype binding that attach resolves.
 */
package com.drarevio.mercury.ui.android;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.Presenter;

public final class ActionBarOwner$$InjectAdapter extends Binding<ActionBarOwner> implements MembersInjector<ActionBarOwner>, Provider<ActionBarOwner> {
  private Binding<Presenter> supertype;

  public ActionBarOwner$$InjectAdapter() {
    super("com.drarevio.mercury.ui.android.ActionBarOwner", "members/com.drarevio.mercury.ui.android.ActionBarOwner", true, ActionBarOwner.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<Presenter>) linker.requestBinding("members/mortar.Presenter", ActionBarOwner.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only a members-injection dependency is reported, since the constructor takes no injected
    // arguments and getBindings is left untouched.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ActionBarOwner get() {
    ActionBarOwner result = new ActionBarOwner();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ActionBarOwner object) {
    supertype.injectMembers(object);
  }
}
