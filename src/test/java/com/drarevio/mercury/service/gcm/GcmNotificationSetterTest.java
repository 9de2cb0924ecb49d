package com.drarevio.mercury.service.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.user.UserManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 21: once the local server is healthy, a logged-in app registers for push messages with
 * Play services and hands the registration id to the local server, which gives it to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmNotificationSetterTest {
  @Rule public BackendStandIn backend = new BackendStandIn(null);

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<LocalServerControllerService> server;

  @After public void stopServer() {
    server.destroy();
  }

  @Test public void aLoggedInAppRegistersWhenTheServerBecomesHealthy() throws Exception {
    startServer();
    AuthData alice = new AuthData.Builder().setType(ExternalType.DROPBOX)
        .setExternalId("alice").setOAuth2("code").build();
    userManager().login(Collections.singletonList(alice)).toBlocking().single();

    server.destroy();
    startServer();
    Intent register = null;
    for (int i = 0; i < 50 && register == null; i++) {
      Intent started = shadowOf(app).getNextStartedService();
      if (started == null) {
        Thread.sleep(100);
      } else if (GcmNotificationSetter.ACTION_REGISTER.equals(started.getAction())) {
        register = started;
      }
    }
    assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

    // Play services answers; Robolectric delivers to a receiver that requires a permission only
    // what is sent with that permission.
    app.sendBroadcast(new Intent(GcmNotificationSetter.ACTION_REGISTRATION)
        .putExtra("registration_id", "registration-1"), GcmNotificationSetter.PERMISSION_SEND);
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < 50 && !backend.store().contains("registration-1"); i++) {
      Thread.sleep(100);
    }
    assertTrue(backend.store().contains("registration-1"));
  }

  private void startServer() {
    EventBus.getDefault().removeStickyEvent(LocalServerControllerService.LocalServerStateEvent.class);
    server = Robolectric.buildService(LocalServerControllerService.class).create().startCommand(0, 1);
    LocalServerControllerService.waitToHealth(EventBus.getDefault(), 10).toBlocking().first();
  }

  /** The app's own UserManager, as MercuryApp holds it. */
  private UserManager userManager() throws Exception {
    Field field = MercuryApp.class.getDeclaredField("mUserManager");
    field.setAccessible(true);
    return (UserManager) field.get(app);
  }
}
