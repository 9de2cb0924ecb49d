package com.drarevio.mercury.service.gcm;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.util.Devices;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Once the local server is healthy, a logged-in app registers for push messages with
 * Play services and hands the registration id to the local server, which gives it to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmNotificationSetterTest {
  private final BackendStandIn backend = new BackendStandIn(null);
  @Rule public RuleChain hosts = RuleChain.outerRule(backend).around(new AppHost());

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void aLoggedInAppRegistersWhenTheServerBecomesHealthy() throws Exception {
    AppHost.startLocalServer();
    AppHost.logIn(ExternalType.DROPBOX);

    LocalServerControllerService.restartNow(app);
    AppHost.runStartedServices();
    AppHost.awaitHealthy();
    waitUntil("the backend has the device's registration", () -> registration() != null);
    assertEquals(Devices.uniqueId(), registration().getString("device_id"));
    assertFalse(registration().getString("gcm_registration_id").isEmpty());
  }

  /** The registration the backends' store keeps for the user, or null. */
  private JSONObject registration() {
    try {
      String store = backend.store();
      JSONObject users = store.isEmpty() ? new JSONObject() : new JSONObject(store)
          .getJSONObject("users");
      return users.length() == 0 ? null
          : users.getJSONObject(users.keys().next()).optJSONObject("notification");
    } catch (JSONException e) {
      throw new AssertionError(e);
    }
  }
}
