package com.drarevio.mercury.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.ls.LocalServerControllerService.LocalServerState;
import com.drarevio.mercury.service.user.SignedIn;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What Android does around the app in a test. As a JUnit rule, it runs the services the app asks
 * to start (Robolectric only records the requests) whenever the test waits, and destroys them
 * after the test, the local server's among them. Its static helpers wait on the main looper, set
 * the network and the battery as the system reports them, start the local server and log in
 * through it.
 */
public class AppHost extends ExternalResource {
  /** The app's services that run, by class name, and the last start id each was given. */
  private static final Map<String, ServiceController<? extends Service>> running =
      new LinkedHashMap<>();
  private static final Map<String, Integer> startIds = new HashMap<>();
  /** Requests to start another app's service, which Android hands to that app. */
  private static final List<String> others = new ArrayList<>();
  private static boolean on;

  @Override protected void before() {
    running.clear();
    startIds.clear();
    others.clear();
    on = true;
  }

  @Override protected void after() {
    on = false;
    List<ServiceController<? extends Service>> started = new ArrayList<>(running.values());
    Collections.reverse(started);
    for (ServiceController<? extends Service> service : started) {
      service.destroy();
    }
    running.clear();
  }

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Runs the main looper, and under this rule the services the app starts, until condition
   * holds; fails with what after 30 s.
   */
  public static void waitUntil(String what, BooleanSupplier condition) {
    long until = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting until " + what, System.currentTimeMillis() < until);
      if (on) {
        runStartedServices();
      }
      step();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void step() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    try {
      Thread.sleep(50);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Runs each service the app asked to start or stop, as Android does: a running one gets the
   * new start, one that stopped itself is created anew, one asked to stop is destroyed. Then
   * waits until each IntentService has handled its intents. Only under this rule.
   */
  public static void runStartedServices() {
    assertTrue("the app's services run under the AppHost rule", on);
    Intent stopped;
    while ((stopped = shadowOf(app()).getNextStoppedService()) != null) {
      ServiceController<? extends Service> service = running.remove(name(stopped));
      if (service != null) {
        service.destroy();
      }
    }
    Intent started;
    while ((started = shadowOf(app()).getNextStartedService()) != null) {
      String name = name(started);
      if (name == null) {
        others.add(started.getAction());
        continue;
      }
      ServiceController<? extends Service> service = running.get(name);
      if (service != null && stoppedItself(name)) {
        running.remove(name).destroy();
        service = null;
      }
      if (service == null) {
        try {
          service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started)
              .create();
        } catch (ClassNotFoundException e) {
          throw new AssertionError(e);
        }
        running.put(name, service);
      }
      startIds.merge(name, 1, Integer::sum);
      service.withIntent(started).startCommand(0, startIds.get(name));
    }
    long until = System.currentTimeMillis() + 30000;
    for (String name : running.keySet()) {
      while (running.get(name).get() instanceof IntentService && !stoppedItself(name)) {
        assertTrue("timed out waiting until " + name + " handled its intents",
            System.currentTimeMillis() < until);
        step();
      }
    }
  }

  /** The app's service of this class that runs, or null. */
  public static <T extends Service> T running(Class<T> type) {
    ServiceController<? extends Service> service = running.get(type.getName());
    return service == null ? null : type.cast(service.get());
  }

  private static boolean stoppedItself(String name) {
    int id = shadowOf(running.get(name).get()).getStopSelfId();
    return shadowOf(running.get(name).get()).isStoppedBySelf()
        && (id == 0 || id == startIds.get(name));
  }

  /** The class name of the app's service that intent starts, or null for another app's. */
  private static String name(Intent intent) {
    ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
    return info == null ? null : info.serviceInfo.name;
  }

  /**
   * The services the app asked to start since the last look, not run: the app's by class name,
   * another app's by action.
   */
  public static List<String> takeStartedServices() {
    List<String> names = new ArrayList<>(others);
    others.clear();
    Intent started;
    while ((started = shadowOf(app()).getNextStartedService()) != null) {
      String name = name(started);
      names.add(name != null ? name : started.getAction());
    }
    return names;
  }

  /** Starts the local server as the app does and waits until it is healthy (under this rule). */
  public static LocalServerControllerService startLocalServer() {
    LocalServerControllerService.startNow(app());
    runStartedServices();
    awaitHealthy();
    return running(LocalServerControllerService.class);
  }

  public static void awaitHealthy() {
    waitUntil("the local server is healthy", () -> LocalServerControllerService
        .getLocalServerState(EventBus.getDefault()) == LocalServerState.HEALTHY);
  }

  /**
   * Logs in through the local server and the backends' stand-in, as the login screen does with
   * each service's account; the first is the primary one.
   */
  public static User logIn(ExternalType... types) {
    List<AuthData> auths = new ArrayList<>();
    for (ExternalType type : types) {
      auths.add(new AuthData.Builder().setType(type)
          .setOAuth2("test." + type.name(), null, System.currentTimeMillis() + 3600000L).build());
    }
    User user = SignedIn.userManager(app()).login(auths).toBlocking().single();
    assertEquals(types[0], user.getPrimaryType());
    return user;
  }

  /** The connected network is of this ConnectivityManager type (-1: none); the system says so. */
  public static void network(int type) {
    ConnectivityManager cm =
        (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo active = type < 0 ? null : ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(cm).setActiveNetworkInfo(active);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        type == ConnectivityManager.TYPE_WIFI ? active : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED));
    app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A push message as Play services delivers it: to the user of uid, of the GcmMessageType code
   * type, with a JSON payload, for receivers that hold the app's C2D_MESSAGE permission.
   */
  public static void push(String uid, String type, String payload) {
    String app = app().getPackageName();
    app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app)
        .setPackage(app).putExtra("recipient_uid", uid).putExtra("type", type)
        .putExtra("payload", Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
            Base64.NO_WRAP)), app + ".permission.C2D_MESSAGE");
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The system's sticky battery broadcast: level in percent, plugged 0 for on battery. */
  public static void battery(int level, int plugged) {
    app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        .putExtra(BatteryManager.EXTRA_STATUS, plugged != 0
            ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
