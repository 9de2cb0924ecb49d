package com.drarevio.mercury.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.ls.LocalServerControllerService.LocalServerState;
import com.drarevio.mercury.service.ls.LocalServerControllerService.LocalServerStateEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.facebook.login.LoginManager;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared setup of the login and link tests: a rule that runs the local server as Android starts
 * it (until HEALTHY, and stops it after the test), waiting while the main looper runs, the
 * services the app asks to start, and a user logged in through the local server. Keep a test's
 * class and method names short (about 30 characters together): the server's unix socket lies in
 * Robolectric's folder for the test, which is named after them, and a socket path has at most 107
 * bytes.
 */
final class UiHost extends ExternalResource {
  /** The app's services that run, by class name, and the last start id each was given. */
  private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private static final Map<String, Integer> startIds = new HashMap<>();
  private ServiceController<LocalServerControllerService> server;

  @Override protected void before() {
    services.clear();
    startIds.clear();
    // A new app has no Facebook token; the stand-in keeps it in memory, which outlives a test.
    LoginManager.getInstance().logOut();
    // A state left on the bus by an earlier test is not this server's.
    EventBus.getDefault().removeStickyEvent(LocalServerStateEvent.class);
    Application app = RuntimeEnvironment.getApplication();
    server = Robolectric.buildService(LocalServerControllerService.class,
        new Intent(app, LocalServerControllerService.class)).create().startCommand(0, 1);
    waitUntil("the local server is healthy", () -> LocalServerControllerService
        .getLocalServerState(EventBus.getDefault()) == LocalServerState.HEALTHY);
  }

  @Override protected void after() {
    for (ServiceController<? extends Service> service : services.values()) {
      service.destroy();
    }
    server.destroy();
    // The app's objects stay subscribed to the process-wide bus that it takes as its own; the
    // next test's app, like a new process, gets a new one.
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
  }

  /** Runs the main looper and the services the app starts until condition holds (or fails). */
  static void waitUntil(String what, BooleanSupplier condition) {
    long until = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting until " + what, System.currentTimeMillis() < until);
      runStartedServices();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Android runs each service that the app starts (Robolectric only records the request): a
   * running one gets the new start, one that stopped itself after its last start is created anew.
   */
  static void runStartedServices() {
    Application app = RuntimeEnvironment.getApplication();
    Intent started;
    while ((started = shadowOf(app).getNextStartedService()) != null) {
      ResolveInfo info = app.getPackageManager().resolveService(started, 0);
      String name = info == null ? null : info.serviceInfo.name;
      if (name == null || name.equals(LocalServerControllerService.class.getName())) {
        continue; // not this app's, or the one the rule runs
      }
      ServiceController<? extends Service> service = services.get(name);
      if (service != null && shadowOf(service.get()).isStoppedBySelf()
          && shadowOf(service.get()).getStopSelfId() == startIds.get(name)) {
        service.destroy();
        service = null;
      }
      if (service == null) {
        try {
          service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started)
              .create();
        } catch (ClassNotFoundException e) {
          throw new AssertionError(e);
        }
        services.put(name, service);
      }
      startIds.merge(name, 1, Integer::sum);
      service.withIntent(started).startCommand(0, startIds.get(name));
    }
  }

  /** The app's one UserManager (the Application's injected one). */
  static UserManager userManager() {
    return ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mUserManager");
  }

  /** Logs in through the local server, as the login screen does: the first type is primary. */
  static void logIn(ExternalType... types) {
    List<AuthData> auths = new ArrayList<>();
    for (ExternalType type : types) {
      auths.add(new AuthData.Builder().setType(type)
          .setOAuth2("test." + type.name(), null, System.currentTimeMillis() + 3600000L).build());
    }
    userManager().login(auths).toBlocking().single();
    assertEquals(types[0], userManager().getCachedUserProfile().getPrimaryType());
  }

  /** Clicks the list's row that is a view of type, as the user taps it. */
  static <T extends View> T click(ListView list, Class<T> type) {
    return click(list, find(list, type));
  }

  static <T extends View> T click(ListView list, T row) {
    int position = list.getPositionForView(row);
    list.performItemClick(row, position, list.getItemIdAtPosition(position));
    shadowOf(Looper.getMainLooper()).idle();
    return row;
  }

  /** The app's services asked to start since the last look, taken without running them. */
  static List<String> takeStartedServices() {
    Application app = RuntimeEnvironment.getApplication();
    List<String> names = new ArrayList<>();
    Intent started;
    while ((started = shadowOf(app).getNextStartedService()) != null) {
      ResolveInfo info = app.getPackageManager().resolveService(started, 0);
      if (info != null) {
        names.add(info.serviceInfo.name);
      }
    }
    return names;
  }

  /** The ExternalType ints of the accounts the backends' store links to the user. */
  static Set<Integer> linkedInStore(BackendStandIn backend) throws Exception {
    JSONArray linked = new JSONObject(backend.store()).getJSONObject("users")
        .getJSONObject("1").getJSONObject("user").getJSONArray("linked_auth_data");
    Set<Integer> types = new TreeSet<>();
    for (int i = 0; i < linked.length(); i++) {
      types.add(linked.getJSONObject(i).getInt("type"));
    }
    return types;
  }

  /** The first view under root of the given type, or null. */
  static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
