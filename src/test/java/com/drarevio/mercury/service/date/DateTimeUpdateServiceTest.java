/*
 * Checks that DateTimeUpdateService recomputes each indexed photo's date_day from the JVM default
 * zone after that zone changes. Photos taken as local time keep their day. The test indexes two
 * documents at the same instant while the zone is UTC, with the second flagged is_localtime. It
 * then switches the default zone, starts the service and runs it, and reads date_day sorted by
 * document key. The default zone is saved when the test instance is built and restored after the
 * test.
 */
package com.drarevio.mercury.service.date;

import static com.drarevio.mercury.provider.Fixtures.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.provider.Fixtures;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.SignedIn;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUpdateServiceTest {
  @Rule public final AppHost host = new AppHost();

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * DateTimeZone.setDefault is JVM-wide, so the zone in force when the test instance is built is
   * kept here and put back after the test.
   */
  private final DateTimeZone zone = DateTimeZone.getDefault();

  @After public void restoreZone() {
    DateTimeZone.setDefault(zone);
  }

  /** A photo's day follows the device's zone, but a time taken as local time keeps its day. */
  @Test public void theDatesFollowTheDevicesZoneAfterItChanges() {
    AppHost.takeStartedServices(); // the app's start asks for the local server, not needed here
    // UTC is set before indexing so both documents first get the day of the UTC instant.
    DateTimeZone.setDefault(DateTimeZone.UTC);
    SignedIn.as(app, ExternalType.DROPBOX);
    // Taken at 2015-01-01 00:00 UTC.
    Fixtures.index(app,
        Fixtures.json("p1:2", "dropbox-1", "http://h/p1", "http://h/t1", ""),
        Fixtures.json("p2:2", "dropbox-1", "http://h/p2", "http://h/t2", "\"is_localtime\": true"));
    assertEquals(asList("1", "1"), days());

    // New York is UTC−5 in January: 2015-01-01 00:00 UTC becomes 2014-12-31 19:00, so p1 moves to
    // day 31 while the local-time p2 keeps day 1.
    DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
    DateTimeUpdateService.startNow(app);
    // startNow only asks for the service; running the started services makes it do its work before
    // days() reads.
    AppHost.runStartedServices();
    assertEquals(asList("31", "1"), days());
  }

  private java.util.List<String> days() {
    ContentResolver resolver = app.getContentResolver();
    // Sorting by dockey keeps p1:2 before p2:2, so the list order matches the assertions.
    return column(resolver.query(PhotoPlatformContract.Documents.CONTENT_URI, null, null, null,
        "dockey"), "date_day");
  }
}
