/*
 * Fills the @Inject fields of DropboxLinkItemView, then hands the same instance to the members
 * binding of its superclass, SecondaryLinkItemView. attach resolves four field bindings by type
 * key plus the superclass's members key. getDependencies reports all five for linking.
 * injectMembers assigns the four fields and then delegates to the superclass binding. The linker
 * has to call attach before any injection, because the binding fields start out null.
 */
package com.drarevio.mercury.ui.view;

import android.content.pm.PackageManager;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.screen.DropboxLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DropboxLinkItemView$$InjectAdapter extends Binding<DropboxLinkItemView>
    implements MembersInjector<DropboxLinkItemView> {

  private Binding<DropboxLinkPresenter> mPresenter;
  private Binding<PackageManager> mPackageManager;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mLogger;
  /**
   * The members binding of the superclass, used so that fields declared in SecondaryLinkItemView
   * are injected too.
   */
  private Binding<SecondaryLinkItemView> supertype;

  public DropboxLinkItemView$$InjectAdapter() {
    super(null, "members/com.drarevio.mercury.ui.view.DropboxLinkItemView", false,
        DropboxLinkItemView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<DropboxLinkPresenter>) linker.requestBinding(
        "com.drarevio.mercury.ui.screen.DropboxLinkPresenter",
        DropboxLinkItemView.class, getClass().getClassLoader());
    mPackageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager",
        DropboxLinkItemView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner",
        DropboxLinkItemView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs",
        DropboxLinkItemView.class, getClass().getClassLoader());
    // The superclass is looked up by its members key rather than a type key, since only its fields
    // are wanted, not an instance.
    supertype = (Binding<SecondaryLinkItemView>) linker.requestBinding(
        "members/com.drarevio.mercury.ui.view.SecondaryLinkItemView",
        DropboxLinkItemView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mPackageManager);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @SuppressWarnings("unchecked")
  @Override public void injectMembers(DropboxLinkItemView object) {
    object.mPresenter = mPresenter.get();
    object.mPackageManager = mPackageManager.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mLogger = mLogger.get();
    // The superclass fields are filled after this class's own four.
    supertype.injectMembers(object);
  }
}
