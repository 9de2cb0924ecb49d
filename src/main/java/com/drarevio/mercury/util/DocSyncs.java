/*
 * Decides when the external document sync service runs and keeps the state that coordinates it.
 * scheduleDocSyncService is the entry point: it checks network and battery conditions. It then
 * flags an already running service to keep going, or cancels any pending alarm and starts the
 * service at once, or sets a one-hour alarm whose receiver handles the later run. Current
 * conditions come from sticky events on the EventBus and from the system managers. The scheduled
 * flag, the running flag and the next-sync versions and cursor live in injected setting objects
 * exposed through the getters and setters here.
 */
package com.drarevio.mercury.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drarevio.mercury.data.UseBatteryPlan;
import com.drarevio.mercury.data.UseDataPlan;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.ScreenStateReceiver;
import com.drarevio.mercury.service.remote.PhotoPlatformRemoteService;
import com.drarevio.mercury.service.sync.ContinueSyncing;
import com.drarevio.mercury.service.sync.ExternalDocSyncReceiver;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;
import com.drarevio.mercury.service.sync.NextSyncCursor;
import com.drarevio.mercury.service.sync.NextSyncSinceVersion;
import com.drarevio.mercury.service.sync.NextSyncToVersion;
import com.drarevio.mercury.service.sync.SyncScheduled;
import com.drarevio.mercury.service.sync.SyncServiceRunning;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DocSyncs {
  private final EventBus mBus;
  private final BooleanLocalSetting mDataSetting;
  private final IntLocalSetting mBatterySetting;
  private final BooleanLocalSetting mSyncScheduled;
  /**
   * A plain in-memory flag, unlike the setting objects beside it; it is set to true when a sync
   * request arrives while the service is already running.
   */
  private final AtomicBoolean mContinueSyncing;
  private final Application mApp;
  private final AlarmManager mAlarmManager;
  private final ActivityManager mActivityManager;
  private final ConnectivityManager mConnectivityManager;
  private final IntLocalSetting mNextSyncSinceVersion;
  private final IntLocalSetting mNextSyncToVersion;
  private final StringLocalSetting mNextSyncCursor;
  private final BooleanLocalSetting mSyncServiceRunning;

  @Inject
  public DocSyncs(Application app,
                  EventBus bus,
                  AlarmManager alarmManager,
                  ActivityManager activityManager,
                  ConnectivityManager connectivityManager,
                  @UseDataPlan BooleanLocalSetting dataSetting,
                  @UseBatteryPlan IntLocalSetting batterySetting,
                  @SyncScheduled BooleanLocalSetting syncScheduled,
                  @ContinueSyncing AtomicBoolean continueSyncing,
                  @SyncServiceRunning BooleanLocalSetting syncServiceRunning,
                  @NextSyncSinceVersion IntLocalSetting nextSyncSinceVersion,
                  @NextSyncToVersion IntLocalSetting nextSyncToVersion,
                  @NextSyncCursor StringLocalSetting nextSyncCursor) {
    mApp = app;
    mBus = bus;
    mSyncScheduled = syncScheduled;
    mContinueSyncing = continueSyncing;
    mDataSetting = dataSetting;
    mBatterySetting = batterySetting;
    mAlarmManager = alarmManager;
    mActivityManager = activityManager;
    mConnectivityManager = connectivityManager;
    mNextSyncSinceVersion = nextSyncSinceVersion;
    mNextSyncToVersion = nextSyncToVersion;
    mNextSyncCursor = nextSyncCursor;
    mSyncServiceRunning = syncServiceRunning;
  }

  public void startNow() {
    mApp.startService(new Intent(mApp, ExternalDocSyncService.class));
  }

  /**
   * With conditions met and the service running, only the continue flag is set, so no second run
   * is started. With conditions met and no service running, the pending alarm is cancelled first
   * so it cannot trigger another run later. Otherwise an alarm is set only when none is recorded
   * as scheduled, so repeated calls leave a pending alarm as it is.
   */
  public void scheduleDocSyncService(SyncReason reason) {
    // Passing false skips the diagnostic log line.
    boolean immediate = immediateSyncAllowed(false);
    boolean syncing = isRunning();

    Timber.d("scheduleDocSyncService(%s): immediate=%s, running=%s", reason, immediate, syncing);
    if (immediate) {
      if (syncing) {
        setContinueSyncing(true);
      } else {
        cancelAlarm();
        startNow();
      }
    } else if (mSyncScheduled.isFalse()) {
      scheduleAlarm();
    }
  }

  public boolean immediateSyncAllowed() {
    return immediateSyncAllowed(true);
  }

  /**
   * Network is checked before power, so when both fail the result is NETWORK_NOT_ALLOW; UNKNOWN is
   * never returned here.
   */
  public DisallowReason getDisAllowedReason() {
    if (!isNetworkConnected()) {
      return DisallowReason.NETWORK_NOT_ALLOW;
    } else if (!isPowerSufficient(25)) {
      return DisallowReason.POWER_NOT_SUFFICIENT;
    } else {
      return DisallowReason.ALLOWED_SYNC_NOW;
    }
  }

  /**
   * Only network and power decide the result; screen, foreground, bound and running state are
   * gathered only for the log line.
   */
  private boolean immediateSyncAllowed(boolean logIfNotRunning) {
    boolean hasNetwork = isNetworkConnected();
    boolean hasPower = isPowerSufficient(25);
    boolean isScreenOn = isScreenOn();
    boolean inForeground = Applications.isInForeground(mBus);
    boolean isBound = isServiceBound();
    boolean running = isRunning();
    boolean immediate = hasNetwork && hasPower;
    if (logIfNotRunning) {
      Timber.d("network=%s, power=%s, screen=%s, fg=%s, bound=%s, immediate=%s, running=%s",
               hasNetwork, hasPower, isScreenOn, inForeground, isBound, immediate, running);
    }
    return immediate;
  }

  public void scheduleAlarm() {
    // The flag is set before the alarm and is cleared only through setSyncScheduled; cancelAlarm
    // leaves it unchanged.
    mSyncScheduled.set(true);
    PendingIntent pending = PendingIntents.receiver(mApp, 266387332,
                                                    ExternalDocSyncReceiver.class);
    // 1 * 60 * 60 * 1000 = 3,600,000 ms, so the alarm is one hour out.
    Alarms.setInTimeDelayed(mAlarmManager, 1 * 60 * 60 * 1000L, pending);
  }

  public void cancelAlarm() {
    // Uses the same request code and receiver as scheduleAlarm, so the cancel targets that same
    // alarm.
    PendingIntent pending = PendingIntents.receiver(mApp, 266387332,
                                                    ExternalDocSyncReceiver.class);
    Alarms.cancel(mAlarmManager, pending);
  }

  public boolean isRunning() {
    // Checks the service's live state through ActivityManager, separately from the stored running
    // flag.
    return Services.isServiceRunning(mActivityManager, ExternalDocSyncService.class.getName());
  }

  private boolean isNetworkConnected() {
    Networks.NetworkStateEvent networkEvent = Networks.getCachedCurrentState(mBus,
                                                                             mConnectivityManager);
    // When this setting is true, any connection counts; when it is false, only Wi-Fi counts. A
    // missing cached network state counts as no network.
    boolean onCellular = mDataSetting.get(false);
    return networkEvent != null &&
           ((onCellular && networkEvent.connected) || (!onCellular && networkEvent.wifiConnected));
  }

  private boolean isPowerSufficient(int minimumLevel) {
    // Setting 0 needs a battery level of at least minimumLevel, setting 1 needs the battery full
    // or on AC power, and any other value fails. For example, with setting 0 and minimumLevel 25,
    // level 24 fails and 25 passes; with no power event, setting 1 fails.
    int powerSetting = mBatterySetting.get(0);
    Batteries.PowerConnectionEvent powerEvent =
        mBus.getStickyEvent(Batteries.PowerConnectionEvent.class);
    int level = Batteries.getLevel(mApp);
    boolean charging = powerEvent != null && (powerEvent.isFull || powerEvent.isACCharging);
    return (powerSetting == 0 && level >= minimumLevel) || (powerSetting == 1 && charging);
  }

  private boolean isScreenOn() {
    ScreenStateReceiver.ScreenStateChangedEvent screenEvent =
        mBus.getStickyEvent(ScreenStateReceiver.ScreenStateChangedEvent.class);
    // No sticky screen event yet counts as screen off.
    return screenEvent != null && screenEvent.on;
  }

  private boolean isServiceBound() {
    PhotoPlatformRemoteService.ServiceBoundEvent serviceEvent =
        mBus.getStickyEvent(PhotoPlatformRemoteService.ServiceBoundEvent.class);
    // No sticky bound event yet counts as not bound.
    return serviceEvent != null && serviceEvent.bound;
  }

  public boolean isSyncScheduled() {
    return mSyncScheduled.get();
  }

  public void setSyncScheduled(boolean sync) {
    mSyncScheduled.set(sync);
  }

  public boolean isContinueSyncingNeeded() {
    return mContinueSyncing.get();
  }

  public void setContinueSyncing(boolean sync) {
    mContinueSyncing.set(sync);
  }

  public boolean isPreviousSyncBroken() {
    // True when the stored running flag and the live service state disagree, for example when the
    // flag still reads true but no service is running.
    return mSyncServiceRunning.get() != isRunning();
  }

  public void setSyncServiceRunning(boolean running) {
    mSyncServiceRunning.set(running);
  }

  public void resetSyncVersion() {
    // All three sync position values are removed together, so none of them is left over for the
    // next sync.
    mNextSyncSinceVersion.remove();
    mNextSyncToVersion.remove();
    mNextSyncCursor.remove();
  }

  /**
   * In this class a reason only appears in scheduleDocSyncService's log line and does not change
   * its decision.
   */
  public enum SyncReason {
    UNKNOWN,
    NETWORK_STATE_CHANGE,
    POWER_STATE_CHANGE,
    SCREEN_STATE_CHANGE,
    GCM_RECEIVED,
    LOGIN_COMPLETED,
    ALARM_SCHEDULED,
    APP_LEFT_FOREGROUND,
    SYNCUP_TO_BACKEND,
    SYNC_INCOMPLETE,
    BATTERY_LEVEL_CHANGE,
    APP_IN_FOREGROUND,
    SETTING_CHANGED
  }

  public enum DisallowReason {
    UNKNOWN,
    POWER_NOT_SUFFICIENT,
    NETWORK_NOT_ALLOW,
    ALLOWED_SYNC_NOW
  }
}
