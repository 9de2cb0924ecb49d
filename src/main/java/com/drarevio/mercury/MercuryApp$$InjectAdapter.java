/*
 * Lets a Dagger 1 object graph create and fill MercuryApp. attach asks the Linker for one binding
 * per injected field, keyed by type and, where present, by qualifier. getDependencies reports
 * those bindings so the graph can resolve them, and injectMembers copies each binding's value into
 * the matching field. get builds a fresh instance with the no-argument constructor and then
 * injects it. attach has to run before injectMembers or get, because until then every binding
 * field is null and the first dereference fails.
 */
package com.drarevio.mercury;

import android.app.AlarmManager;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;

import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.ActivityHierarchyServer;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<com.drarevio.mercury.MercuryApp>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * <li>Being constructed by the object graph.
 * </ul>
 */
public final class MercuryApp$$InjectAdapter extends Binding<MercuryApp> implements MembersInjector<MercuryApp>, Provider<MercuryApp> {
  private Binding<Handler> mMainHandler;
  private Binding<EventBus> mBus;
  private Binding<ConnectivityManager> mConnectivityManager;
  private Binding<ActivityHierarchyServer> mActivityHierarchyServer;
  private Binding<PowerManager> mPowerManager;
  private Binding<PackageManager> mPackageManager;
  private Binding<UserManager> mUserManager;
  private Binding<GcmNotificationSetter> mGcmNotificationSetter;
  private Binding<String> mDeviceId;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<CrawlerRequestTaskQueue> mCrawlRequestTaskQueue;
  private Binding<BDILogs> mLogger;
  private Binding<AlarmManager> mAlarmManager;

  public MercuryApp$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for not singleton, and the class
    // whose dependencies are requested.
    super("com.drarevio.mercury.MercuryApp", "members/com.drarevio.mercury.MercuryApp", false, MercuryApp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   *
   * @param linker It is through the linker that we use to create
   * bindings for other classes' dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Qualified keys take the form "@Qualifier()/type", as here with MainThread for Handler; the
    // qualifier in the key must match the annotation on the field, or the linker looks up an
    // unrelated or absent binding.
    mMainHandler = (Binding<Handler>) linker.requestBinding("@com.drarevio.mercury.service.sync.MainThread()/android.os.Handler", MercuryApp.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MercuryApp.class, getClass().getClassLoader());
    mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", MercuryApp.class, getClass().getClassLoader());
    mActivityHierarchyServer = (Binding<ActivityHierarchyServer>) linker.requestBinding("com.drarevio.mercury.ui.ActivityHierarchyServer", MercuryApp.class, getClass().getClassLoader());
    mPowerManager = (Binding<PowerManager>) linker.requestBinding("android.os.PowerManager", MercuryApp.class, getClass().getClassLoader());
    mPackageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", MercuryApp.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", MercuryApp.class, getClass().getClassLoader());
    mGcmNotificationSetter = (Binding<GcmNotificationSetter>) linker.requestBinding("com.drarevio.mercury.service.gcm.GcmNotificationSetter", MercuryApp.class, getClass().getClassLoader());
    // The DeviceId qualifier keeps this String apart from any other String binding in the graph.
    mDeviceId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", MercuryApp.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", MercuryApp.class, getClass().getClassLoader());
    mCrawlRequestTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", MercuryApp.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", MercuryApp.class, getClass().getClassLoader());
    mAlarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", MercuryApp.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependency information. Adds every
   * member binding to the members-injection set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into the members-injection set and none into getBindings, since
    // MercuryApp is built with a no-argument constructor and needs nothing for construction.
    injectMembersBindings.add(mMainHandler);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mConnectivityManager);
    injectMembersBindings.add(mActivityHierarchyServer);
    injectMembersBindings.add(mPowerManager);
    injectMembersBindings.add(mPackageManager);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mGcmNotificationSetter);
    injectMembersBindings.add(mDeviceId);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(mCrawlRequestTaskQueue);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mAlarmManager);
  }

  /**
   * Returns a new instance built with the no-argument constructor and
   * with its {@code @Inject} fields populated.
   */
  @Override
  public MercuryApp get() {
    // The instance is created first and injected second, so MercuryApp's constructor sees none of
    // its injected fields set.
    MercuryApp result = new MercuryApp();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   *
   * @param object An instance of the given class.
   */
  @Override
  public void injectMembers(MercuryApp object) {
    // Fields are assigned directly, which works because they are package-private in the same
    // package; each get call resolves the dependency through its binding at this moment.
    object.mMainHandler = mMainHandler.get();
    object.mBus = mBus.get();
    object.mConnectivityManager = mConnectivityManager.get();
    object.mActivityHierarchyServer = mActivityHierarchyServer.get();
    object.mPowerManager = mPowerManager.get();
    object.mPackageManager = mPackageManager.get();
    object.mUserManager = mUserManager.get();
    object.mGcmNotificationSetter = mGcmNotificationSetter.get();
    object.mDeviceId = mDeviceId.get();
    object.mDocSyncs = mDocSyncs.get();
    object.mCrawlRequestTaskQueue = mCrawlRequestTaskQueue.get();
    object.mLogger = mLogger.get();
    object.mAlarmManager = mAlarmManager.get();
  }
}
