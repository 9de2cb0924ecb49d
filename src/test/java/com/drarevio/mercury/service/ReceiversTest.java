/*
 * Checks how system broadcasts for connectivity, power, battery and screen turn into sticky
 * EventBus events and service starts. Each test sets conditions through AppHost helpers or by
 * sending an intent and then idling the main looper. It then reads the sticky events and drains
 * the list of started services. The pending-sync flag lives in the app's DocSyncs and is set
 * before each trigger. The tests assert that a sync starts only when conditions allow and that
 * starting it clears the flag. The last test checks that AppUpdateReceiver records the installed
 * versionCode in shared preferences.
 */
package com.drarevio.mercury.service;

import static com.drarevio.mercury.host.AppHost.battery;
import static com.drarevio.mercury.host.AppHost.network;
import static com.drarevio.mercury.host.AppHost.takeStartedServices;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import org.robolectric.util.ReflectionHelpers;

/** The sync's system triggers (network, power, screen, battery) and the version check. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  /**
   * Services are compared by class name, since takeStartedServices returns names in start order.
   */
  private static final String CRAWLER = CrawlerRequestTaskService.class.getName();
  private static final String SYNC = ExternalDocSyncService.class.getName();
  /**
   * Battery plug types follow BatteryManager; 0 is used below for not plugged in.
   */
  private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;

  private final Application app = RuntimeEnvironment.getApplication();
  private final EventBus bus = EventBus.getDefault();
  /**
   * Reads the application's own DocSyncs instance by reflection, so the test sets the same
   * pending-sync flag the receivers check.
   */
  private final DocSyncs docSyncs = ReflectionHelpers.getField(app, "mDocSyncs");

  @Test public void aConnectionPostsTheStateAndAsksForTheCrawlerAndThePendingSync() {
    // Drains the starts made while the app launched, so later checks see only what this test
    // causes.
    takeStartedServices();
    // -1 leaves no active network; the next assert confirms the posted state is not connected and
    // nothing starts.
    network(-1);
    assertFalse(bus.getStickyEvent(Networks.NetworkStateEvent.class).connected);
    assertEquals(asList(), takeStartedServices());

    docSyncs.setSyncScheduled(true);
    network(ConnectivityManager.TYPE_WIFI);
    assertTrue(bus.getStickyEvent(Networks.NetworkStateEvent.class).wifiConnected);
    // A Wi-Fi connection starts the crawler first, then the pending sync, and the sync start
    // clears the flag.
    assertEquals(asList(CRAWLER, SYNC), takeStartedServices());
    assertFalse(docSyncs.isSyncScheduled());
  }

  @Test public void powerScreenAndBatteryChangesStartAPendingSyncWhenTheyAllowIt() {
    network(ConnectivityManager.TYPE_WIFI);
    takeStartedServices();
    docSyncs.setSyncScheduled(true);
    // USB charging is not enough: the power-connected broadcast starts nothing until the plug type
    // is AC.
    battery(80, BatteryManager.BATTERY_PLUGGED_USB);
    send(new Intent(Intent.ACTION_POWER_CONNECTED));
    assertEquals(asList(), takeStartedServices());
    battery(80, AC);
    send(new Intent(Intent.ACTION_POWER_CONNECTED));
    assertTrue(bus.getStickyEvent(Batteries.PowerConnectionEvent.class).isACCharging);
    assertEquals(asList(SYNC), takeStartedServices());

    // Charging on AC, MercuryApp listens to the battery level: a low one holds the sync back.
    docSyncs.setSyncScheduled(true);
    // On AC, a level of 10 holds the pending sync and 30 releases it, so the cut-off lies between
    // them.
    battery(10, AC);
    assertEquals(asList(), takeStartedServices());
    battery(30, AC);
    assertEquals(asList(SYNC), takeStartedServices());

    docSyncs.setSyncScheduled(true);
    // Screen off posts a sticky state with on false and starts nothing; turning the screen back on
    // starts the waiting sync.
    send(new Intent(Intent.ACTION_SCREEN_OFF));
    assertFalse(bus.getStickyEvent(ScreenStateReceiver.ScreenStateChangedEvent.class).on);
    assertEquals(asList(), takeStartedServices());
    send(new Intent(Intent.ACTION_SCREEN_ON));
    assertEquals(asList(SYNC), takeStartedServices());

    // On battery, the level no longer counts, and the disconnection posts the state only.
    battery(90, 0);
    docSyncs.setSyncScheduled(true);
    // Unplugged (plug type 0), a rise from 90 to 95 starts nothing even with a sync pending.
    battery(95, 0);
    assertEquals(asList(), takeStartedServices());
    Batteries.PowerConnectionEvent before = bus.getStickyEvent(Batteries.PowerConnectionEvent.class);
    send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
    // The disconnection replaces the sticky power event with a new object whose isACCharging is
    // false.
    assertNotSame(before, bus.getStickyEvent(Batteries.PowerConnectionEvent.class));
    assertFalse(bus.getStickyEvent(Batteries.PowerConnectionEvent.class).isACCharging);
    battery(96, 0);
    // The flag is still set from before, yet a further level change on battery starts nothing.
    assertEquals(asList(), takeStartedServices());
  }

  @Test public void theVersionCheckRecordsTheInstalledVersion() {
    IntLocalSetting recorded = new IntLocalSetting(app.getSharedPreferences(
        app.getPackageName(), Context.MODE_PRIVATE), "app_previous_version");
    // An explicit intent reaches only AppUpdateReceiver, which stores the current versionCode,
    // here 1.
    send(new Intent(app, AppUpdateReceiver.class));
    assertEquals(1, recorded.get().intValue());

    // Raising the package's versionCode to 2 in the shadow package manager mimics an installed
    // update for the next check.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .versionCode = 2;
    send(new Intent(app, AppUpdateReceiver.class));
    assertEquals(2, recorded.get().intValue());
  }

  /**
   * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
   * caller asserts.
   */
  private void send(Intent intent) {
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
