/*
 * Checks with Robolectric how MercuryApp behaves on the default EventBus from process start. At
 * start the app is registered on the bus, has posted sticky network and power events, and has
 * asked to start two services in order. The other tests post events on that bus and read what the
 * app sent in reply, either as the newest broadcasts or as notifications, so each assertion
 * depends on the order of the posts.
 */
package com.drarevio.mercury.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.data.api.ApiErrors;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.sync.LocalDocSyncService;
import com.drarevio.mercury.service.user.LinkStatusEvent;
import com.drarevio.mercury.service.user.SignedIn;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.util.Batteries;
import com.drarevio.mercury.util.Networks;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process starts, and MercuryApp's rules on the bus. */
@RunWith(RobolectricTestRunner.class)
public class MercuryAppTest {
  /**
   * The Application Robolectric set up for this test, taken as MercuryApp.
   */
  private final MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
  /**
   * The same default bus the app registers on, so events posted here reach it.
   */
  private final EventBus bus = EventBus.getDefault();

  @Test public void startUpInjectsPostsTheStatesAndStartsTheServices() {
    assertTrue(bus.isRegistered(app));
    assertNotNull(bus.getStickyEvent(Networks.NetworkStateEvent.class));
    assertNotNull(bus.getStickyEvent(Batteries.PowerConnectionEvent.class));
    // Started services are read as a queue, so the local server must be the first start request
    // and the doc sync the second.
    assertEquals(LocalServerControllerService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    Intent docSync = shadowOf(app).getNextStartedService();
    assertEquals(LocalDocSyncService.class.getName(), docSync.getComponent().getClassName());
    // The doc sync request carries two changed Uris in its uris_changed list.
    assertEquals(2, docSync.getParcelableArrayListExtra("uris_changed").size());
  }

  @Test public void userAndLinkStatesGoOutAsBroadcasts() {
    bus.post(new UserManager.UserStateChangedEvent(2));
    bus.post(new LinkStatusEvent(1, "source-1", ExternalType.DROPBOX));

    // The two events were posted in order, so their broadcasts are the last two sent, the user
    // state before the link state.
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    Intent user = sent.get(sent.size() - 2);
    assertEquals("com.drarevio.mercury.action.USER_STATE_CHANGE", user.getAction());
    assertEquals(2, user.getIntExtra("extra_state", -1));
    Intent link = sent.get(sent.size() - 1);
    assertEquals("com.drarevio.mercury.action.LINK_STATE_CHANGE", link.getAction());
    assertEquals("source-1", link.getStringExtra("extra_source_id"));
    // The source type travels as the ExternalType's int value.
    assertEquals(ExternalType.DROPBOX.getIntValue(), link.getIntExtra("extra_source_type", -1));
    assertEquals(1, link.getIntExtra("extra_state", -1));
  }

  @Test public void anExpiredSessionIsNotifiedOnceAndGoesOutAsTheUserState() throws Exception {
    // A Google Drive user is signed in first, so there is a session to expire.
    assertTrue(SignedIn.as(app, ExternalType.GDRIVE).isLoggedIn());
    NotificationManager manager =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    bus.post(new ApiErrors.SessionTokenExpiredEvent(false));
    // An expiry event built with false shows no notification.
    assertEquals(0, shadowOf(manager).size());

    bus.post(new ApiErrors.SessionTokenExpiredEvent(true));
    Notification shown =
        shadowOf(manager).getNotification(UserManager.SESSION_TOKEN_EXPIRED_NOTIFICATION_ID);
    assertEquals(LoginActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    assertEquals("com.drarevio.mercury.action.SESSION_TOKEN_EXPIRED_NOTIFICATION_CANCELED",
        shadowOf(shown.deleteIntent).getSavedIntent().getAction());
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // The user state broadcast after the expiry carries state 4.
    assertEquals(4, sent.get(sent.size() - 1).getIntExtra("extra_state", -1));

    // Once the notification is cancelled, a second expiry event does not show it again, so the
    // notice appears only once.
    manager.cancelAll();
    bus.post(new ApiErrors.SessionTokenExpiredEvent(true));
    assertEquals(0, shadowOf(manager).size());
  }
}
