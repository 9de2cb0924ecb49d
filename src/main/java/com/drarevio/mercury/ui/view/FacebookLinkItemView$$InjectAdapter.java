/*
 * Dagger members injector that fills the fields of an existing FacebookLinkItemView. attach looks
 * up bindings for the presenter, the logger and the parent class's members, and getDependencies
 * reports all three as member-injection needs. injectMembers sets the view's two fields and then
 * lets the parent binding inject the inherited ones. attach must run before injectMembers, because
 * the binding fields are null until then.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.FacebookLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FacebookLinkItemView$$InjectAdapter extends Binding<FacebookLinkItemView> implements MembersInjector<FacebookLinkItemView> {
  private Binding<FacebookLinkPresenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<PrimaryLinkItemView> supertype;

  public FacebookLinkItemView$$InjectAdapter() {
    // A null provide key with only a members/ key means this binding injects fields into a view
    // created elsewhere and can never construct one.
    super(null, "members/com.drarevio.mercury.ui.view.FacebookLinkItemView", false, FacebookLinkItemView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<FacebookLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FacebookLinkPresenter", FacebookLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", FacebookLinkItemView.class, getClass().getClassLoader());
    // The trailing false, true flags (mustHaveInjections, library) let the parent's members
    // binding link even if that class declares no injectable fields.
    supertype = (Binding<PrimaryLinkItemView>) linker.requestBinding("members/com.drarevio.mercury.ui.view.PrimaryLinkItemView", FacebookLinkItemView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FacebookLinkItemView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    // The parent's fields are injected after the subclass fields, so the whole hierarchy is filled
    // in a single call.
    supertype.injectMembers(object);
  }

}
