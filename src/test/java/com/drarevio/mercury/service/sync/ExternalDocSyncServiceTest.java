package com.drarevio.mercury.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 4: the external doc sync pulls the cloud accounts' documents into the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class ExternalDocSyncServiceTest {
  private static final Uri DOCUMENTS = Uri.parse("content://com.drarevio.mercury.provider/documents");

  private final File clouds = clouds();
  @Rule public BackendStandIn backend = new BackendStandIn(clouds);

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<LocalServerControllerService> server;

  @Before public void serverAndWifi() throws Exception {
    EventBus.getDefault().removeStickyEvent(LocalServerControllerService.LocalServerStateEvent.class);
    server = Robolectric.buildService(LocalServerControllerService.class).create().startCommand(0, 1);

    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(cm).setActiveNetworkInfo(wifi);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After public void stopServer() {
    server.destroy();
    FileUtils.deleteQuietly(clouds);
  }

  @Test public void pullsAndIndexesTheCloudDocumentsOnceLoggedIn() throws Exception {
    // Logged out: the run fails with code 2 and arms no retry alarm.
    ExternalDocSyncService firstRun = runSync();
    assertEquals(2, EventBus.getDefault().getStickyEvent(SyncBatchProgressEvent.class).errorCode);
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    assertNull(shadowOf(alarms).getNextScheduledAlarm());

    LocalServerControllerService.waitToHealth(EventBus.getDefault(), 10).toBlocking().first();
    AuthData alice = new AuthData.Builder().setType(ExternalType.DROPBOX)
        .setExternalId("alice").setOAuth2("code").build();
    firstRun.mUserManager.login(Collections.singletonList(alice)).toBlocking().single();
    runSync();

    assertEquals(List.of("Beach", "Hill"), titles());
  }

  /** Starts the service as Android does and waits until it has handled its intent. */
  private static ExternalDocSyncService runSync() throws InterruptedException {
    ServiceController<ExternalDocSyncService> sync =
        Robolectric.buildService(ExternalDocSyncService.class).create().startCommand(0, 1);
    for (int i = 0; i < 300 && !shadowOf(sync.get()).isStoppedBySelf(); i++) {
      Thread.sleep(100);
    }
    sync.destroy();
    return sync.get();
  }

  private List<String> titles() {
    List<String> titles = new ArrayList<>();
    try (Cursor c = app.getContentResolver().query(DOCUMENTS, new String[] {"title"}, null, null,
        "title")) {
      while (c.moveToNext()) {
        titles.add(c.getString(0));
      }
    }
    return titles;
  }

  /** A Dropbox account "alice" with two photos, in the backends' stand-in's folder layout. */
  private static File clouds() {
    try {
      File account = Files.createTempDirectory("clouds").resolve("dropbox/alice").toFile();
      account.mkdirs();
      for (String title : new String[] {"Beach", "Hill"}) {
        String doc = "{\"title\": \"" + title + "\", \"mime_type\": \"image/jpeg\","
            + " \"media_url\": \"http://localhost/" + title + ".jpg\", \"width\": 640,"
            + " \"height\": 480, \"thumbnails\": [{\"url\": \"http://localhost/" + title
            + "_t.jpg\", \"width\": 64, \"height\": 48}]}";
        Files.write(new File(account, title + ".json").toPath(),
            doc.getBytes(StandardCharsets.UTF_8));
      }
      return account.getParentFile().getParentFile();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
