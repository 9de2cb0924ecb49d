/*
 * Checks that push messages posted through AppHost reach the handler that starts
 * ExternalDocSyncService. One push has an unreadable uid and one a readable uid. Started services
 * are gathered until a sync appears, and the test then requires exactly one.
 */
package com.drarevio.mercury.service.gcm;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.service.sync.ExternalDocSyncService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages, broadcast as Play services delivers them, reach their handlers. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
  @Test public void aDocPushForThePhotoRepositorySyncsAndAnUnreadableOneGoesNoFurther() {
    AppHost.network(ConnectivityManager.TYPE_WIFI);
    String doc = "{\"repo_name\": \"pp\", \"uid\": 1}";
    AppHost.push("ada", "1", doc); // not a uid: the parser cannot read it
    AppHost.push("1", "1", doc);
    List<String> started = new ArrayList<>();
    // takeStartedServices drains its list on each call, so names are gathered across polls to keep
    // any second start visible.
    AppHost.waitUntil("the push starts a sync", () -> {
      started.addAll(AppHost.takeStartedServices());
      return started.contains(ExternalDocSyncService.class.getName());
    });
    // Exactly one sync: the readable push started it and the push with "ada" as its uid started
    // none.
    assertEquals(1, Collections.frequency(started, ExternalDocSyncService.class.getName()));
  }
}
