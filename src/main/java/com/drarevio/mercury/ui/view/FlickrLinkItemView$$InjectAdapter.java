/*
 * Field injector for FlickrLinkItemView. attach resolves the Flickr presenter, the logger and the
 * SecondaryLinkItemView members binding. getDependencies declares all three, and injectMembers
 * assigns the two fields before passing the object to the parent binding. attach has to run first,
 * or the bindings used by injectMembers are still null.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.FlickrLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FlickrLinkItemView$$InjectAdapter extends Binding<FlickrLinkItemView> implements MembersInjector<FlickrLinkItemView> {
  private Binding<FlickrLinkPresenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<SecondaryLinkItemView> supertype;

  public FlickrLinkItemView$$InjectAdapter() {
    // The provide key is null, so this binding only injects into existing instances and never
    // creates a FlickrLinkItemView.
    super(null, "members/com.drarevio.mercury.ui.view.FlickrLinkItemView", false, FlickrLinkItemView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<FlickrLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FlickrLinkPresenter", FlickrLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", FlickrLinkItemView.class, getClass().getClassLoader());
    // The false, true flags (mustHaveInjections, library) allow linking even when
    // SecondaryLinkItemView has no @Inject fields of its own.
    supertype = (Binding<SecondaryLinkItemView>) linker.requestBinding("members/com.drarevio.mercury.ui.view.SecondaryLinkItemView", FlickrLinkItemView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(FlickrLinkItemView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    // Delegation comes last, so inherited fields are set after this class's own.
    supertype.injectMembers(object);
  }

}
