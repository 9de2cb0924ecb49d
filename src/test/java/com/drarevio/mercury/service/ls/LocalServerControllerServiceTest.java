package com.drarevio.mercury.service.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app runs the local server, talks to it over files/dsock, and restarts it. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerControllerServiceTest {
  private final BackendStandIn backend = new BackendStandIn(null);
  @Rule public RuleChain hosts = RuleChain.outerRule(backend).around(new AppHost());

  @Test public void reachesHealthyAndAnswersWhatTheServerStored() throws Exception {
    // startLocalServer returns the controller service; its mLocalServerService is the client that
    // talks to the running server.
    LocalServerService server = AppHost.startLocalServer().mLocalServerService;

    AuthData alice = new AuthData.Builder().setType(ExternalType.DROPBOX)
        .setExternalId("alice").setOAuth2("code").build();
    // Both calls block until the server answers with exactly one User.
    User loggedIn = server.loginUser("", Collections.singletonList(alice)).toBlocking().single();
    User stored = server.getUser().toBlocking().single();

    assertEquals(loggedIn.guid, stored.guid);
    assertEquals("alice", stored.primaryAuthData.externalId);
    // The raw backend store must hold the external id, so the login reached the backend.
    assertTrue(backend.store().contains("\"external_id\": \"alice\""));
  }

  /** The service stops itself when its server dies, and Android starts it again. */
  @Test public void aServerThatDiesIsReplacedByANewOne() {
    LocalServerControllerService first = AppHost.startLocalServer();
    // mProcessId holds the pid of the server process the service launched.
    int pid = first.mProcessId.get();
    // ProcessHandle.of is empty when no such process exists, so the assert fails unless a live
    // server was found and destroy was accepted.
    assertTrue(ProcessHandle.of(pid).map(ProcessHandle::destroy).orElse(false));

    // Compares by reference: a different running instance means the service was started again.
    AppHost.waitUntil("the service starts again",
        () -> AppHost.running(LocalServerControllerService.class) != first);
    assertTrue(shadowOf(first).isStoppedBySelf());
    AppHost.awaitHealthy();
    // The replacement server runs in a new process, so its pid differs from the killed one.
    assertNotEquals(pid,
        AppHost.running(LocalServerControllerService.class).mProcessId.get().intValue());
  }
}
