/*
 * Injects a PrimaryLinkItemView's content presenter, activity owner and logger, then the fields it
 * inherits from SecondaryLinkItemView. attach resolves every binding through the Linker and must
 * come before getDependencies and injectMembers, which read the binding fields it sets. Since
 * PrimaryLinkItemView is abstract, injectMembers receives instances of its subclasses; the binding
 * itself never creates an object.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.screen.LinkContentPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PrimaryLinkItemView$$InjectAdapter extends Binding<PrimaryLinkItemView>
    implements MembersInjector<PrimaryLinkItemView> {
  private Binding<LinkContentPresenter> mLinkContentPresenter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mLogger;
  private Binding<SecondaryLinkItemView> supertype;

  public PrimaryLinkItemView$$InjectAdapter() {
    // Only the members key is given, so the graph can use this binding to inject an existing view
    // but not to provide one.
    super(null, "members/com.drarevio.mercury.ui.view.PrimaryLinkItemView", false, PrimaryLinkItemView.class);
  }

  @Override public void attach(Linker linker) {
    mLinkContentPresenter = (Binding<LinkContentPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.LinkContentPresenter", PrimaryLinkItemView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", PrimaryLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", PrimaryLinkItemView.class, getClass().getClassLoader());
    // mustHaveInjections false and library true let linking succeed even if the superclass
    // declares no injected fields of its own.
    supertype = (Binding<SecondaryLinkItemView>) linker.requestBinding("members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", PrimaryLinkItemView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reporting all four lets the graph validate and link them before injectMembers is called.
    injectMembersBindings.add(mLinkContentPresenter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(PrimaryLinkItemView object) {
    object.mLinkContentPresenter = mLinkContentPresenter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mLogger = mLogger.get();
    // The superclass fields are filled after this class's three, by the SecondaryLinkItemView
    // members binding.
    supertype.injectMembers(object);
  }
}
