/*
 * Tests PhotoPlatformProvider through the ContentResolver, as the app and other apps reach it.
 * Documents are indexed through Fixtures as the sync would index them. ShadowBinder.setCallingUid
 * then switches the caller to OTHER_APP, and Fixtures.installGallery and trustGallery make that
 * uid a partner whose key the provider knows. The private helpers wrap resolver calls, and
 * assertRefused expects a PhotoPlatformException carrying a given code.
 */
package com.drarevio.mercury.provider;

import static com.drarevio.mercury.provider.Fixtures.OTHER_APP;
import static com.drarevio.mercury.provider.Fixtures.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.user.SignedIn;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoPlatformProviderTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = app.getContentResolver();

  @Test public void queriesGiveTheLinkedAccountsDocumentsToTheAppAndToKnownPartnersOnly()
      throws Exception {
    // Before any sign-in the documents query is refused with code 8, the same code hideItems gets
    // below while logged out.
    assertRefused(8, "documents");

    SignedIn.as(app, ExternalType.DROPBOX);
    // The tag key appears both in p1's custom_tags and in the documents/tags path below.
    String tea = "9:0:dGVh";
    Fixtures.index(app,
        Fixtures.json("p1:2", "dropbox-1", "http://h/p1", "http://h/t1",
            "\"albums\": [{\"id\": \"trip\", \"title\": \"Trip\"}], \"custom_tags\":"
                + " [{\"key\": \"" + tea + "\", \"value\": {\"name\": \"tea\", \"category\": 0}}]"),
        // An account the user has not linked, and a photo of this device.
        Fixtures.json("p2:2", "dropbox-2", "http://h/p2", "http://h/t2", ""),
        Fixtures.json("p3:9", "device-1", "http://h/p3", "http://h/t3", ""));

    // Fixtures.json reads the source type from the text after ':', so p1 and p2 are type 2 and p3
    // is type 9. p2 shares p1's type but not its source_id and is left out.
    assertEquals(asList("p1:2", "p3:9"), column(query("documents"), "dockey"));
    assertEquals(asList("tea"), column(query("tags"), "tag_name"));
    // Only p1 carries the tag, so the single tag counts one document.
    assertEquals(asList("1"), column(query("tags"), "num_docs"));
    assertEquals(asList("p1:2"), column(query("documents/tags/" + tea), "dockey"));
    // The folder id comes from p1's albums entry; folder rows name their documents in child_doc.
    assertEquals(asList("p1:2"), column(query("documents/folders/trip"), "child_doc"));
    // Two rows, each with a count of 1.
    assertEquals(asList("1", "1"), column(query("stats"), "count"));

    // Another app is refused, even under a partner's package name, until its key is known; then
    // it sees the linked accounts' documents but not the device's, nor the self-only tables.
    Signature key = Fixtures.installGallery(app);
    ShadowBinder.setCallingUid(OTHER_APP);
    // An installed package under a partner's name is still refused, with code 2, while its key is
    // unknown.
    assertRefused(2, "documents");
    Fixtures.trustGallery(app, key);
    // Once trusted, the partner sees p1 but not p3.
    assertEquals(asList("p1:2"), column(query("documents"), "dockey"));
    // originals and thumbnails stay refused even for a trusted partner.
    assertRefused(2, "originals");
    assertRefused(2, "thumbnails");
  }

  @Test public void aThumbnailStreamsFromItsUrlThenFromTheDiskCache() throws Exception {
    byte[] image = "a tiny image's bytes".getBytes("UTF-8");
    // Port 0 lets the system choose a free port, which getAddress().getPort() reads back to build
    // the thumbnail URL.
    HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    host.createContext("/t1.jpg", exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
      // The length is exact, so the response has no chunked encoding and closes after the image.
      exchange.sendResponseHeaders(200, image.length);
      exchange.getResponseBody().write(image);
      exchange.close();
    });
    host.start();
    // The path is thumbnails/<dockey>/<index>; index 0 is the first entry of the document's
    // thumbnails list.
    Uri thumbnail = Uri.withAppendedPath(PhotoPlatformContract.AUTHORITY_URI, "thumbnails/p1:2/0");
    try {
      SignedIn.as(app, ExternalType.DROPBOX);
      Fixtures.index(app, Fixtures.json("p1:2", "dropbox-1", "http://h/p1",
          "http://localhost:" + host.getAddress().getPort() + "/t1.jpg", ""));
      assertArrayEquals(image, read(thumbnail));
    } finally {
      host.stop(0);
    }
    // The server is stopped by now, so equal bytes show that the provider kept the first fetch.
    assertArrayEquals(image, read(thumbnail));

    // A partner may open thumbnails, once its key is known.
    Signature key = Fixtures.installGallery(app);
    ShadowBinder.setCallingUid(OTHER_APP);
    try {
      // An unknown caller fails with code 2 when opening a file, as it does when querying.
      resolver.openFileDescriptor(thumbnail, "r");
      fail("an unknown app opened a thumbnail");
    } catch (PhotoPlatformException e) {
      assertEquals(2, e.getCode());
    }
    Fixtures.trustGallery(app, key);
    // The server is still down, so the trusted partner is served from the kept copy.
    assertArrayEquals(image, read(thumbnail));
  }

  @Test public void downloadImageEnqueuesTheOriginalWithTheHeadersItsHostNeeds() {
    SignedIn.as(app, ExternalType.DROPBOX);
    String dropbox = "https://api-content.dropbox.com/1/files/auto/p1.jpg";
    Fixtures.index(app,
        Fixtures.json("p1:2", "dropbox-1", dropbox, "http://h/t1", ""),
        Fixtures.json("p4:2", "dropbox-1", "https://h/api/image/purl?k=p4", "http://h/t4", ""));

    DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    // download() asks the provider's downloadImage call for the document's original and returns
    // the DownloadManager id.
    long id = download("p1:2");
    ShadowDownloadManager.ShadowRequest dropboxRequest =
        shadowOf(shadowOf(downloads).getRequest(id));
    assertEquals(Uri.parse(dropbox), dropboxRequest.getUri());
    // The Dropbox URL gets exactly one header, a bearer token for the signed-in account.
    assertEquals(asList(Pair.create("Authorization", "Bearer dropbox-token")),
        dropboxRequest.getRequestHeaders());
    assertEquals("image/jpeg", dropboxRequest.getMimeType());
    // The other host's URL gets three different headers instead, in this order.
    assertEquals(asList(Pair.create("X-Htc-Session-Token", "session"),
            Pair.create("X-Htc-Application-Id", "1"),
            Pair.create("X-Htc-Rest-Api-Key", "YOUR_API_KEY")),
        shadowOf(shadowOf(downloads).getRequest(download("p4:2"))).getRequestHeaders());

    // A click on DownloadManager's notification reaches the app's receiver, which opens the
    // downloads.
    app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[] { id }));
    // Idling delivers the broadcast to the app's receiver before the started activity is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
        shadowOf(app).getNextStartedActivity().getAction());
  }

  @Test public void callsAnswerTheAppAndHideItemsHidesAFolderWithItsDocuments()
      throws Exception {
    assertEquals(3, call("getUserState", Bundle.EMPTY).getInt("userState"));
    // The version before indexing is the baseline for the check after it.
    long version = call("getVersion", Bundle.EMPTY).getLong("version");
    try {
      // While logged out, hideItems is refused with code 8.
      call("hideItems", Bundle.EMPTY);
      fail("hideItems answered a logged-out user");
    } catch (PhotoPlatformException e) {
      assertEquals(8, e.getCode());
    }

    SignedIn.as(app, ExternalType.DROPBOX);
    // A Dropbox album's id is its folder's path.
    String trip = "\"albums\": [{\"id\": \"/trip\", \"title\": \"/Trip\"}]";
    Fixtures.index(app,
        Fixtures.json("p1:2", "dropbox-1", "http://h/p1", "http://h/t1", trip),
        Fixtures.json("p2:2", "dropbox-1", "http://h/p2", "http://h/t2", trip),
        Fixtures.json("p3:2", "dropbox-1", "http://h/p3", "http://h/t3", ""));
    // Indexing raises the version, so callers can tell that the data changed.
    assertTrue(call("getVersion", Bundle.EMPTY).getLong("version") > version);

    Bundle hide = new Bundle();
    hide.putBoolean("hiddenOpType", true);
    // The folder is named "trip" while the album id is "/trip"; the test expects the two to match.
    hide.putStringArrayList("hiddenFolders", new ArrayList<>(asList("trip")));
    hide.putStringArrayList("hiddenDocs", new ArrayList<>(asList("p3:2")));
    // 4 = the folder, its two documents p1 and p2, and p3 named on its own.
    assertEquals(4, call("hideItems", hide).getInt("hiddenCount"));
    // All three documents are hidden, which shows the folder hid its documents too.
    assertEquals(asList("1", "1", "1"), column(query("documents"), "hidden"));
    assertEquals(asList("1"), column(query("folders"), "hidden"));

    Signature key = Fixtures.installGallery(app);
    ShadowBinder.setCallingUid(OTHER_APP);
    try {
      // An unknown caller is refused call() with code 2 as well.
      call("getUserState", Bundle.EMPTY);
      fail("an unknown app was answered");
    } catch (PhotoPlatformException e) {
      assertEquals(2, e.getCode());
    }
    Fixtures.trustGallery(app, key);
    // Once trusted, the partner gets userState 0, not the 3 seen before sign-in.
    assertEquals(0, call("getUserState", Bundle.EMPTY).getInt("userState"));
  }

  @Test public void aVersion2DatabaseOpensUpgradedWithItsDocuments() {
    // The tables a version 2 file has: documents before its path, hidden, date and index columns.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        app.getDatabasePath("photo_platform.db"), null);
    // Each entry is a table's name and columns as a version 2 file had them, each created with
    // CREATE TABLE.
    for (String table : asList(
        "documents (_id INTEGER PRIMARY KEY, dockey TEXT UNIQUE, title TEXT, doc_name TEXT,"
            + " source_type INTEGER NOT NULL, source_id TEXT NOT NULL, mime_type TEXT NOT NULL,"
            + " width INTEGER, height INTEGER, thumbnails TEXT, datetime INTEGER NOT NULL,"
            + " is_localtime BOOLEAN NOT NULL DEFAULT FALSE, longitude DOUBLE, latitude DOUBLE,"
            + " file_size INTEGER, duration INTEGER, dedup_hash1 TEXT, dedup_hash2 TEXT,"
            + " dedup_hash3 TEXT, is_whiteboard BOOLEAN, edit_time TEXT, poi TEXT,"
            + " virtual_folder TEXT)",
        "external_thumbnails (_id INTEGER PRIMARY KEY, dockey TEXT, thumbnail_index INTEGER,"
            + " url TEXT)",
        "originals (_id INTEGER PRIMARY KEY, dockey TEXT, url TEXT)",
        "features (_id INTEGER PRIMARY KEY, dockey TEXT, omron_version TEXT)",
        "tags (_id INTEGER PRIMARY KEY, tag_id TEXT, tag_name TEXT, category INTEGER,"
            + " source_type INTEGER)",
        "docs_tags (_id INTEGER PRIMARY KEY, dockey TEXT, tag_id TEXT)",
        "version (_id INTEGER PRIMARY KEY, version INTEGER)")) {
      old.execSQL("CREATE TABLE " + table);
    }
    // Only the NOT NULL columns without defaults are given values.
    old.execSQL("INSERT INTO documents (dockey, source_type, source_id, mime_type, datetime)"
        + " VALUES ('p1:2', 2, 'dropbox-1', 'image/jpeg', 1)");
    // setVersion writes SQLite's user_version. An open helper compares it with its own version to
    // decide whether to upgrade.
    old.setVersion(2);
    old.close();

    SignedIn.as(app, ExternalType.DROPBOX);
    // The query opens the old file, so it passes only if the upgrade kept p1's row.
    assertEquals(asList("p1:2"), column(query("documents"), "dockey"));
  }

  private Bundle call(String method, Bundle extras) {
    // Every call goes to the provider's authority uri with a null arg; the method name and the
    // extras carry the request.
    return resolver.call(PhotoPlatformContract.AUTHORITY_URI, method, null, extras);
  }

  private long download(String dockey) {
    Bundle extras = new Bundle();
    // The original is named by appending the dockey to the Originals content uri, e.g. .../p1:2.
    extras.putParcelable("uri",
        Uri.withAppendedPath(PhotoPlatformContract.Originals.CONTENT_URI, dockey));
    return call("downloadImage", extras).getLong("download_id");
  }

  private byte[] read(Uri uri) throws Exception {
    // AutoCloseInputStream closes the descriptor with the stream, and the read runs to the end of
    // the data.
    try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(
        resolver.openFileDescriptor(uri, "r"))) {
      return IOUtils.toByteArray(in);
    }
  }

  private Cursor query(String path) {
    // No projection, selection or order, so every column comes back in the provider's default
    // order.
    return resolver.query(Uri.withAppendedPath(PhotoPlatformContract.AUTHORITY_URI, path),
        null, null, null, null);
  }

  private void assertRefused(int code, String path) {
    try {
      // close is reached only if the query was answered, and then the test fails.
      query(path).close();
      fail("query of " + path + " was answered");
    } catch (PhotoPlatformException e) {
      // The exception's message is given to assertEquals as the failure text, so a wrong code
      // shows the provider's reason.
      assertEquals(e.getMessage(), code, e.getCode());
    }
  }
}
