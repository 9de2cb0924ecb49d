/*
 * Dagger members injector for CalendarContentView. It has no provide key, so the graph never
 * constructs the view; it only fills the presenter, toolbar owner and item adapter fields on an
 * existing instance, then hands that instance to BetterViewAnimator's members binding. attach
 * resolves each binding by key and must run before injectMembers.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.CalendarContentScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CalendarContentView$$InjectAdapter extends Binding<CalendarContentView> implements MembersInjector<CalendarContentView> {
  private Binding<CalendarContentScreen.Presenter> mPresenter;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<CalendarContentView.CalendarItemAdapter> mAdapter;
  private Binding<BetterViewAnimator> supertype;

  public CalendarContentView$$InjectAdapter() {
    // A null provide key makes the type available only as an injection target, which suits a view
    // created by layout inflation and injected through Mortar in its constructor.
    super(null, "members/com.drarevio.mercury.ui.view.CalendarContentView", false, CalendarContentView.class);
  }

  @Override public void attach(Linker linker) {
    // Nested types are keyed by their binary name, with '$' as the separator.
    mPresenter = (Binding<CalendarContentScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.CalendarContentScreen$Presenter", CalendarContentView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", CalendarContentView.class, getClass().getClassLoader());
    mAdapter = (Binding<CalendarContentView.CalendarItemAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.CalendarContentView$CalendarItemAdapter", CalendarContentView.class, getClass().getClassLoader());
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.BetterViewAnimator", CalendarContentView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go to the members bindings because none of them is a constructor argument.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CalendarContentView object) {
    // These direct field writes need the fields to be non-private and in the same package, which
    // the view's package-private @Inject fields are.
    object.mPresenter = mPresenter.get();
    object.mToolbarOwner = mToolbarOwner.get();
    object.mAdapter = mAdapter.get();
    supertype.injectMembers(object);
  }
}
