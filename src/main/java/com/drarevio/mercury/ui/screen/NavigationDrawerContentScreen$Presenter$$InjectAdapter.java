/*
 * Lets Dagger build NavigationDrawerContentScreen.Presenter. attach resolves the Flow bound under
 * the MainScope qualifier, the UserManager and the members binding of BasePresenter. get
 * constructs the presenter from the first two and then injects the superclass members. attach must
 * run before get, since every binding field starts out null.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.service.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} which constructs {@link NavigationDrawerContentScreen.Presenter} through its
 * {@code @Inject} constructor and injects the members of its supertype.
 */
public final class NavigationDrawerContentScreen$Presenter$$InjectAdapter extends Binding<NavigationDrawerContentScreen.Presenter> implements MembersInjector<NavigationDrawerContentScreen.Presenter>, Provider<NavigationDrawerContentScreen.Presenter> {
  private Binding<Flow> flow;

  private Binding<UserManager> userManager;

  /**
   * Used only for member injection after construction, never as a constructor argument.
   */
  private Binding<BasePresenter> supertype;

  public NavigationDrawerContentScreen$Presenter$$InjectAdapter() {
    super("com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen$Presenter", "members/com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen$Presenter", true, NavigationDrawerContentScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The qualified key selects the Flow tagged @MainScope rather than an unqualified Flow
    // binding.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/flow.Flow", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader());
    // Requested as a library binding that need not have injectable members, so a BasePresenter
    // with none still links.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BasePresenter", NavigationDrawerContentScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(userManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NavigationDrawerContentScreen.Presenter get() {
    // Arguments follow the constructor order, flow first and then userManager, and superclass
    // members are injected only after the constructor returns.
    NavigationDrawerContentScreen.Presenter result = new NavigationDrawerContentScreen.Presenter(flow.get(), userManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NavigationDrawerContentScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
