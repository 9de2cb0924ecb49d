/*
 * Checks that LocalDocSyncService indexes the device's MediaStore images into the app provider's
 * documents and folders, and drops a document once its image row is gone. MediaStoreStandIn
 * answers under the MediaStore authority and is seeded with four images, of which only one passes
 * the filters. The user is signed in, the service is started with startNow and run through
 * AppHost, and then the provider is queried. A second run after deleting the image row must leave
 * no documents.
 */
package com.drarevio.mercury.service.sync;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.MediaStoreStandIn;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDocSyncServiceTest {
  @Rule public final AppHost host = new AppHost();

  private final Application app = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = app.getContentResolver();

  @Test public void theDevicesPhotosAreIndexedAsDeviceDocumentsAndLeaveWithTheirRows() {
    AppHost.takeStartedServices(); // the app's start asks for the local server, not needed here
    // Registered under MediaStore.AUTHORITY, so inserts at EXTERNAL_CONTENT_URI and the service's
    // image queries both reach this provider.
    Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    Uri photo = addImage("image/jpeg", 1600, 1200, 250000);
    // Neither a PNG, nor a small picture, nor a small file is indexed.
    addImage("image/png", 1600, 1200, 250000);
    // Each of these rows differs from the indexed one in a single field (type, 80x60 size, 9000
    // bytes), so each filter is checked on its own.
    addImage("image/jpeg", 80, 60, 250000);
    addImage("image/jpeg", 1600, 1200, 9000);

    // SignedIn.as leaves the user logged in before the sync runs.
    SignedIn.as(app, ExternalType.DROPBOX);
    sync();
    // The dockey is the MediaStore row id times 10, joined with ":9". For example, row id 1 gives
    // "10:9".
    String dockey = (ContentUris.parseId(photo) * 10) + ":9";
    assertEquals(asList(dockey + " 9 DSC_1.jpg"), documents());
    // The folder id is the image's bucket_id joined with ":9", and its title comes from
    // bucket_display_name.
    assertEquals(asList("camera-1:9"), cameraFolders());

    resolver.delete(photo, null, null);
    // A second sync after the MediaStore row is deleted removes that document from the provider.
    sync();
    assertEquals(asList(), documents());
  }

  /** Runs LocalDocSyncService as UserManager's login starts it. */
  private void sync() {
    LocalDocSyncService.startNow(app);
    AppHost.runStartedServices();
  }

  /**
   * Every image shares the same path, name, date and bucket, and only type, size and byte count
   * vary. The returned URI's id feeds the expected dockey.
   */
  private Uri addImage(String mimeType, int width, int height, int size) {
    ContentValues values = new ContentValues();
    values.put("_data", "/sdcard/DCIM/Camera/DSC_1.jpg");
    values.put("_display_name", "DSC_1.jpg");
    values.put("mime_type", mimeType);
    values.put("width", width);
    values.put("height", height);
    values.put("_size", size);
    values.put("datetaken", 1420070400000L);
    values.put("bucket_id", "camera-1");
    values.put("bucket_display_name", "Camera");
    return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /**
   * One "dockey source_type title" string per document row, in provider order.
   */
  private List<String> documents() {
    List<String> rows = new ArrayList<>();
    try (Cursor c = resolver.query(PhotoPlatformContract.Documents.CONTENT_URI,
        new String[] { "dockey", "source_type", "title" }, null, null, null)) {
      while (c.moveToNext()) {
        rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getString(2));
      }
    }
    return rows;
  }

  /**
   * folder_id of every folder row titled "Camera".
   */
  private List<String> cameraFolders() {
    List<String> rows = new ArrayList<>();
    try (Cursor c = resolver.query(PhotoPlatformContract.Folders.CONTENT_URI,
        new String[] { "folder_id" }, "title=?", new String[] { "Camera" }, null)) {
      while (c.moveToNext()) {
        rows.add(c.getString(0));
      }
    }
    return rows;
  }
}
