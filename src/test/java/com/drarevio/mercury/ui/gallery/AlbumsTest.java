package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.ui.gallery.Gallery.clickDrawerRow;
import static com.drarevio.mercury.ui.gallery.Gallery.clickRow;
import static com.drarevio.mercury.ui.gallery.Gallery.settle;
import static com.drarevio.mercury.ui.gallery.Gallery.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

/** Job 28: a linked service's albums from the drawer, and hiding one of them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
  @Test public void drawerOpensServiceAlbumsAndMenuHidesOne() throws Exception {
    MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
    Gallery.signIn(app, ExternalType.DROPBOX, ExternalType.FLICKR);
    Gallery.index(app, ExternalType.DROPBOX, "beach", 1400000000000L,
        "trips/summer", "Trips/Summer");
    Gallery.index(app, ExternalType.DROPBOX, "cat", 1400000100000L, "pets", "Pets");
    Gallery.index(app, ExternalType.DROPBOX, "sky", 1400000200000L, "/", "/");
    Gallery.index(app, ExternalType.FLICKR, "tree", 1400000300000L, "parks", "Parks");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    View root = activity.getWindow().getDecorView();
    clickDrawerRow(activity, "Albums");
    clickDrawerRow(activity, "Dropbox");

    // The service's root: its folders and its own photo, none of the other service's.
    assertNotNull(text(root, "Trips"));
    assertNotNull(text(root, "Pets"));
    assertNull(text(root, "Parks"));
    RecyclerView grid = (RecyclerView) activity.findViewById(android.R.id.list);
    assertEquals(3, grid.getAdapter().getItemCount());

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    toolbar.getMenu().performIdentifierAction(R.id.show_hide_album, 0);
    settle();
    clickRow(root, "Pets");
    activity.findViewById(android.R.id.button1).performClick();
    settle();

    assertNotNull(text(root, "Trips"));
    assertNull(text(root, "Pets"));
  }
}
