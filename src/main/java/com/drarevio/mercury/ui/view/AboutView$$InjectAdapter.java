/*
 * Fills the six injectable fields of an AboutView through the Dagger 1 binding model. attach looks
 * up one binding per field by key string, and keys the two qualified settings by their qualifier
 * annotation plus type. getDependencies reports all six as member-injection dependencies, and
 * injectMembers then copies each binding's value into the view's field. attach must run before
 * injectMembers, because the binding fields stay null until then. The constructor passes a null
 * provide key, so this binding only injects members of an existing view and never constructs one.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.screen.AboutPresenter;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link AboutView}.
 */
public  final class AboutView$$InjectAdapter extends Binding<AboutView> implements MembersInjector<AboutView> {
  private Binding<AboutPresenter> mPresenter;
  private Binding<AboutView.AboutListAdapter> mAdapter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<BDILogs> mLogger;
  private Binding<StringLocalSetting> mSession;
  private Binding<GsonLocalSetting> mLocalUserProfile;

  public AboutView$$InjectAdapter() {
    // A null provide key means nothing can request a new AboutView from this binding; the false
    // flag marks it as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.AboutView", false, AboutView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
      mPresenter = (Binding<AboutPresenter>)linker.requestBinding("com.drarevio.mercury.ui.screen.AboutPresenter", AboutView.class, getClass().getClassLoader());
      mAdapter = (Binding<AboutView.AboutListAdapter>)linker.requestBinding("com.drarevio.mercury.ui.view.AboutView$AboutListAdapter", AboutView.class, getClass().getClassLoader());
      mActivityOwner = (Binding<ActivityOwner>)linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", AboutView.class, getClass().getClassLoader());
      mLogger = (Binding<BDILogs>)linker.requestBinding("com.drarevio.mercury.util.BDILogs", AboutView.class, getClass().getClassLoader());
      // Qualified keys put the qualifier annotation before the type, so this binding is the
      // session-token string setting rather than any plain StringLocalSetting.
      mSession = (Binding<StringLocalSetting>)linker.requestBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", AboutView.class, getClass().getClassLoader());
      mLocalUserProfile = (Binding<GsonLocalSetting>)linker.requestBinding("@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting", AboutView.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mLocalUserProfile);
  }

  /**
   * Assigns the fields directly, which works because AboutView declares them package-private in
   * this same package.
   */
  @Override public void injectMembers(AboutView object) {
    object.mPresenter = mPresenter.get();
    object.mAdapter = mAdapter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mLogger = mLogger.get();
    object.mSession = mSession.get();
    object.mLocalUserProfile = mLocalUserProfile.get();
  }

}
