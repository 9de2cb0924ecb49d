package com.drarevio.mercury.ui.screen;

import android.content.pm.PackageManager;

import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.util.DocSyncs;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LoginPresenter>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * - Injects LoginPresenter
 * - Injects any static/instance members annotated with @Inject
 * - Performs constructor injection
 *
 * @generated  <code>members/com.drarevio.mercury.ui.screen.LoginPresenter</code>
 */
public final class LoginPresenter$$InjectAdapter extends Binding<LoginPresenter>
    implements MembersInjector<LoginPresenter>, Provider<LoginPresenter> {
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<PackageManager> packageManager;
  private Binding<UserManager> userManager;
  private Binding<String[]> facebookReadPermissions;
  private Binding<StringLocalSetting> googleAccountName;
  private Binding<String> googleCrossPlatformDriveScope;
  private Binding<StringLocalSetting> googleDriveOAuthCode;
  private Binding<Api> googleApi;
  private Binding<Scope[]> googleScopes;
  private Binding<GcmNotificationSetter> gcmNotificationSetter;
  private Binding<String> deviceId;
  private Binding<DocSyncs> docSyncs;
  private Binding<CrawlerRequestTaskQueue> taskQueue;
  private Binding<BasePresenter> supertype;

  public LoginPresenter$$InjectAdapter() {
    super("com.drarevio.mercury.ui.screen.LoginPresenter", "members/com.drarevio.mercury.ui.screen.LoginPresenter", true, LoginPresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", LoginPresenter.class, getClass().getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", LoginPresenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", LoginPresenter.class, getClass().getClassLoader());
    packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", LoginPresenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", LoginPresenter.class, getClass().getClassLoader());
    facebookReadPermissions = (Binding<String[]>) linker.requestBinding("@com.drarevio.mercury.data.auth.FacebookReadPermissions()/java.lang.String[]", LoginPresenter.class, getClass().getClassLoader());
    googleAccountName = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", LoginPresenter.class, getClass().getClassLoader());
    googleCrossPlatformDriveScope = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/java.lang.String", LoginPresenter.class, getClass().getClassLoader());
    googleDriveOAuthCode = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/com.drarevio.mercury.data.prefs.StringLocalSetting", LoginPresenter.class, getClass().getClassLoader());
    googleApi = (Binding<Api>) linker.requestBinding("com.google.android.gms.common.api.Api", LoginPresenter.class, getClass().getClassLoader());
    googleScopes = (Binding<Scope[]>) linker.requestBinding("com.google.android.gms.common.api.Scope[]", LoginPresenter.class, getClass().getClassLoader());
    gcmNotificationSetter = (Binding<GcmNotificationSetter>) linker.requestBinding("com.drarevio.mercury.service.gcm.GcmNotificationSetter", LoginPresenter.class, getClass().getClassLoader());
    deviceId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", LoginPresenter.class, getClass().getClassLoader());
    docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", LoginPresenter.class, getClass().getClassLoader());
    taskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", LoginPresenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BasePresenter", LoginPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.   Returns sets of
   * injected bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activityOwner);
    getBindings.add(activityLifecycleOwner);
    getBindings.add(onActivityResultOwner);
    getBindings.add(packageManager);
    getBindings.add(userManager);
    getBindings.add(facebookReadPermissions);
    getBindings.add(googleAccountName);
    getBindings.add(googleCrossPlatformDriveScope);
    getBindings.add(googleDriveOAuthCode);
    getBindings.add(googleApi);
    getBindings.add(googleScopes);
    getBindings.add(gcmNotificationSetter);
    getBindings.add(deviceId);
    getBindings.add(docSyncs);
    getBindings.add(taskQueue);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-initialized instance described by this {@code Binding}.
   */
  @Override
  public LoginPresenter get() {
    LoginPresenter result = new LoginPresenter(activityOwner.get(), activityLifecycleOwner.get(), onActivityResultOwner.get(), packageManager.get(), userManager.get(), facebookReadPermissions.get(), googleAccountName.get(), googleCrossPlatformDriveScope.get(), googleDriveOAuthCode.get(), googleApi.get(), googleScopes.get(), gcmNotificationSetter.get(), deviceId.get(), docSyncs.get(), taskQueue.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code LoginPresenter}.
   */
  @Override
  public void injectMembers(LoginPresenter object) {
    supertype.injectMembers(object);
  }

}
