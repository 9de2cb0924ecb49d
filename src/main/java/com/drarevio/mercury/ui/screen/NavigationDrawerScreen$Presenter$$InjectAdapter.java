/*
 * Provides and member-injects NavigationDrawerScreen.Presenter for Dagger. attach resolves the
 * three constructor dependencies and the BasePresenter members binding from the linker, and
 * getDependencies reports them so the graph can be checked. get builds the presenter from them,
 * then fills its inherited fields. attach must run before get or injectMembers, because every
 * binding field stays null until then.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NavigationDrawerScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Injecting the members of NavigationDrawerScreen.Presenter
 * <li>Satisfying the Provider<NavigationDrawerScreen.Presenter> interface
 * </ul>
 */
public final class NavigationDrawerScreen$Presenter$$InjectAdapter extends Binding<NavigationDrawerScreen.Presenter> implements MembersInjector<NavigationDrawerScreen.Presenter>, Provider<NavigationDrawerScreen.Presenter> {
  private Binding<Flow> flow;
  private Binding<ActivityOwner> activityOwner;
  private Binding<NavigationDrawerOwner> navigationDrawerOwner;
  private Binding<BasePresenter> supertype;

  public NavigationDrawerScreen$Presenter$$InjectAdapter() {
    // The two key strings name the presenter for plain provision and for member injection; true
    // marks the binding as a singleton, matching the @Singleton on Presenter.
    super("com.drarevio.mercury.ui.screen.NavigationDrawerScreen$Presenter", "members/com.drarevio.mercury.ui.screen.NavigationDrawerScreen$Presenter", true, NavigationDrawerScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    // The flow and drawer-owner keys carry the MainScope qualifier, so only bindings qualified
    // that way satisfy them; the activity owner is requested unqualified.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/flow.Flow", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    navigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader());
    // A members key asks only for BasePresenter's field injection, not for a way to construct one.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BasePresenter", NavigationDrawerScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(flow);
    getBindings.add(activityOwner);
    getBindings.add(navigationDrawerOwner);
    // The supertype goes in the members set because only injectMembers uses it, never object
    // creation.
    injectMembersBindings.add(supertype);
  }

  @Override public NavigationDrawerScreen.Presenter get() {
    NavigationDrawerScreen.Presenter result = new NavigationDrawerScreen.Presenter(flow.get(), activityOwner.get(), navigationDrawerOwner.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(NavigationDrawerScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
