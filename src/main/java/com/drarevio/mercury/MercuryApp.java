/*
 * Sets up the app process. While the base context is attached, it builds the Dagger object graph
 * under a Mortar root scope. In onCreate it injects its own fields, starts crash reporting, posts
 * current network and battery state as sticky bus events, registers receivers, starts the local
 * server and doc sync services and, in release builds, schedules daily alarms. It registers itself
 * on the EventBus and reacts to events by scheduling doc syncs, setting up push notifications,
 * toggling the battery receiver and rebroadcasting user and link state changes as intents.
 * getSystemService exposes the scope, which is how Mortar.inject reaches the graph.
 */
package com.drarevio.mercury;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;

import butterknife.ButterKnife;

import com.drarevio.mercury.data.Profiles;
import com.drarevio.mercury.data.api.ApiErrors;
import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.DeviceId;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.service.AppUpdateReceiver;
import com.drarevio.mercury.service.BatteryLevelReceiver;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.PowerDisconnectionReceiver;
import com.drarevio.mercury.service.ScreenStateReceiver;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.location.GeocoderUpdateReceiver;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.remote.PhotoPlatformRemoteService;
import com.drarevio.mercury.service.sync.LocalDocSyncService;
import com.drarevio.mercury.service.sync.MainThread;
import com.drarevio.mercury.service.user.ExpiredAccount;
import com.drarevio.mercury.service.user.LinkStatusEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.ActivityHierarchyServer;
import com.drarevio.mercury.ui.ApplicationInForegroundEvent;
import com.drarevio.mercury.util.Alarms;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.Batteries;
import com.drarevio.mercury.util.BugsnagTree;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.GCMUtil;
import com.drarevio.mercury.util.Networks;
import com.drarevio.mercury.util.PendingIntents;
import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.squareup.leakcanary.LeakCanary;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarScope;

