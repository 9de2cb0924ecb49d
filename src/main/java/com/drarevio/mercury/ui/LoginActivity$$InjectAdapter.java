/*
 * Binds LoginActivity into a Dagger 1 object graph. attach asks the Linker for one binding per
 * @Inject field, plus a members binding for HtcSense7ThemeActivity. getDependencies reports those
 * same bindings to the graph. injectMembers copies a value from each binding into the matching
 * field, then hands the object to the supertype binding. get builds an activity with the
 * no-argument constructor and injects it, so attach has to run first, while every binding field is
 * still null.
 */
package com.drarevio.mercury.ui;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.Login;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding<T>} implementation which injects the members of
 * target instances of {@code T}.<p>
 * To use this class, create an instance with {@code (T) objectGraph.getInstance(InjectAdapter.class)},
 * then call {@link #injectMembers(T)} whenever instances of {@code T} need members instantiated.
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements MembersInjector<LoginActivity>, Provider<LoginActivity> {
  private Binding<EventBus> mBus;
  private Binding<AppContainer> mAppContainer;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ActivityLifecycleOwner> mActivityLifecycleOwner;
  private Binding<OnActivityResultOwner> mOnActivityResultOwner;
  private Binding<Login.Presenter> mPresenter;
  private Binding<UserManager> mUserManager;
  private Binding<BooleanLocalSetting> mOobeFinish;
  /**
   * Covers the fields that HtcSense7ThemeActivity declares, so this adapter never touches
   * superclass fields directly.
   */
  private Binding<HtcSense7ThemeActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // The first key is the provide key (the plain class name) and the second the members key with
    // the "members/" prefix. NOT_SINGLETON means each get call yields a new activity rather than a
    // cached one.
    super("com.drarevio.mercury.ui.LoginActivity", "members/com.drarevio.mercury.ui.LoginActivity", NOT_SINGLETON, LoginActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // An unqualified key is just the fully qualified type name, so this matches the EventBus
    // binding that carries no qualifier.
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LoginActivity.class, getClass().getClassLoader());
    mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.drarevio.mercury.ui.AppContainer", LoginActivity.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", LoginActivity.class, getClass().getClassLoader());
    // A qualified key is "@" + qualifier + "()/" + type, e.g.
    // "@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner".
    // Only a binding qualified with @LoginScope satisfies it.
    mActivityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", LoginActivity.class, getClass().getClassLoader());
    mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", LoginActivity.class, getClass().getClassLoader());
    // Nested types are keyed by their binary name, hence the "$" in Login$Presenter.
    mPresenter = (Binding<Login.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Login$Presenter", LoginActivity.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", LoginActivity.class, getClass().getClassLoader());
    // The @OobeFinish qualifier keeps this from matching other BooleanLocalSetting bindings.
    mOobeFinish = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.ui.OobeFinish()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", LoginActivity.class, getClass().getClassLoader());
    // A "members/" key requests member injection of the superclass, not a way to construct it; the
    // extra flags loosen the checks applied to that request.
    supertype = (Binding<HtcSense7ThemeActivity>) linker.requestBinding("members/com.drarevio.mercury.ui.HtcSense7ThemeActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because construction takes no arguments and every dependency is a
    // field injection.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mAppContainer);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mActivityLifecycleOwner);
    injectMembersBindings.add(mOnActivityResultOwner);
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mOobeFinish);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(LoginActivity object) {
    // Each get() is asked at injection time, so whether a field receives a shared or fresh object
    // depends on how that binding is scoped.
    object.mBus = mBus.get();
    object.mAppContainer = mAppContainer.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mActivityLifecycleOwner = mActivityLifecycleOwner.get();
    object.mOnActivityResultOwner = mOnActivityResultOwner.get();
    object.mPresenter = mPresenter.get();
    object.mUserManager = mUserManager.get();
    object.mOobeFinish = mOobeFinish.get();
    // Superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }

}
