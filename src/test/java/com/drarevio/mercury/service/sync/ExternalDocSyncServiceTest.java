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
import android.net.Uri;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The external doc sync pulls the cloud accounts' documents into the app's provider. */
@RunWith(RobolectricTestRunner.class)
public class ExternalDocSyncServiceTest {
  private static final Uri DOCUMENTS = Uri.parse("content://com.drarevio.mercury.provider/documents");

  @Rule public RuleChain hosts =
      RuleChain.outerRule(new BackendStandIn(BackendStandIn.CLOUDS)).around(new AppHost());

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void pullsAndIndexesTheCloudDocumentsOnceLoggedIn() {
    AppHost.startLocalServer();
    AppHost.network(ConnectivityManager.TYPE_WIFI);

    // Logged out: the run fails with code 2 and arms no retry alarm.
    sync();
    assertEquals(2, EventBus.getDefault().getStickyEvent(SyncBatchProgressEvent.class).errorCode);
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    assertNull(shadowOf(alarms).getNextScheduledAlarm());

    AppHost.logIn(ExternalType.DROPBOX);
    sync();
    // Each is dated by its EXIF time, or its file's where it has none.
    assertEquals(List.of("beach 1400000000000", "hills 1400000000000"), photos());
  }

  /** Starts the service as DocSyncs does; Android runs it. */
  private void sync() {
    app.startService(new Intent(app, ExternalDocSyncService.class));
    AppHost.runStartedServices();
  }

  /** The indexed photos' titles and dates. */
  private List<String> photos() {
    List<String> photos = new ArrayList<>();
    try (Cursor c = app.getContentResolver().query(DOCUMENTS, new String[] {"title", "datetime"},
        null, null, "title")) {
      while (c.moveToNext()) {
        photos.add(c.getString(0) + " " + c.getLong(1));
      }
    }
    return photos;
  }
}
