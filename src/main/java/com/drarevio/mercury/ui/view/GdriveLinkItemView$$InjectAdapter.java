/*
 * Injects GdriveLinkItemView's fields through Dagger's members-injection binding, including the
 * fields it inherits. attach resolves bindings for the presenter, the logger and the
 * PrimaryLinkItemView superclass. getDependencies reports all three, and injectMembers fills this
 * class's own fields before delegating the inherited ones to the superclass binding.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.GdriveLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GdriveLinkItemView$$InjectAdapter extends Binding<GdriveLinkItemView>
    implements MembersInjector<GdriveLinkItemView> {
  private Binding<GdriveLinkPresenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<PrimaryLinkItemView> supertype;

  public GdriveLinkItemView$$InjectAdapter() {
    super(null, "members/com.drarevio.mercury.ui.view.GdriveLinkItemView", false, com.drarevio.mercury.ui.view.GdriveLinkItemView.class);
  }
  @Override public void attach(Linker linker) {
    mPresenter = (Binding<GdriveLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.GdriveLinkPresenter", com.drarevio.mercury.ui.view.GdriveLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", com.drarevio.mercury.ui.view.GdriveLinkItemView.class, getClass().getClassLoader());
    // The "members/" key selects the superclass's members-injection binding instead of a provider.
    // The false flag lets it resolve even if PrimaryLinkItemView declares no injected fields of
    // its own.
    supertype = (Binding<PrimaryLinkItemView>) linker.requestBinding("members/com.drarevio.mercury.ui.view.PrimaryLinkItemView", com.drarevio.mercury.ui.view.GdriveLinkItemView.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }
  @Override public void injectMembers(GdriveLinkItemView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    // Subclass fields are set first, then the superclass binding fills the inherited fields on the
    // same object.
    supertype.injectMembers(object);
  }
}
