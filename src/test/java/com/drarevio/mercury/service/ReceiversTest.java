package com.drarevio.mercury.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskService;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;
import com.drarevio.mercury.util.Batteries;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Networks;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Job 17's system triggers (network, power, screen, battery) and job 20's version check. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final EventBus bus = EventBus.getDefault();
  private final ConnectivityManager connectivity =
      (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
  private final DocSyncs docSyncs = ReflectionHelpers.getField(app, "mDocSyncs");

  @Test public void aConnectionPostsTheStateAndAsksForTheCrawlerAndThePendingSync() {
    forgetStartedServices();
    setWifi(NetworkInfo.State.DISCONNECTED);
    assertFalse(bus.getStickyEvent(Networks.NetworkStateEvent.class).connected);
    assertNull(shadowOf(app).getNextStartedService());

    setSyncPending();
    setWifi(NetworkInfo.State.CONNECTED);
    assertTrue(bus.getStickyEvent(Networks.NetworkStateEvent.class).wifiConnected);
    assertStarted(CrawlerRequestTaskService.class);
    assertStarted(ExternalDocSyncService.class);
    assertFalse(docSyncs.isSyncScheduled());
  }

  @Test public void powerScreenAndBatteryChangesStartAPendingSyncWhenTheyAllowIt() {
    setWifi(NetworkInfo.State.CONNECTED);
    forgetStartedServices();
    setSyncPending();
    setBattery(80, BatteryManager.BATTERY_PLUGGED_USB);
    send(new Intent(Intent.ACTION_POWER_CONNECTED));
    assertNull(shadowOf(app).getNextStartedService());
    setBattery(80, BatteryManager.BATTERY_PLUGGED_AC);
    send(new Intent(Intent.ACTION_POWER_CONNECTED));
    assertTrue(bus.getStickyEvent(Batteries.PowerConnectionEvent.class).isACCharging);
    assertStarted(ExternalDocSyncService.class);

    // Charging on AC, MercuryApp listens to the battery level: a low one holds the sync back.
    setSyncPending();
    setBattery(10, BatteryManager.BATTERY_PLUGGED_AC);
    assertNull(shadowOf(app).getNextStartedService());
    setBattery(30, BatteryManager.BATTERY_PLUGGED_AC);
    assertStarted(ExternalDocSyncService.class);

    setSyncPending();
    send(new Intent(Intent.ACTION_SCREEN_OFF));
    assertFalse(bus.getStickyEvent(ScreenStateReceiver.ScreenStateChangedEvent.class).on);
    assertNull(shadowOf(app).getNextStartedService());
    send(new Intent(Intent.ACTION_SCREEN_ON));
    assertStarted(ExternalDocSyncService.class);

    // On battery, the level no longer counts, and the disconnection posts the state only.
    setBattery(90, 0);
    setSyncPending();
    setBattery(95, 0);
    assertNull(shadowOf(app).getNextStartedService());
    Batteries.PowerConnectionEvent before = bus.getStickyEvent(Batteries.PowerConnectionEvent.class);
    send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
    assertNotSame(before, bus.getStickyEvent(Batteries.PowerConnectionEvent.class));
    assertFalse(bus.getStickyEvent(Batteries.PowerConnectionEvent.class).isACCharging);
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test public void theVersionCheckRecordsTheInstalledVersion() {
    IntLocalSetting recorded = new IntLocalSetting(app.getSharedPreferences(
        app.getPackageName(), Context.MODE_PRIVATE), "app_previous_version");
    send(new Intent(app, AppUpdateReceiver.class));
    assertEquals(1, recorded.get().intValue());

    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .versionCode = 2;
    send(new Intent(app, AppUpdateReceiver.class));
    assertEquals(2, recorded.get().intValue());
  }

  private void send(Intent intent) {
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void setSyncPending() {
    docSyncs.setSyncScheduled(true);
  }

  private void assertStarted(Class<?> service) {
    assertEquals(service.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  private void forgetStartedServices() {
    while (shadowOf(app).getNextStartedService() != null) {
    }
  }

  /** Wi-Fi is the active network, connected or not, and the system says so. */
  private void setWifi(NetworkInfo.State state) {
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, state);
    shadowOf(connectivity).setActiveNetworkInfo(wifi);
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /** The system's sticky battery broadcast; plugged 0 is on battery. */
  private void setBattery(int level, int plugged) {
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        .putExtra(BatteryManager.EXTRA_STATUS, plugged != 0
            ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
