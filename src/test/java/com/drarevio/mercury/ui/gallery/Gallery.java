package com.drarevio.mercury.ui.gallery;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.Thumbnail;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.service.sync.transforms.IndexDocument;
import com.drarevio.mercury.service.sync.transforms.PrepareDocument;
import com.drarevio.mercury.service.user.SignedIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a sync leaves behind, written without the backends: photo documents of the signed-in
 * user's accounts (SignedIn.as), indexed through the sync's own IndexDocument, which applies them
 * to the provider as the app itself; and the gallery's rows, found and clicked by their text.
 */
public final class Gallery {
  private Gallery() {
  }

  /**
   * Indexes a photo of the service, taken at {@code datetime}, in the album whose "/"-separated
   * folder ids and titles are given ("/" for the service's root), with the given people.
   */
  public static String index(MercuryApp app, ExternalType type, String name, long datetime,
      String albumIds, String albumTitles, String... people) {
    return index(app, type, name, "image/jpeg", "http://photos.invalid/" + name + ".jpg",
        datetime, new Album(albumIds, albumTitles), people);
  }

  /** Indexes a video of the service whose original is at {@code url}. */
  public static String indexVideo(MercuryApp app, ExternalType type, String name, String url) {
    return index(app, type, name, "video/mp4", url, 0, new Album("/", "/"));
  }

  private static String index(MercuryApp app, ExternalType type, String name, String mimeType,
      String url, long datetime, Album album, String... people) {
    List<CustomTag> tags = new ArrayList<>();
    for (String person : people) {
      tags.add(new CustomTag(Tag.createTagId(person, Tag.Category.PEOPLE),
          Tag.create(person, Tag.Category.PEOPLE)));
    }
    String docKey = name + ":" + type.getIntValue();
    Document doc = new Document.Builder(docKey, name, name, type,
        SignedIn.account(type), url, 800, 600, datetime, false, 1000)
        .setMimeType(mimeType)
        .setThumbnails(new Thumbnail("http://photos.invalid/" + name + "-s.jpg", 200, 150))
        .setAlbums(Arrays.asList(album))
        .setCustomTags(tags)
        .build();
    int width = app.getResources().getDisplayMetrics().widthPixels;
    new IndexDocument(app.getContentResolver(), new PrepareDocument(null, width))
        .call(new PhotoDocumentResponse(new PhotoDocument(1, docKey, doc), null));
    return docKey;
  }

  /** The shown view under root whose text is {@code text}, or null. */
  static View text(View root, String text) {
    if (root.isShown() && root instanceof TextView
        && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = text(((ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks the list row that shows {@code text}, once it shows. */
  static void clickRow(View root, String text) {
    AppHost.waitUntil(text + " shows", () -> text(root, text) != null);
    View row = text(root, text);
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
  }

  /**
   * Opens the main view's drawer (its presenter locks it closed to the user's swipe and toggle)
   * and clicks the row that shows {@code text}.
   */
  static void clickDrawerRow(Activity activity, String text) {
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout))
        .openDrawer(GravityCompat.START, false);
    clickRow(activity.getWindow().getDecorView(), text);
  }

  /** Whether the activity shows the view of id. */
  static boolean shown(Activity activity, int id) {
    View view = activity.findViewById(id);
    return view != null && view.isShown();
  }

  /** The number of items in the list under parent, or -1 while there is none. */
  static int count(View parent) {
    View list = parent == null ? null : parent.findViewById(android.R.id.list);
    return list == null || ((RecyclerView) list).getAdapter() == null ? -1
        : ((RecyclerView) list).getAdapter().getItemCount();
  }
}
