/*
 * Fills the four @Inject fields of NavigationDrawerContentView through Dagger 1's Binding
 * protocol. The Linker first calls attach, which looks up a binding for each field's type by its
 * key string. getDependencies then reports those bindings so the graph can link them. Finally
 * injectMembers copies one instance from each binding into the view. attach must run before
 * injectMembers, because the four binding fields stay null until then.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen;
import com.drarevio.mercury.ui.screen.NavigationDrawerScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} to inject dependencies into an instance of {@link NavigationDrawerContentView}
 *
 * @see dagger.Lazy
 * @see dagger.MembersInjector
 * @see javax.inject.Provider
 */
public final class NavigationDrawerContentView$$InjectAdapter extends Binding<NavigationDrawerContentView> implements MembersInjector<NavigationDrawerContentView> {
  private Binding<NavigationDrawerContentScreen.Presenter> mPresenter;
  private Binding<NavigationDrawerScreen.Presenter> mNavigationDrawer;
  private Binding<NavigationDrawerContentView.DrawerItemAdapter> mDrawerItemAdapter;
  private Binding<UserManager> mUserManager;

  public NavigationDrawerContentView$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing view and never
    // constructs one; false makes it unscoped.
    super(null, "members/com.drarevio.mercury.ui.view.NavigationDrawerContentView", false, NavigationDrawerContentView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Nested types are keyed with '$', and the view class is passed as the requester so link
    // errors can name it.
    mPresenter = (Binding<NavigationDrawerContentScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen$Presenter", NavigationDrawerContentView.class, getClass().getClassLoader());
    mNavigationDrawer = (Binding<NavigationDrawerScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.NavigationDrawerScreen$Presenter", NavigationDrawerContentView.class, getClass().getClassLoader());
    mDrawerItemAdapter = (Binding<NavigationDrawerContentView.DrawerItemAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.NavigationDrawerContentView$DrawerItemAdapter", NavigationDrawerContentView.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", NavigationDrawerContentView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies; none of them is needed to construct the view.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mNavigationDrawer);
    injectMembersBindings.add(mDrawerItemAdapter);
    injectMembersBindings.add(mUserManager);
  }

  @Override
  public void injectMembers(NavigationDrawerContentView object) {
    // These are direct field writes, so the target fields must stay non-private in the view.
    object.mPresenter = mPresenter.get();
    object.mNavigationDrawer = mNavigationDrawer.get();
    object.mDrawerItemAdapter = mDrawerItemAdapter.get();
    object.mUserManager = mUserManager.get();
  }
}