import net.danlew.android.joda.JodaTimeAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MercuryApp extends Application {
    @Inject EventBus mBus;
    @Inject ConnectivityManager mConnectivityManager;
    @Inject ActivityHierarchyServer mActivityHierarchyServer;
    @Inject PowerManager mPowerManager;
    @Inject PackageManager mPackageManager;
    @Inject UserManager mUserManager;
    @Inject GcmNotificationSetter mGcmNotificationSetter;
    @Inject @DeviceId String mDeviceId;
    @Inject DocSyncs mDocSyncs;
    @CrawlerCrawlRequest @Inject CrawlerRequestTaskQueue mCrawlRequestTaskQueue;
    @MainThread @Inject Handler mMainHandler;
    @Inject BDILogs mLogger;
    @Inject AlarmManager mAlarmManager;

    /**
     * Root Mortar scope that getSystemService returns for Mortar's service name; it is null until
     * buildObjectGraph has run.
     */
    MortarScope mApplicationScope;
    /**
     * Battery receiver created in onCreate and registered or unregistered by the power connection
     * handler.
     */
    BatteryLevelReceiver mBatteryLevelReceiver;

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Logging is wired before the graph is built, so anything logged during graph creation
        // already has a tree.
        if (Applications.shouldEnableDebugLog()) {
            Timber.plant(new Timber.DebugTree());
            ButterKnife.setDebug(true);
        } else {
            Timber.plant(new BugsnagTree());
        }

        // Building the graph here, before onCreate, ensures getSystemService can hand out the
        // scope by the time Mortar.inject needs it.
        buildObjectGraph();
    }

    @Override public void onCreate() {
        super.onCreate();

        // Must come first in onCreate, because every injected field used below is null until this
        // call.
        Mortar.inject(this, this);

        initBugsnag();

        registerActivityLifecycleCallbacks(mActivityHierarchyServer);

        JodaTimeAndroid.init(this);

        mLogger.setTracker(this);

        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // registration from failing.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }

        // Created before the sticky posts below; the power connection handler ignores events while
        // this field is null.
        mBatteryLevelReceiver = new BatteryLevelReceiver();

        // Sticky posts keep the latest network and battery state on the bus, so subscribers that
        // register later receive it at once.
        mBus.postSticky(Networks.getCurrentState(mConnectivityManager));
        mBus.postSticky(Batteries.getCurrentState(getApplicationContext()));

        ScreenStateReceiver.register(this, mPowerManager, mBus);

        PowerDisconnectionReceiver.register(this, new PowerDisconnectionReceiver());

        LocalServerControllerService.startNow(getApplicationContext());

        // The launch crawl needs a full login, while the profile fetch below also runs when the
        // session has expired.
        if (mUserManager.isLoggedIn()) {
            Crawlers.requestAppLaunchCrawl(MercuryApp.this, mCrawlRequestTaskQueue);
        }

        if (mUserManager.isLoggedInOrSessionExpired()) {
            // The profile is fetched on an io thread and handled on the main thread, where its
            // guid becomes the user id for the logger and Bugsnag.
            mUserManager.getProfile(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<User>() {
                        @Override public void onError(Throwable e) {
                            Timber.d(e, "Set user info to BDI logger failed.");
                        }

                        @Override public void onNext(User user) {
                            mLogger.setUserInfo(Long.toString(user.guid), null);
                            Bugsnag.setUser(Long.toString(user.guid), Profiles.getEmail(user), null);
                        }
                    });
        }

        LeakCanary.install(this);

        Applications.setLauncherIconEnabled(mPackageManager, true);

        LocalDocSyncService.startNow(getApplicationContext());

        // Alarms are scheduled only when the build type is not debug and the version name has no
        // SNAPSHOT.
        if (!BuildConfig.BUILD_TYPE.equals("debug") && !BuildConfig.VERSION_NAME.contains("SNAPSHOT")) {
            // APK update checker
            PendingIntent pendingIntent = PendingIntents.receiver(this,
                    2879387, AppUpdateReceiver.class);
            // Set on every launch; a repeating alarm for a matching PendingIntent replaces the
            // earlier one instead of adding another.
            Alarms.setInexactRepeating(mAlarmManager, AlarmManager.INTERVAL_DAY, pendingIntent);

            // The geocoder alarm is created only when no PendingIntent with this request code
            // exists, so relaunching does not restart its daily schedule.
            if (!PendingIntents.exists(MercuryApp.this, 2212355, GeocoderUpdateReceiver.class)) {
                PendingIntent geocoderPendingIntent = PendingIntents.receiver(this,
                        2212355, GeocoderUpdateReceiver.class);
                Alarms.setInexactRepeating(mAlarmManager, AlarmManager.INTERVAL_DAY, geocoderPendingIntent);
            }
        }
    }

    @Override public void onTerminate() {
        LocalServerControllerService.stopNow(getApplicationContext());

        mBus.unregister(this);
        super.onTerminate();
    }

    @DebugLog void buildObjectGraph() {
        // The graph is created from Modules.list(this) and wrapped in Mortar's root scope.
        mApplicationScope = Mortar.createRootScope(BuildConfig.DEBUG,
                ObjectGraph.create(Modules.list(this)));
    }

    void initBugsnag() {
        try {
            Bugsnag.init(this);
            // Release stage and notify stages are both the build type, so reports are sent for the
            // current build type.
            Bugsnag.setReleaseStage(BuildConfig.BUILD_TYPE);
            Bugsnag.setNotifyReleaseStages(BuildConfig.BUILD_TYPE);
            Bugsnag.beforeNotify(new BeforeNotify() {
                // Returning false drops the report, so SNAPSHOT versions never send errors.
                @Override public boolean run(com.bugsnag.android.Error err) {
                    return !BuildConfig.VERSION_NAME.contains("SNAPSHOT");
                }
            });
            Bugsnag.setEndpoint(this.getString(R.string.bugsnag_notify_endpoint));
        } catch (Exception e) {
            Timber.w(e, "Fail to init Bugsnag");
        }
    }

    public static MercuryApp get(Context context) {
        // Works from any Context of this app, since the application context is the MercuryApp
        // instance.
        return (MercuryApp) context.getApplicationContext();
    }

    @Override public Object getSystemService(String name) {
        // Mortar finds the scope by asking the context for its service name; every other name goes
        // to the platform.
        return Mortar.isScopeSystemService(name) ? mApplicationScope : super.getSystemService(name);
    }

    public void onEvent(ApplicationInForegroundEvent event) {
        // Example: in the foreground, with no scheduled sync, a broken previous sync and nothing
        // running, a new sync starts with reason APP_IN_FOREGROUND; if a sync is running, nothing
        // happens and the scheduled flag stays set.
        if (event.inForeground && (mDocSyncs.isSyncScheduled() || mDocSyncs.isPreviousSyncBroken()) && !mDocSyncs.isRunning()) {
            // Clearing the flag before scheduling keeps a later foreground event from scheduling
            // the same pending sync again.
            mDocSyncs.setSyncScheduled(false);
            mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.APP_IN_FOREGROUND);
        }
    }

    public void onEvent(LocalServerControllerService.LocalServerStateEvent event) {
        // Notifications are set up when the local server is healthy and the user is logged in or
        // only has an expired session; resuming a broken sync needs a full login.
        if (event.mLocalServerState == LocalServerControllerService.LocalServerState.HEALTHY
                && mUserManager.isLoggedInOrSessionExpired()) {
            GCMUtil.setupNotifications(mGcmNotificationSetter, mDeviceId);
            if (mUserManager.isLoggedIn() && mDocSyncs.isPreviousSyncBroken()) {
                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SYNC_INCOMPLETE);
            }
        }
    }

    public void onEvent(Batteries.PowerConnectionEvent event) {
        if (mBatteryLevelReceiver != null) {
            // Example: AC charging and not full registers the receiver, not charging on AC
            // unregisters it, and AC charging while full leaves its current registration
            // unchanged.
            if (event.isACCharging && !event.isFull) {
                BatteryLevelReceiver.register(this, mBatteryLevelReceiver);
            }

            if (!event.isACCharging) {
                BatteryLevelReceiver.unregister(this, mBatteryLevelReceiver);
            }
        }
    }

    public void onEvent(UserManager.UserStateChangedEvent event) {
        // Turns the bus event into a broadcast intent, with the state under extra_state.
        Intent intent = new Intent("com.drarevio.mercury.action.USER_STATE_CHANGE");
        intent.putExtra("extra_state", event.state);
        sendBroadcast(intent);
    }

    public void onEvent(LinkStatusEvent event) {
        Intent intent = new Intent("com.drarevio.mercury.action.LINK_STATE_CHANGE");
        intent.putExtra("extra_source_id", event.sourceId);
        // The source type is sent as its int value so it fits an intent extra.
        intent.putExtra("extra_source_type", event.type.getIntValue());
        intent.putExtra("extra_state", event.linkState);
        sendBroadcast(intent);
    }

    public void onEvent(ApiErrors.SessionTokenExpiredEvent event) {
        // Only a true expired flag is passed on to the user manager; a false flag is ignored.
        if (event.expired) {
            mUserManager.notifySessionTokenExpired();
        }
    }

    public void onEvent(PhotoPlatformRemoteService.ServiceBoundEvent event) {
        List<ExpiredAccount> list = mUserManager.getTokenExpiredAccounts();
        // A null list counts as empty, so the notification appears only once the remote service is
        // bound and at least one account has an expired token.
        if (event.bound && list != null && !list.isEmpty()) {
            mUserManager.showAccessTokenExpiredNotification();
        }
    }
}
