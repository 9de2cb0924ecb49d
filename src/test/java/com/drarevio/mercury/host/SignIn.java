package com.drarevio.mercury.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.user.UserManager;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signs a user in as the app does once an account's sign-in succeeded: UserManager.login through
 * the local server, which runs (as the app asked at its start) until the user is in, and the
 * backends' stand-in, which a BackendStandIn rule must be running.
 */
public final class SignIn {
  private SignIn() {
  }

  /** Signs in with a Google Drive account; returns the app's UserManager. */
  public static UserManager asGoogleDriveUser(String email) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    UserManager users = ReflectionHelpers.getField(app, "mUserManager");
    ServiceController<LocalServerControllerService> server = Robolectric.buildService(
        LocalServerControllerService.class, shadowOf(app).getNextStartedService());
    server.create().startCommand(0, 1);
    try {
      for (int i = 0; i < 150 && LocalServerControllerService.getLocalServerState(
          EventBus.getDefault()) != LocalServerControllerService.LocalServerState.HEALTHY; i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
      }
      users.login(Collections.singletonList(
          new AuthData(0, ExternalType.GDRIVE, email, null, null, null, 0, 0, 0)))
          .toBlocking().single();
    } finally {
      server.destroy();
    }
    return users;
  }
}
