/*
 * Fills the injectable fields of a PicasaLinkItemView through Dagger's Linker. attach must run
 * before getDependencies or injectMembers, because it resolves the presenter, logger and
 * superclass bindings that both later calls read. injectMembers sets this class's two fields and
 * then delegates to the SecondaryLinkItemView members binding, so inherited fields are filled too.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.PicasaLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PicasaLinkItemView$$InjectAdapter extends Binding<PicasaLinkItemView>
    implements MembersInjector<PicasaLinkItemView> {
  private Binding<PicasaLinkPresenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<SecondaryLinkItemView> supertype;

  public PicasaLinkItemView$$InjectAdapter() {
    // The key has the members/ prefix and the provide key is null, so this binding injects into
    // existing instances and never constructs one; false means it is not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.PicasaLinkItemView", false, PicasaLinkItemView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<PicasaLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.PicasaLinkPresenter", PicasaLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", PicasaLinkItemView.class, getClass().getClassLoader());
    // The two flags request the superclass binding with mustHaveInjections false and library true,
    // so linking still succeeds if SecondaryLinkItemView declares no injected fields.
    supertype = (Binding<SecondaryLinkItemView>) linker.requestBinding("members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", PicasaLinkItemView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set rather than the get set, since they only populate an
    // existing object.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(PicasaLinkItemView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    supertype.injectMembers(object);
  }
}
