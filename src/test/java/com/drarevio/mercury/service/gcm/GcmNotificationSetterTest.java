package com.drarevio.mercury.service.gcm;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21: once the local server is healthy, a logged-in app registers for push messages with
 * Play services and hands the registration id to the local server, which gives it to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmNotificationSetterTest {
  private final BackendStandIn backend = new BackendStandIn(null);
  @Rule public RuleChain hosts = RuleChain.outerRule(backend).around(new AppHost());

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void aLoggedInAppRegistersWhenTheServerBecomesHealthy() {
    AppHost.startLocalServer();
    AppHost.logIn(ExternalType.DROPBOX);

    LocalServerControllerService.restartNow(app);
    AppHost.runStartedServices();
    AppHost.awaitHealthy();
    waitUntil("the app asks Play services for a registration id",
        () -> AppHost.takeStartedServices().contains(GcmNotificationSetter.ACTION_REGISTER));

    // Play services answers; Robolectric delivers to a receiver that requires a permission only
    // what is sent with that permission.
    app.sendBroadcast(new Intent(GcmNotificationSetter.ACTION_REGISTRATION)
        .putExtra("registration_id", "registration-1"), GcmNotificationSetter.PERMISSION_SEND);
    shadowOf(Looper.getMainLooper()).idle();
    waitUntil("the backend has the registration id",
        () -> backend.store().contains("registration-1"));
  }
}
