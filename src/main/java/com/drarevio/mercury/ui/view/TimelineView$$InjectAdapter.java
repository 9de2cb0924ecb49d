/*
 * Fills the fields of a TimelineView that already exists and never builds one itself. attach looks
 * up six bindings by key. getDependencies reports all six as members-injection dependencies.
 * injectMembers copies five resolved values into the view's fields and then hands the same object
 * to the BetterViewAnimator binding for its inherited fields. attach has to run before
 * injectMembers, because the binding fields stay null until then.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;
import com.drarevio.mercury.ui.screen.TimelineScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TimelineView$$InjectAdapter extends Binding<TimelineView> implements MembersInjector<TimelineView>
{
  private Binding<NavigationDrawerOwner> mNavigationDrawerOwner;
  private Binding<TimelineScreen.Presenter> mPresenter;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<TimelineView.TimelinePhotoAdapter> mAdapter;
  private Binding<FullPhotoPresenter> mFullPhotoPresenter;
  private Binding<BetterViewAnimator> supertype;

  public TimelineView$$InjectAdapter()
  {
    // The null provide key, the members/ key and the false singleton flag make this binding inject
    // fields only, for instances that are constructed elsewhere.
    super(null, "members/com.drarevio.mercury.ui.view.TimelineView", false, TimelineView.class);
  }

  @Override
  public void attach(Linker linker)
  {
    // The key carries the MainScope qualifier prefix, matching @MainScope on the field, so an
    // unqualified NavigationDrawerOwner binding would not satisfy it.
    mNavigationDrawerOwner = (Binding<NavigationDrawerOwner>)linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", TimelineView.class, getClass().getClassLoader());
    mPresenter = (Binding<TimelineScreen.Presenter>)linker.requestBinding("com.drarevio.mercury.ui.screen.TimelineScreen$Presenter", TimelineView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>)linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", TimelineView.class, getClass().getClassLoader());
    mAdapter = (Binding<TimelineView.TimelinePhotoAdapter>)linker.requestBinding("com.drarevio.mercury.ui.view.TimelineView$TimelinePhotoAdapter", TimelineView.class, getClass().getClassLoader());
    mFullPhotoPresenter = (Binding<FullPhotoPresenter>)linker.requestBinding("com.drarevio.mercury.ui.screen.FullPhotoPresenter", TimelineView.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's field-injection binding rather than a
    // provider, so no BetterViewAnimator instance is created here.
    supertype = (Binding<BetterViewAnimator>)linker.requestBinding("members/com.drarevio.mercury.ui.misc.BetterViewAnimator", TimelineView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Every binding, the supertype included, goes into the members set; getBindings stays empty
    // because this adapter feeds no constructor.
    injectMembersBindings.add(mNavigationDrawerOwner);
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mFullPhotoPresenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(TimelineView object)
  {
    object.mNavigationDrawerOwner = mNavigationDrawerOwner.get();
    object.mPresenter = mPresenter.get();
    object.mToolbarOwner = mToolbarOwner.get();
    object.mAdapter = mAdapter.get();
    object.mFullPhotoPresenter = mFullPhotoPresenter.get();
    // Inherited fields come last, through the superclass's own members binding, since this adapter
    // only assigns TimelineView's five declared fields.
    supertype.injectMembers(object);
  }
}
