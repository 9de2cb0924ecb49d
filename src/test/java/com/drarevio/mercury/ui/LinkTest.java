/*
 * Drives LinkActivity for a logged-in user through Robolectric, with BackendStandIn as the outer
 * rule and AppHost inside it. open() logs in, builds the activity and waits for its rows. It also
 * stores the controller in link, which later steps use to reach the activity for started
 * activities, results and resources. Tests then click rows, pick dialog items or answer started
 * activities, and wait on asynchronous results. They check both the views and what the backend's
 * store recorded. A single backend instance serves as the rule and as the store read by stored()
 * and UiHost.linkedInStore, so assertions see exactly what this test's screen sent.
 */
package com.drarevio.mercury.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;
import com.drarevio.mercury.service.user.SignedIn;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.view.AboutView;
import com.drarevio.mercury.ui.view.DropboxLinkItemView;
import com.drarevio.mercury.ui.view.FacebookLinkItemView;
import com.drarevio.mercury.ui.view.FlickrLinkItemView;
import com.drarevio.mercury.ui.view.GdriveLinkItemView;
import com.drarevio.mercury.ui.view.InstagramLinkItemView;
import com.drarevio.mercury.ui.view.LinkAboutItemView;
import com.drarevio.mercury.ui.view.LinkSettingItemView;
import com.drarevio.mercury.ui.view.LinkSyncItemView;
import com.drarevio.mercury.ui.view.PicasaLinkItemView;
import com.drarevio.mercury.ui.view.SecondaryLinkItemView;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The link screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LinkTest {
  /**
   * Its sources list decides which services the backend makes available, and rows() counts the
   * screen's rows against that.
   */
  private final BackendStandIn backend =
      new BackendStandIn(BackendStandIn.CLOUDS).sources(2, 3, 4, 6, 10, 11);
  /**
   * The backend is the outer rule, so it is set up before AppHost and torn down after it.
   */
  @Rule public RuleChain hosts = RuleChain.outerRule(backend).around(new AppHost());

  /**
   * Set only by open(). Tests that call link.get() must call open() first.
   */
  private ActivityController<LinkActivity> link;

  /**
   * Runs before every test, loggedOut() included.
   */
  @Before public void startLocalServer() {
    AppHost.startLocalServer();
  }

  /** Logs in with the accounts (the first is primary), opens the link screen, shows its rows. */
  private ListView open(ExternalType... accounts) {
    AppHost.logIn(accounts);
    // setup() creates, starts and resumes the activity. The rows fill in asynchronously, so the
    // about row is awaited as the sign the list is ready.
    link = Robolectric.buildActivity(LinkActivity.class).setup();
    ListView list = link.get().findViewById(android.R.id.list);
    AppHost.waitUntil("the link rows show",
        () -> UiHost.find(list, LinkAboutItemView.class) != null);
    return list;
  }

  /** Clicks the row's checkbox, as the user links or unlinks it. */
  private static <T extends SecondaryLinkItemView> T check(ListView list, Class<T> type) {
    // The row must be shown, since find's result is used without a null check.
    T row = UiHost.find(list, type);
    row.findViewById(android.R.id.checkbox).performClick();
    return row;
  }

  /** Picks choice in the dialog of the setting row of settingType (0 data, 1 battery usage). */
  private static LinkSettingItemView choose(ListView list, int settingType, int choice) {
    // Only the list's laid-out children are searched, so a setting row that is not among them ends
    // in the AssertionError below.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (row instanceof LinkSettingItemView
          && ((LinkSettingItemView) row).getSettingType() == settingType) {
        UiHost.click(list, row);
        // The choices are the ListView inside the latest alert dialog, and the item at position
        // choice is clicked.
        ListView items = UiHost.find(
            ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(choice), choice, choice);
        return (LinkSettingItemView) row;
      }
    }
    throw new AssertionError("no setting row " + settingType);
  }

  /** Answers OK in the dialog shown last. */
  private static void confirm() {
    // Must follow the step that shows the dialog, since it acts on whichever alert dialog was
    // shown last.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
  }

  /** The list the backends' store keeps under key, e.g. its purge requests. */
  private JSONArray stored(String key) {
    try {
      String store = backend.store();
      // An empty store yields an empty array. Otherwise optJSONArray gives null for a key the
      // store lacks.
      return store.isEmpty() ? new JSONArray() : new JSONObject(store).optJSONArray(key);
    } catch (JSONException e) {
      throw new AssertionError(e);
    }
  }

  private void assertLinked(SecondaryLinkItemView row) throws Exception {
    // The view must show the row as linked, and the store must list the service's int value.
    AppHost.waitUntil(row.getType() + " shows linked", row::isLinked);
    assertTrue(UiHost.linkedInStore(backend).contains(row.getType().getIntValue()));
  }

  /** The rows show the services the backend makes available, sync, settings, about. */
  @Test public void rows() throws Exception {
    ListView list = open(ExternalType.FACEBOOK);
    // Opening the screen records one access request in the backend's store.
    assertEquals(13, list.getCount());
    assertTrue(UiHost.find(list, FacebookLinkItemView.class).isPrimaryAccount());
    for (Class<? extends View> row : Arrays.asList(DropboxLinkItemView.class,
        FlickrLinkItemView.class, GdriveLinkItemView.class, InstagramLinkItemView.class,
        PicasaLinkItemView.class, LinkSyncItemView.class, LinkSettingItemView.class)) {
      assertTrue(row.getSimpleName(), UiHost.find(list, row) != null);
    }
    assertEquals(1, stored("access_requests").length());
  }

  /** Without a user the link screen says so and closes. */
  @Test public void loggedOut() {
    // No logIn here, so the screen shows notlogin_message as a toast and finishes.
    LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
    AppHost.waitUntil("the link screen finishes", activity::isFinishing);
    assertEquals(text(R.string.notlogin_message), ShadowToast.getTextOfLatestToast());
  }

  /** Dropbox links when the user comes back from its sign-in. */
  @Test public void dropbox() throws Exception {
    DropboxLinkItemView row = check(open(ExternalType.FACEBOOK), DropboxLinkItemView.class);
    // Pausing and resuming stands for the user's return from the sign-in, which completes the
    // link.
    link.pause().resume(); // back from Dropbox's sign-in
    assertLinked(row);
  }

  /** Facebook links through its log-in activity's result. */
  @Test public void facebook() throws Exception {
    FacebookLinkItemView row = check(open(ExternalType.GDRIVE), FacebookLinkItemView.class);
    // The log-in activity starts asynchronously. A RESULT_OK with an empty intent then completes
    // the link.
    AppHost.waitUntil("the Facebook log-in starts",
        () -> shadowOf(link.get()).peekNextStartedActivity() != null);
    Intent facebook = shadowOf(link.get()).getNextStartedActivity();
    shadowOf(link.get()).receiveResult(facebook, Activity.RESULT_OK, new Intent());
    assertLinked(row);
  }

  /** Google Drive and Picasa link through the account picker. */
  @Test public void google() throws Exception {
    ListView list = open(ExternalType.FACEBOOK);
    for (Class<? extends SecondaryLinkItemView> type
        : Arrays.asList(GdriveLinkItemView.class, PicasaLinkItemView.class)) {
      // The rows run one after another on the same screen. Each checkbox click starts the account
      // picker, whose result carries the account name under "authAccount".
      SecondaryLinkItemView row = check(list, type);
      Intent picker = shadowOf(link.get()).getNextStartedActivity();
      shadowOf(link.get()).receiveResult(picker, Activity.RESULT_OK,
          new Intent().putExtra("authAccount", "ada@example.com"));
      assertLinked(row);
    }
  }

  /** Flickr links through the OAuth 1.0a dialog. */
  @Test public void flickr() throws Exception {
    // No started activity is answered here: the dialog's flow completes within the hosts.
    assertLinked(check(open(ExternalType.FACEBOOK), FlickrLinkItemView.class));
  }

  /** Instagram links through the OAuth 2 dialog. */
  @Test public void instagram() throws Exception {
    assertLinked(check(open(ExternalType.FACEBOOK), InstagramLinkItemView.class));
  }

  /** Unlinking after the confirm dialog unlinks and purges the account. */
  @Test public void unlink() throws Exception {
    // Dropbox is already linked here, so the click asks to unlink and confirm() answers OK.
    DropboxLinkItemView row =
        check(open(ExternalType.FACEBOOK, ExternalType.DROPBOX), DropboxLinkItemView.class);
    confirm();
    // The purge reaches the backend asynchronously, and its first entry must name Dropbox's source
    // and external id "ada".
    AppHost.waitUntil("the backends purge Dropbox", () -> stored("purges").length() > 0);
    JSONObject purge = stored("purges").getJSONObject(0);
    assertEquals(ExternalType.DROPBOX.getIntValue(), purge.getInt("source"));
    assertEquals("ada", purge.getString("external_id"));
    assertFalse(UiHost.linkedInStore(backend).contains(ExternalType.DROPBOX.getIntValue()));
    assertFalse(row.isLinked());
  }

  /**
   * A linked row counts the account's photos in the provider, and the push that tells the first
   * crawl's total settles the count.
   */
  @Test public void photoCount() {
    ListView list = open(ExternalType.FACEBOOK, ExternalType.DROPBOX);
    // Allows mobile data, without which the sync click starts no sync (see settings()).
    choose(list, 0, 1); // sync over mobile data too
    TextView count = UiHost.find(list, DropboxLinkItemView.class).findViewById(R.id.num);
    LinkSyncItemView sync = UiHost.find(list, LinkSyncItemView.class);
    UiHost.click(list, sync);
    // Before the push, the row counts the provider's Dropbox photos.
    AppHost.waitUntil("the row counts Dropbox's photos",
        () -> count.getText().toString().endsWith("2 files"));
    // The first_docs_crawled push reports 2 docs, and the count must then equal the plural string
    // for 2.
    AppHost.push("1", "7", "{\"type\": \"first_docs_crawled\", \"content\": {\"source_type\": 2,"
        + " \"source_id\": \"ada\", \"docs\": 2, \"ver\": 1}}");
    String files = link.get().getResources().getQuantityString(R.plurals.number_of_files, 2, 2);
    AppHost.waitUntil("the count settles", () -> count.getText().toString().equals(files));
  }

  /** The data and battery settings decide whether "Sync now" syncs, or why not. */
  @Test public void settings() {
    ListView list = open(ExternalType.FACEBOOK);
    // Drains services started while opening, so the later checks see only those a sync click
    // starts.
    AppHost.takeStartedServices();
    // With the default data setting, the sync row shows network_disallow and
    // ExternalDocSyncService is not started.
    LinkSyncItemView sync = UiHost.click(list, LinkSyncItemView.class);
    assertEquals(text(R.string.network_disallow), text(sync, android.R.id.text2));
    assertFalse(AppHost.takeStartedServices().contains(ExternalDocSyncService.class.getName()));

    // Choice 1 of the data setting shows wifi_or_data_plan, after which a sync click starts the
    // service.
    LinkSettingItemView data = choose(list, 0, 1);
    assertEquals(text(R.string.wifi_or_data_plan), text(data, android.R.id.text2));
    UiHost.click(list, sync);
    assertTrue(AppHost.takeStartedServices().contains(ExternalDocSyncService.class.getName()));

    // Choice 1 of the battery setting shows only_when_charging. The next sync click then shows
    // power_disallow instead of syncing.
    LinkSettingItemView battery = choose(list, 1, 1);
    assertEquals(text(R.string.only_when_charging), text(battery, android.R.id.text2));
    UiHost.click(list, sync);
    assertEquals(text(R.string.power_disallow), text(sync, android.R.id.text2));
  }

  /** Signing out from the primary row's menu logs out and closes the screen. */
  @Test public void logout() {
    FacebookLinkItemView primary =
        UiHost.find(open(ExternalType.FACEBOOK), FacebookLinkItemView.class);
    // button1 opens the primary row's logout popup, and its item 0 asks for the confirm answered
    // below.
    primary.findViewById(android.R.id.button1).performClick();
    ListView menu = UiHost.find(primary.mLogoutPopupWindow.getContentView(), ListView.class);
    menu.performItemClick(menu.getChildAt(0), 0, 0);
    confirm();
    AppHost.waitUntil("the link screen finishes", link.get()::isFinishing);
    // After logout the user is neither logged in nor in an expired session, and no profile stays
    // cached.
    UserManager users = SignedIn.userManager(link.get());
    assertFalse(users.isLoggedInOrSessionExpired());
    assertNull(users.getCachedUserProfile());
  }

  /** The about screen's privacy and terms rows show their HTML pages. */
  @Test public void about() throws Exception {
    UiHost.click(open(ExternalType.FACEBOOK), LinkAboutItemView.class);
    View window = link.get().getWindow().getDecorView();
    AppHost.waitUntil("the about screen shows", () -> UiHost.find(window, AboutView.class) != null);
    ListView rows = UiHost.find(window, AboutView.class).findViewById(android.R.id.list);
    // Pairs of the about list's row position and the raw resource whose HTML that row's dialog
    // must load.
    int[][] rowAndPage = {{2, R.raw.privacy}, {3, R.raw.term}};
    for (int[] row : rowAndPage) {
      rows.performItemClick(rows.getChildAt(row[0]), row[0], row[0]);
      WebView page = UiHost.find(
          ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class);
      AppHost.waitUntil("the page loads", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
      // The raw page, read as UTF-8, must equal the data handed to the WebView's
      // loadDataWithBaseURL.
      try (InputStream raw = link.get().getResources().openRawResource(row[1])) {
        assertEquals(new String(raw.readAllBytes(), "UTF-8"),
            shadowOf(page).getLastLoadDataWithBaseURL().data);
      }
    }
  }

  private static String text(int res) {
    return RuntimeEnvironment.getApplication().getString(res);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
