package com.drarevio.mercury.service.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService.LocalServerState;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 2: the app runs the local server, talks to it over files/dsock, and restarts it. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerControllerServiceTest {
  @Rule public BackendStandIn backend = new BackendStandIn(null);

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<LocalServerControllerService> controller;

  @Before public void startAsAndroidDoes() {
    EventBus.getDefault().removeStickyEvent(LocalServerControllerService.LocalServerStateEvent.class);
    controller = Robolectric.buildService(LocalServerControllerService.class).create()
        .startCommand(0, 1);
  }

  /** onDestroy asks the server to quit, so no process outlives the test. */
  @After public void stop() {
    controller.destroy();
  }

  @Test public void reachesHealthyAndAnswersWhatTheServerStored() throws Exception {
    awaitHealthy();
    LocalServerService server = controller.get().mLocalServerService;

    AuthData alice = new AuthData.Builder().setType(ExternalType.DROPBOX)
        .setExternalId("alice").setOAuth2("code").build();
    User loggedIn = server.loginUser("", Collections.singletonList(alice)).toBlocking().single();
    User stored = server.getUser().toBlocking().single();

    assertEquals(loggedIn.guid, stored.guid);
    assertEquals("alice", stored.primaryAuthData.externalId);
    assertTrue(backend.store().contains("\"external_id\": \"alice\""));
  }

  @Test public void aServerThatDiesIsReportedAndTheServiceStartsAgain() throws Exception {
    awaitHealthy();
    while (shadowOf(app).getNextStartedService() != null) {
      // MercuryApp's own start requests; only the service's restart matters here.
    }

    int pid = controller.get().mProcessId.get();
    assertTrue(ProcessHandle.of(pid).map(ProcessHandle::destroy).orElse(false));

    Intent restart = null;
    for (int i = 0; i < 50 && restart == null; i++) {
      Thread.sleep(100);
      restart = shadowOf(app).getNextStartedService();
    }
    assertEquals(LocalServerControllerService.class.getName(),
        restart.getComponent().getClassName());
    assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    assertEquals(LocalServerState.DISCONNECTED,
        LocalServerControllerService.getLocalServerState(EventBus.getDefault()));
  }

  private static void awaitHealthy() {
    LocalServerControllerService.waitToHealth(EventBus.getDefault(), 10).toBlocking().first();
    assertEquals(LocalServerState.HEALTHY,
        LocalServerControllerService.getLocalServerState(EventBus.getDefault()));
  }
}
