/*
 * Supplies the EventBus and BDILogs dependencies to SecondaryLinkItemView through Dagger's
 * members-injection binding. attach resolves both bindings from the Linker, getDependencies
 * reports them to the graph for validation, and injectMembers copies their current values into the
 * view's package-visible fields, so injectMembers needs attach to have run first.
 */
package com.drarevio.mercury.ui.view;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SecondaryLinkItemView$$InjectAdapter extends Binding<com.drarevio.mercury.ui.view.SecondaryLinkItemView> implements MembersInjector<com.drarevio.mercury.ui.view.SecondaryLinkItemView> {
  private Binding<de.greenrobot.event.EventBus> mBus;
  private Binding<com.drarevio.mercury.util.BDILogs> mLogger;

  public SecondaryLinkItemView$$InjectAdapter() {
    // With no provide key, this binding can only fill the members of a view that already exists
    // and never constructs one; the false flag means it is not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", false, com.drarevio.mercury.ui.view.SecondaryLinkItemView.class);
  }

  @Override
  public void attach(Linker linker) {
    mBus = (Binding<de.greenrobot.event.EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.drarevio.mercury.ui.view.SecondaryLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<com.drarevio.mercury.util.BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", com.drarevio.mercury.ui.view.SecondaryLinkItemView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mLogger);
  }

  @Override
  public void injectMembers(com.drarevio.mercury.ui.view.SecondaryLinkItemView object) {
    object.mBus = mBus.get();
    object.mLogger = mLogger.get();
  }

}
