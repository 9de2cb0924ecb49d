/*
 * Signs in with two services and indexes photos for both, then opens Albums and one service from
 * the drawer. It checks that only that service's folders and root photo show. The toolbar's
 * show/hide action then opens a checkable album picker, and checking Pets and confirming removes
 * that album while Trips stays.
 */
package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static com.drarevio.mercury.ui.gallery.Gallery.clickDrawerRow;
import static com.drarevio.mercury.ui.gallery.Gallery.clickRow;
import static com.drarevio.mercury.ui.gallery.Gallery.count;
import static com.drarevio.mercury.ui.gallery.Gallery.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;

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

/** A linked service's albums from the drawer, and hiding one of them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
  @Test public void drawerOpensServiceAlbumsAndMenuHidesOne() throws Exception {
    MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
    SignedIn.as(app, ExternalType.DROPBOX, ExternalType.FLICKR);
    // A nested folder whose top title "Trips" is what the root lists; the second service's "Parks"
    // photo must stay out of this service's view.
    Gallery.index(app, ExternalType.DROPBOX, "beach", 1400000000000L,
        "trips/summer", "Trips/Summer");
    Gallery.index(app, ExternalType.DROPBOX, "cat", 1400000100000L, "pets", "Pets");
    Gallery.index(app, ExternalType.DROPBOX, "sky", 1400000200000L, "/", "/");
    Gallery.index(app, ExternalType.FLICKR, "tree", 1400000300000L, "parks", "Parks");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    clickDrawerRow(activity, "Albums");
    clickDrawerRow(activity, "Dropbox");

    // The service's root: its folders and its own photo, none of the other service's.
    waitUntil("Dropbox's albums show", () -> text(root, "Pets") != null && count(root) == 3);
    // The nested Trips/Summer folder surfaces as "Trips". The count of 3 is Trips, Pets and the
    // root photo "sky".
    assertNotNull(text(root, "Trips"));
    assertNull(text(root, "Parks"));

    Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
    // Runs the menu item directly, without opening the overflow menu.
    toolbar.getMenu().performIdentifierAction(R.id.show_hide_album, 0);
    // Waiting for a CheckedTextView tells the picker's row apart from the album label that has the
    // same text.
    waitUntil("the album picker shows", () -> text(root, "Pets") instanceof CheckedTextView);
    clickRow(root, "Pets");
    // The picker's positive button confirms the checked album as hidden.
    activity.findViewById(android.R.id.button1).performClick();

    // Null means no shown view has that text any more: neither the picker row nor the album.
    waitUntil("Pets is hidden", () -> text(root, "Pets") == null);
    assertNotNull(text(root, "Trips"));
  }
}
