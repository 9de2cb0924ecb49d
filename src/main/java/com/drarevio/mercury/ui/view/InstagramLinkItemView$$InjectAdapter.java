/*
 * Injects the Instagram link item view's fields through Dagger's runtime bindings. attach asks the
 * Linker for the presenter, logger and parent-class members bindings by their string keys.
 * getDependencies reports those bindings to the graph. injectMembers then reads from them, so
 * attach must run before any injection.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.InstagramLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for {@link InstagramLinkItemView}; injects its fields and then those of
 * {@link SecondaryLinkItemView}.
 */
public final class InstagramLinkItemView$$InjectAdapter extends Binding<InstagramLinkItemView>
    implements MembersInjector<InstagramLinkItemView> {
  private Binding<InstagramLinkPresenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<SecondaryLinkItemView> supertype;

  public InstagramLinkItemView$$InjectAdapter() {
    // A null provide key means this binding only fills fields and never constructs the view; false
    // marks it as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.InstagramLinkItemView", false,
        InstagramLinkItemView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<InstagramLinkPresenter>) linker.requestBinding(
        "com.drarevio.mercury.ui.screen.InstagramLinkPresenter", InstagramLinkItemView.class,
        getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs",
        InstagramLinkItemView.class, getClass().getClassLoader());
    // The members key asks for the parent class's field injector rather than a provider of a
    // SecondaryLinkItemView instance.
    supertype = (Binding<SecondaryLinkItemView>) linker.requestBinding(
        "members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", InstagramLinkItemView.class,
        getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set, since this binding only injects fields and never uses
    // them to build an instance.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(InstagramLinkItemView object) {
    // The view's own fields are set first, then the parent's injector fills the inherited fields
    // on the same object.
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    supertype.injectMembers(object);
  }
}
