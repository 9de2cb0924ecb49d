/*
 * Indexes four photos with people tags, two of them in a Trips folder and two in the root. It then
 * walks three views: the timeline's count, the calendar's per-year counts and one month's grid,
 * and the search's list leading to a person's grid. Each check waits on view contents, because
 * loading finishes after the click returns.
 */
package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static com.drarevio.mercury.ui.gallery.Gallery.clickDrawerRow;
import static com.drarevio.mercury.ui.gallery.Gallery.clickRow;
import static com.drarevio.mercury.ui.gallery.Gallery.count;
import static com.drarevio.mercury.ui.gallery.Gallery.text;

import android.view.View;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.user.SignedIn;
import com.drarevio.mercury.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timeline, the calendar and the search, each on the provider's photos. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
  @Test public void timelineCalendarAndSearchShowTheirPhotos() throws Exception {
    MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
    SignedIn.as(app, ExternalType.DROPBOX);
    // 2014-05-15, 2014-05-20, 2014-03-14 and 2013-12-15, at noon UTC
    Gallery.index(app, ExternalType.DROPBOX, "beach", 1400155200000L, "trips", "Trips", "Ann");
    Gallery.index(app, ExternalType.DROPBOX, "city", 1400587200000L, "trips", "Trips",
        "Ann", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "park", 1394798400000L, "/", "/", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "snow", 1387108800000L, "/", "/");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    // The timeline has no album filter, so every indexed photo counts, 4 in all.
    waitUntil("the timeline shows the four photos",
        () -> count(activity.findViewById(R.id.timeline)) == 4);

    // Three timestamps share a year and one falls in the year before, giving the year headers
    // "(3)" and "(1)".
    clickDrawerRow(activity, "Calendar");
    // A year header with its count, then its months, newest first
    waitUntil("the calendar counts the photos of each year",
        () -> text(root, "(3)") != null && text(root, "(1)") != null);
    // May holds beach and city, hence 2.
    clickRow(root, "May");
    waitUntil("May's two photos show",
        () -> count(activity.findViewById(R.id.simple_photo_grid_view)) == 2);

    clickDrawerRow(activity, "Search");
    // "Trips" appearing shows the search page has loaded its choices.
    waitUntil("the search offers the albums", () -> text(root, "Trips") != null);
    // Bob is tagged on city and park, hence 2.
    clickRow(root, "Bob");
    waitUntil("Bob's two photos show",
        () -> count(activity.findViewById(R.id.simple_photo_grid_view)) == 2);
  }
}
