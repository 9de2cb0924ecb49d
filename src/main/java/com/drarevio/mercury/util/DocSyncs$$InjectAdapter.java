/*
 * Builds DocSyncs instances for a Dagger object graph. attach asks the Linker for one binding per
 * DocSyncs constructor argument, keyed by type name alone for the framework services and by
 * qualifier annotation plus type for the settings and the flag. getDependencies reports those same
 * bindings so the graph can check and link them. get then calls each binding's get and passes the
 * results to the DocSyncs constructor in its parameter order. attach must run before get, since
 * every binding field stays null until then.
 */
package com.drarevio.mercury.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.net.ConnectivityManager;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

/**
 * Acts both as the binding the graph stores for DocSyncs and as the Provider that hands out its
 * instances.
 */
public final class DocSyncs$$InjectAdapter extends Binding<DocSyncs> implements Provider<DocSyncs> {
  /**
   * One field per DocSyncs constructor parameter, each filled by attach and read by get.
   */
  private Binding<Application> app;
  private Binding<EventBus> bus;
  private Binding<AlarmManager> alarmManager;
  private Binding<ActivityManager> activityManager;
  private Binding<ConnectivityManager> connectivityManager;
  private Binding<BooleanLocalSetting> dataSetting;
  private Binding<IntLocalSetting> batterySetting;
  private Binding<BooleanLocalSetting> syncScheduled;
  private Binding<AtomicBoolean> continueSyncing;
  private Binding<BooleanLocalSetting> syncServiceRunning;
  private Binding<IntLocalSetting> nextSyncSinceVersion;
  private Binding<IntLocalSetting> nextSyncToVersion;
  private Binding<StringLocalSetting> nextSyncCursor;

  public DocSyncs$$InjectAdapter() {
    // The first key is used when DocSyncs itself is requested and the second for members
    // injection; true marks the binding as a singleton, matching the class's @Singleton, and
    // DocSyncs.class is named as the class that requires it.
    super("com.drarevio.mercury.util.DocSyncs", "members/com.drarevio.mercury.util.DocSyncs", true, DocSyncs.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names DocSyncs as the requiring class, so a missing binding is reported against
    // it.
    app = (Binding<Application>) linker.requestBinding("android.app.Application", DocSyncs.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DocSyncs.class, getClass().getClassLoader());
    alarmManager = (Binding<AlarmManager>) linker.requestBinding("android.app.AlarmManager", DocSyncs.class, getClass().getClassLoader());
    activityManager = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DocSyncs.class, getClass().getClassLoader());
    connectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", DocSyncs.class, getClass().getClassLoader());
    // Qualified keys take the form @Qualifier()/type, so parameters that share a type, such as
    // dataSetting and syncScheduled, resolve to different bindings.
    dataSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.UseDataPlan()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", DocSyncs.class, getClass().getClassLoader());
    batterySetting = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.UseBatteryPlan()/com.drarevio.mercury.data.prefs.IntLocalSetting", DocSyncs.class, getClass().getClassLoader());
    syncScheduled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.SyncScheduled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", DocSyncs.class, getClass().getClassLoader());
    continueSyncing = (Binding<AtomicBoolean>) linker.requestBinding("@com.drarevio.mercury.service.sync.ContinueSyncing()/java.util.concurrent.atomic.AtomicBoolean", DocSyncs.class, getClass().getClassLoader());
    syncServiceRunning = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.SyncServiceRunning()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", DocSyncs.class, getClass().getClassLoader());
    nextSyncSinceVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncSinceVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", DocSyncs.class, getClass().getClassLoader());
    nextSyncToVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncToVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", DocSyncs.class, getClass().getClassLoader());
    nextSyncCursor = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncCursor()/com.drarevio.mercury.data.prefs.StringLocalSetting", DocSyncs.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen constructor bindings go into getBindings and nothing goes into
    // injectMembersBindings, because DocSyncs receives everything through its constructor.
    getBindings.add(app);
    getBindings.add(bus);
    getBindings.add(alarmManager);
    getBindings.add(activityManager);
    getBindings.add(connectivityManager);
    getBindings.add(dataSetting);
    getBindings.add(batterySetting);
    getBindings.add(syncScheduled);
    getBindings.add(continueSyncing);
    getBindings.add(syncServiceRunning);
    getBindings.add(nextSyncSinceVersion);
    getBindings.add(nextSyncToVersion);
    getBindings.add(nextSyncCursor);
  }

  @Override
  public DocSyncs get() {
    // Argument order must follow the DocSyncs constructor exactly; several neighbouring parameters
    // share a type, so a swap would still compile but would pass the wrong setting.
    DocSyncs result = new DocSyncs(app.get(), bus.get(), alarmManager.get(), activityManager.get(), connectivityManager.get(), dataSetting.get(), batterySetting.get(), syncScheduled.get(), continueSyncing.get(), syncServiceRunning.get(), nextSyncSinceVersion.get(), nextSyncToVersion.get(), nextSyncCursor.get());
    return result;
  }
}
