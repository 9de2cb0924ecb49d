/*
 * Builds DrawerItemAdapter instances for Dagger 1 and injects their members. get constructs the
 * adapter with a LayoutInflater taken from the inflater binding, then passes it to injectMembers.
 * injectMembers delegates to the members binding of ClickableRecyclerAdapter, since the adapter
 * declares no @Inject fields of its own. attach must run first, because both binding fields are
 * null until then.
 */
package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;

import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} to inject dependencies into an instance of {@link NavigationDrawerContentView.DrawerItemAdapter}
 *
 * @see dagger.Lazy
 * @see dagger.MembersInjector
 * @see javax.inject.Provider
 */
public final class NavigationDrawerContentView$DrawerItemAdapter$$InjectAdapter extends Binding<NavigationDrawerContentView.DrawerItemAdapter> implements MembersInjector<NavigationDrawerContentView.DrawerItemAdapter>, Provider<NavigationDrawerContentView.DrawerItemAdapter> {
  private Binding<LayoutInflater> inflater;
  private Binding<ClickableRecyclerAdapter> supertype;

  public NavigationDrawerContentView$DrawerItemAdapter$$InjectAdapter() {
    // Unlike the view's adapter, this binding has a provide key, so the graph can create this type
    // for the view's mDrawerItemAdapter field.
    super("com.drarevio.mercury.ui.view.NavigationDrawerContentView$DrawerItemAdapter", "members/com.drarevio.mercury.ui.view.NavigationDrawerContentView$DrawerItemAdapter", false, NavigationDrawerContentView.DrawerItemAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NavigationDrawerContentView.DrawerItemAdapter.class, getClass().getClassLoader());
    // This is a members key for the superclass; the trailing flags let linking succeed even if the
    // superclass has no injectable members.
    supertype = (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter", NavigationDrawerContentView.DrawerItemAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The inflater is needed to construct the adapter, while the supertype binding is only used to
    // inject afterwards.
    getBindings.add(inflater);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NavigationDrawerContentView.DrawerItemAdapter get() {
    // The adapter is constructed first and its inherited members are injected second, so the
    // instance is complete before it is returned.
    NavigationDrawerContentView.DrawerItemAdapter result = new NavigationDrawerContentView.DrawerItemAdapter(inflater.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NavigationDrawerContentView.DrawerItemAdapter object) {
    supertype.injectMembers(object);
  }
}
