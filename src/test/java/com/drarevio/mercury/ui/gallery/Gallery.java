package com.drarevio.mercury.ui.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.Thumbnail;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.sync.transforms.IndexDocument;
import com.drarevio.mercury.service.sync.transforms.PrepareDocument;
import com.drarevio.mercury.service.user.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a sign-in and a sync leave behind, written without the backends: the settings a login
 * writes (profile, session token, out-of-box run done) with the user manager switched to signed
 * in as its login does, and photo documents indexed through the sync's own IndexDocument, which
 * applies them to the provider as the app itself.
 */
public final class Gallery {
  private Gallery() {
  }

  /**
   * Signs in a user whose linked accounts are one of each given service: the settings that a
   * login writes, and the app's user manager, which reads them only when it is made, switched to
   * signed in through its own changeUserState, as its login does.
   */
  public static void signIn(MercuryApp app, ExternalType... services) throws Exception {
    List<AuthData> linked = new ArrayList<>();
    for (ExternalType type : services) {
      linked.add(new AuthData(1, type, type.name().toLowerCase() + "-account", null, null, null,
          0, 0, 0));
    }
    User user = new User(0, null, 1, linked.get(0), null, linked, null);
    SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    new GsonLocalSetting(Serializers.getGson(), prefs, "api_user_profile").setGsonString(user);
    new StringLocalSetting(prefs, "api_session_token").set("session");
    new BooleanLocalSetting(prefs, "oobe_finish").set(true);

    Field field = MercuryApp.class.getDeclaredField("mUserManager");
    field.setAccessible(true);
    Method changeState = UserManager.class.getDeclaredMethod("changeUserState", int.class);
    changeState.setAccessible(true);
    changeState.invoke(field.get(app), 0);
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
        type.name().toLowerCase() + "-account", url, 800, 600, datetime, false, 1000)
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

  /**
   * Lets the app's background queries finish and runs the main looper, animations included.
   */
  public static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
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

  /** Clicks the list row that shows {@code text}. */
  static void clickRow(View root, String text) {
    View row = text(root, text);
    if (row == null) {
      throw new AssertionError("no row shows " + text);
    }
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
  }

  /**
   * Opens the main view's drawer (its presenter locks it closed to the user's swipe and toggle)
   * and clicks the row that shows {@code text}.
   */
  static void clickDrawerRow(Activity activity, String text) throws InterruptedException {
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout))
        .openDrawer(GravityCompat.START, false);
    clickRow(activity.getWindow().getDecorView(), text);
    settle();
  }
}
