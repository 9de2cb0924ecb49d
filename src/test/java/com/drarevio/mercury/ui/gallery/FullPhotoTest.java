/*
 * Indexes four root photos of one service with descending timestamps and people tags. It taps the
 * second timeline row to open the full-screen pager, opens its explore tab, and waits until the
 * related list on that photo's page holds 2 items. Then it taps download and checks that
 * DownloadManager got one request for the photo's original URL, the one Gallery.index builds from
 * the name.
 */
package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDownloadManager;

/** A photo full-screen, the photos related to it, and downloading its original. */
@RunWith(RobolectricTestRunner.class)
public class FullPhotoTest {
  @Test public void tapOpensPagerWhoseExploreTabListsRelatedPhotosAndDownloads() throws Exception {
    MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
    SignedIn.as(app, ExternalType.DROPBOX);
    // Timestamps fall from beach to cat, so the newest-first timeline reads beach, city, park,
    // cat.
    Gallery.index(app, ExternalType.DROPBOX, "beach", 1400000300000L, "/", "/", "Ann");
    Gallery.index(app, ExternalType.DROPBOX, "city", 1400000200000L, "/", "/", "Ann", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "park", 1400000100000L, "/", "/", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "cat", 1400000000000L, "/", "/");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The timeline, newest first: tap "city".
    RecyclerView timeline = (RecyclerView) activity.findViewById(android.R.id.list);
    waitUntil("the timeline shows the photos", () -> timeline.getChildCount() == 4);
    // Child 1 is city.
    timeline.getChildAt(1).performClick();

    waitUntil("the photo shows full-screen with its explore tab", () -> Gallery.shown(activity,
        R.id.full_photo_view) && Gallery.shown(activity, android.R.id.button1));
    View pager = activity.findViewById(R.id.full_photo_view);
    // android.R.id.button1 is the explore tab whose presence was awaited above.
    activity.findViewById(android.R.id.button1).performClick();
    waitUntil("the two photos related to city show", () -> {
      // The page is looked up by the Integer tag 1, the position city had in the timeline.
      View page = pager.findViewWithTag(1);
      RecyclerView related = page == null ? null : page.findViewById(R.id.explore_list);
      // Two related photos: beach shares Ann and park shares Bob, while cat has no people.
      return related != null && related.isShown() && related.getAdapter().getItemCount() == 2;
    });

    activity.findViewById(R.id.btn_download).performClick();
    ShadowDownloadManager downloads =
        shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    waitUntil("the original downloads", () -> downloads.getRequestCount() == 1);
    assertEquals("http://photos.invalid/city.jpg",
        shadowOf(downloads.getRequest(0)).getUri().toString());
  }
}
