/*
 * Drives ExternalDocSyncReceiver under faked network and battery states and checks whether
 * ExternalDocSyncService starts at once or only the sync_scheduled flag is set. The first test
 * runs on mobile data: it expects an RTC alarm one hour out and no start, then sets data_plan,
 * fires that alarm, and expects a start. The second test runs on Wi-Fi at 20 %: it expects a wait,
 * then sets battery_setting to 1, plugs in AC, sends ACTION_POWER_CONNECTED, and expects a start.
 * Settings go into the preferences file named after the package.
 */
package com.drarevio.mercury.util;

import static com.drarevio.mercury.host.AppHost.battery;
import static com.drarevio.mercury.host.AppHost.network;
import static com.drarevio.mercury.host.AppHost.takeStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.sync.ExternalDocSyncReceiver;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * A sync starts now on Wi-Fi (or any network with the data plan setting) with enough
 * power (25 % battery, or charging on AC with battery setting 1); otherwise it is scheduled and
 * the one-hour alarm is armed.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSyncsTest {
  /**
   * Compared against the class names takeStartedServices reports.
   */
  private static final String SYNC = ExternalDocSyncService.class.getName();

  private final Application app = RuntimeEnvironment.getApplication();
  private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

  @Test public void withoutWifiOnlyTheDataPlanLetsTheSyncStartNow() {
    network(ConnectivityManager.TYPE_MOBILE);
    // Taken before the broadcast, so the alarm's time is now + 3,600,000 ms give or take the 5000
    // ms delta.
    long now = System.currentTimeMillis();
    alarmFires();

    ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, alarm.type);
    assertEquals(now + 60 * 60 * 1000L, alarm.triggerAtTime, 5000);
    assertTrue(syncScheduled());
    assertFalse(takeStartedServices().contains(SYNC));

    // Without this setting a mobile network only schedules; with it the same alarm starts the
    // sync.
    new BooleanLocalSetting(app.getSharedPreferences(app.getPackageName(), 0), "data_plan")
        .set(true);
    // Firing the armed alarm reruns the receiver's policy under the new setting.
    shadowOf(alarms).fireAlarm(alarm);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(takeStartedServices().contains(SYNC));
  }

  @Test public void lowBatteryWaitsUntilChargingOnAcWhenTheBatterySettingIsOne() {
    network(ConnectivityManager.TYPE_WIFI);
    // 20 % is under the 25 % threshold, and plugged 0 means not charging.
    battery(20, 0);
    alarmFires();
    assertTrue(syncScheduled());
    assertFalse(takeStartedServices().contains(SYNC));

    new IntLocalSetting(app.getSharedPreferences(app.getPackageName(), 0), "battery_setting")
        .set(1);
    battery(20, BatteryManager.BATTERY_PLUGGED_AC);
    // The power-connected broadcast makes the app re-evaluate the policy, now on AC with
    // battery_setting 1.
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(takeStartedServices().contains(SYNC));
  }

  /** The one-hour alarm's receiver runs the policy. */
  private void alarmFires() {
    // An explicit intent to the receiver, as the armed alarm sends.
    app.sendBroadcast(new Intent(app, ExternalDocSyncReceiver.class));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean syncScheduled() {
    // The flag lives in the separate "sync_progress" preferences, not in the package-named file.
    return new BooleanLocalSetting(app.getSharedPreferences("sync_progress", 0), "sync_scheduled")
        .get();
  }
}
