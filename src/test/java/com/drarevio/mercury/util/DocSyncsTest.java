package com.drarevio.mercury.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.sync.ExternalDocSyncReceiver;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 17: a sync starts now on Wi-Fi (or any network with the data plan setting) with enough
 * power (25 % battery, or charging on AC with battery setting 1); otherwise it is scheduled and
 * the one-hour alarm is armed.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSyncsTest {
  private static final String SYNC = ExternalDocSyncService.class.getName();

  private final Application app = RuntimeEnvironment.getApplication();
  private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

  @Test public void withoutWifiOnlyTheDataPlanLetsTheSyncStartNow() {
    network(ConnectivityManager.TYPE_MOBILE);
    long now = System.currentTimeMillis();
    alarmFires();

    ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, alarm.type);
    assertEquals(now + 60 * 60 * 1000L, alarm.triggerAtTime, 5000);
    assertTrue(syncScheduled());
    assertFalse(startedServices().contains(SYNC));

    new BooleanLocalSetting(app.getSharedPreferences(app.getPackageName(), 0), "data_plan")
        .set(true);
    shadowOf(alarms).fireAlarm(alarm);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(startedServices().contains(SYNC));
  }

  @Test public void lowBatteryWaitsUntilChargingOnAcWhenTheBatterySettingIsOne() {
    network(ConnectivityManager.TYPE_WIFI);
    battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    alarmFires();
    assertTrue(syncScheduled());
    assertFalse(startedServices().contains(SYNC));

    new IntLocalSetting(app.getSharedPreferences(app.getPackageName(), 0), "battery_setting")
        .set(1);
    battery(20, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(startedServices().contains(SYNC));
  }

  /** The given network is the connected one; the system tells the app. */
  private void network(int type) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
        0, true, NetworkInfo.State.CONNECTED);
    shadowOf(cm).setActiveNetworkInfo(active);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        type == ConnectivityManager.TYPE_WIFI ? active : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void battery(int level, int status, int plugged) {
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The one-hour alarm's receiver runs the policy. */
  private void alarmFires() {
    app.sendBroadcast(new Intent(app, ExternalDocSyncReceiver.class));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean syncScheduled() {
    return new BooleanLocalSetting(app.getSharedPreferences("sync_progress", 0), "sync_scheduled")
        .get();
  }

  private List<String> startedServices() {
    List<String> started = new ArrayList<>();
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      started.add(intent.getComponent().getClassName());
    }
    return started;
  }
}
