/*
 * Builds and fills CrawlerRequestTaskService instances. attach resolves one binding for each
 * injected field and one members binding for the ScopedIntentService superclass. getDependencies
 * reports them all as field dependencies, since the service has a no-argument constructor. get
 * constructs a service and then runs injectMembers. injectMembers assigns the service's own fields
 * first and then delegates to the superclass binding. attach must complete before get or
 * injectMembers, because every binding field is null until then.
 */
package com.drarevio.mercury.service.crawler;

import android.app.AlarmManager;
import android.net.ConnectivityManager;

import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.service.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for the {@link CrawlerRequestTaskService} instances.
 */
public final class CrawlerRequestTaskService$$InjectAdapter extends Binding<CrawlerRequestTaskService>
    implements MembersInjector<CrawlerRequestTaskService>, Provider<CrawlerRequestTaskService> {

  /**
   * Both queues share a type and are told apart only by the qualifier part of their keys.
   */
  private Binding<CrawlerRequestTaskQueue> mCrawlRequestQueue;
  private Binding<CrawlerRequestTaskQueue> mPurgeRequestQueue;
  private Binding<EventBus> mBus;
  private Binding<UserManager> mUserManager;
  private Binding<AlarmManager> mAlarmManager;
  private Binding<ConnectivityManager> mConnectivityManager;
  private Binding<ScopedIntentService> supertype;

  public CrawlerRequestTaskService$$InjectAdapter() {
    // The false singleton flag means each get call creates a new service.
    super(
        "com.drarevio.mercury.service.crawler.CrawlerRequestTaskService",
        "members/com.drarevio.mercury.service.crawler.CrawlerRequestTaskService",
        false, CrawlerRequestTaskService.class);
  }

  @Override public void attach(Linker linker) {
    // The key's qualifier prefix selects the crawl queue. The next request uses the purge
    // qualifier for the other queue instance.
    mCrawlRequestQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding(
        "@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());
    mPurgeRequestQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding(
        "@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());
    mAlarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());
    mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader());

    // A members-only key for ScopedIntentService, so fields declared on the superclass are
    // injected too.
    supertype = (Binding<ScopedIntentService>) linker.requestBinding(
        "members/com.drarevio.mercury.service.ScopedIntentService",
        CrawlerRequestTaskService.class,
        getClass().getClassLoader(),
        false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCrawlRequestQueue);
    injectMembersBindings.add(mPurgeRequestQueue);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mAlarmManager);
    injectMembersBindings.add(mConnectivityManager);

    // Listed with the other field bindings so the superclass's dependencies are linked before
    // injection.
    injectMembersBindings.add(supertype);
  }

  @Override
  public CrawlerRequestTaskService get() {
    // Constructs the service through its no-argument constructor and then fills the fields. No
    // constructor dependencies are involved.
    CrawlerRequestTaskService result = new CrawlerRequestTaskService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CrawlerRequestTaskService object) {
    object.mCrawlRequestQueue = mCrawlRequestQueue.get();
    object.mPurgeRequestQueue = mPurgeRequestQueue.get();
    object.mBus = mBus.get();
    object.mUserManager = mUserManager.get();
    object.mAlarmManager = mAlarmManager.get();
    object.mConnectivityManager = mConnectivityManager.get();

    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
