package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.ui.gallery.Gallery.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** Job 29: a photo full-screen, the photos related to it, and downloading its original. */
@RunWith(RobolectricTestRunner.class)
public class FullPhotoTest {
  @Test public void tapOpensPagerWhoseExploreTabListsRelatedPhotosAndDownloads() throws Exception {
    MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
    Gallery.signIn(app, ExternalType.DROPBOX);
    Gallery.index(app, ExternalType.DROPBOX, "beach", 1400000300000L, "/", "/", "Ann");
    Gallery.index(app, ExternalType.DROPBOX, "city", 1400000200000L, "/", "/", "Ann", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "park", 1400000100000L, "/", "/", "Bob");
    Gallery.index(app, ExternalType.DROPBOX, "cat", 1400000000000L, "/", "/");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    // The timeline, newest first: tap "city".
    RecyclerView timeline = (RecyclerView) activity.findViewById(android.R.id.list);
    timeline.getChildAt(1).performClick();
    settle();

    View pager = activity.findViewById(R.id.full_photo_view);
    assertTrue(pager.isShown());
    View explore = activity.findViewById(android.R.id.button1);
    assertTrue(explore.isShown());
    explore.performClick();
    settle();
    RecyclerView related = (RecyclerView) pager.findViewWithTag(1).findViewById(R.id.explore_list);
    assertTrue(related.isShown());
    assertEquals(2, related.getAdapter().getItemCount());

    activity.findViewById(R.id.btn_download).performClick();
    // ButterKnife's click debouncer turns clicks back on from the main looper, for every test.
    settle();
    ShadowDownloadManager downloads =
        shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    assertEquals(1, downloads.getRequestCount());
    assertEquals("http://photos.invalid/city.jpg",
        shadowOf(downloads.getRequest(0)).getUri().toString());
  }
}
