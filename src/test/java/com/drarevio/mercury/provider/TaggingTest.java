package com.drarevio.mercury.provider;

import static com.drarevio.mercury.provider.Fixtures.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** Writes that go through the local server: tags, and a partner's cloud-gallery columns. */
@RunWith(RobolectricTestRunner.class)
public class TaggingTest {
  private final BackendStandIn backends = new BackendStandIn(null);
  @Rule public RuleChain hosts = RuleChain.outerRule(backends).around(new AppHost());

  private final Application app = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = app.getContentResolver();

  /**
   * Tag, untag and a partner's update of the cloud-gallery columns reach the index and the local
   * server.
   */
  @Test public void tagsAndPartnerUpdatesReachTheIndexAndTheServer() throws Exception {
    AppHost.startLocalServer();
    String account = AppHost.logIn(ExternalType.DROPBOX).primaryAuthData.externalId;
    // Indexes a single document, keyed p1:2, under the logged-in account's external id, so every
    // later query sees one row.
    Fixtures.index(app, Fixtures.json("p1:2", account, "http://h/p1", "http://h/t1", ""));

    Bundle tag = new Bundle();
    tag.putString("tag_name", "tea");
    tag.putStringArrayList("tag_docs", new ArrayList<>(asList("p1:2")));
    // The tag call answers with the new tag's URI; its last path segment is the id that the
    // documents/tags/<id> path and the untag call expect.
    String tagId = Uri.parse(call("tag", tag).getString("tag_uri")).getLastPathSegment();
    assertEquals(asList("p1:2"), column(query("documents/tags/" + tagId), "dockey"));

    Bundle untag = new Bundle();
    untag.putString("tag_id", tagId);
    untag.putStringArrayList("tag_docs", new ArrayList<>(asList("p1:2")));
    // The count is 1 because one of the named documents carried the tag; the follow-up query
    // proves the link is gone.
    assertEquals(1, call("untag", untag).getInt("untagged"));
    assertEquals(asList(), column(query("documents/tags/" + tagId), "dockey"));

    // A partner whose signing key is known may set the cloud-gallery columns, and only those.
    Fixtures.trustGallery(app, Fixtures.installGallery(app));
    // Later provider calls now look as if they come from the partner app, whose signature was just
    // trusted.
    ShadowBinder.setCallingUid(Fixtures.OTHER_APP);
    Uri p1 = Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, "p1:2");
    ContentValues folder = new ContentValues();
    folder.put("virtual_folder", "desk");
    // The update targets one document by key and changes one row, so it returns 1.
    assertEquals(1, resolver.update(p1, folder, null, null));
    ContentValues title = new ContentValues();
    title.put("virtual_folder", "desk");
    title.put("title", "mine");
    try {
      // Setting title together with the allowed column must throw rather than return a count, so
      // fail() is only reached if the write got through.
      resolver.update(p1, title, null, null);
      fail("a partner changed a document's title");
    } catch (PhotoPlatformException e) {
      // The test expects the rejection to carry code 2.
      assertEquals(2, e.getCode());
    }
    // Resets the calling uid so the queries below run as the app itself and not as the partner.
    ShadowBinder.reset();
    assertEquals(asList("desk"), column(query("documents"), "virtual_folder"));
    // The title still reads p1:2, so the rejected update did not write "mine".
    assertEquals(asList("p1:2"), column(query("documents"), "title"));

    // The local server passes the changes on to the backend.
    Fixtures.provider(app).mLocalServerService.syncUpPhotoDocuments().toBlocking().single();
    String store = backends.store();
    // The raw store is the failure message; the tag id and "desk" must have reached the backend,
    // and the rejected title must not.
    assertTrue(store, store.contains(tagId) && store.contains("desk") && !store.contains("mine"));
  }

  /**
   * The method name selects the provider operation and the extras carry its arguments; the string
   * argument is unused here, so it is null.
   */
  private Bundle call(String method, Bundle extras) {
    return resolver.call(PhotoPlatformContract.AUTHORITY_URI, method, null, extras);
  }

  /**
   * The path is relative to the provider's authority; with no projection, selection or sort, every
   * column comes back.
   */
  private Cursor query(String path) {
    return resolver.query(Uri.withAppendedPath(PhotoPlatformContract.AUTHORITY_URI, path),
        null, null, null, null);
  }
}
