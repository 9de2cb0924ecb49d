/*
 * Builds Login.Presenter for Dagger. attach fetches the Parcer<Object> binding for the constructor
 * and the FlowPresenter members binding for inherited fields. get constructs first and then
 * injects the supertype's fields. The two sets in getDependencies separate constructor needs from
 * member needs for the linker.
 */
package com.drarevio.mercury.ui.core;

import com.drarevio.mercury.ui.flow.FlowPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Parcer;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation which calls the {@code @Inject} constructor
 * and then injects the supertype's members.
 */
public final class Login$Presenter$$InjectAdapter extends Binding<Login.Presenter>
    implements MembersInjector<Login.Presenter>, Provider<Login.Presenter> {
  private Binding<Parcer<Object>> flowParcer;
  private Binding<FlowPresenter> supertype;

  public Login$Presenter$$InjectAdapter() {
    // true makes this a singleton binding, mirroring @Singleton on the presenter.
    super("com.drarevio.mercury.ui.core.Login$Presenter", "members/com.drarevio.mercury.ui.core.Login$Presenter", true, Login.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    flowParcer = (Binding<Parcer<Object>>) linker.requestBinding("flow.Parcer<java.lang.Object>", Login.Presenter.class, getClass().getClassLoader());
    // false, true: the supertype may lack injectable members, and it counts as a library binding.
    supertype = (Binding<FlowPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.flow.FlowPresenter", Login.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flowParcer);
    injectMembersBindings.add(supertype);
  }

  @Override public Login.Presenter get() {
    // Fields are injected only after the constructor has produced the object.
    Login.Presenter result = new Login.Presenter(flowParcer.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(Login.Presenter object) {
    supertype.injectMembers(object);
  }

}
