package com.drarevio.mercury.provider;

import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.util.Base64;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.service.sync.transforms.PrepareDocument;
import com.drarevio.mercury.util.AccessAuthority;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Documents indexed as the sync indexes them, and the callers the provider tells apart. */
public final class Fixtures {
  /** The uid of another app. */
  static final int OTHER_APP = 20001;

  /** A document in the local server's JSON; extra is more of its fields, or "". */
  public static String json(String dockey, String sourceId, String mediaUrl, String thumbnailUrl,
      String extra) {
    return "{\"dockey\": \"" + dockey + "\", \"title\": \"" + dockey + "\","
        + " \"source_type\": " + dockey.substring(dockey.indexOf(':') + 1) + ","
        + " \"source_id\": \"" + sourceId + "\", \"mime_type\": \"image/jpeg\","
        + " \"media_url\": \"" + mediaUrl + "\", \"width\": 640, \"height\": 480,"
        + " \"datetime\": 1420070400000,"
        + " \"thumbnails\": [{\"url\": \"" + thumbnailUrl + "\", \"width\": 64, \"height\": 48}]"
        + (extra.isEmpty() ? "" : ", " + extra) + "}";
  }

  /**
   * Indexes the documents as the external doc sync does (IndexDocuments): each becomes
   * PrepareDocument's operations, applied to the provider by BatchApplier.
   */
  public static void index(Context context, String... documents) {
    // The documents have no coordinates, so PrepareDocument never asks the geocoder.
    PrepareDocument prepare = new PrepareDocument(null, 360);
    BatchApplier applier = new BatchApplier(context.getContentResolver());
    for (String json : documents) {
      Document doc = Serializers.getGson().fromJson(json, Document.class);
      applier.call(prepare.call(new PhotoDocumentResponse(
          new PhotoDocument(1, doc.docKey, doc), null)).getOperations());
    }
  }

  /** The values of one column, row by row; the cursor is closed. */
  public static List<String> column(Cursor cursor, String name) {
    List<String> values = new ArrayList<>();
    try {
      while (cursor.moveToNext()) {
        values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
      }
    } finally {
      cursor.close();
    }
    return values;
  }

  static PhotoPlatformProvider provider(Context context) {
    try (ContentProviderClient client = context.getContentResolver()
        .acquireContentProviderClient(PhotoPlatformContract.AUTHORITY)) {
      return (PhotoPlatformProvider) client.getLocalContentProvider();
    }
  }

  /** Installs a partner's app (the gallery) as OTHER_APP, signed with the returned key. */
  static Signature installGallery(Context context) {
    PackageInfo gallery = new PackageInfo();
    gallery.packageName = "com.htc.album";
    gallery.signatures = new Signature[] { new Signature("0badc0de") };
    shadowOf(context.getPackageManager()).installPackage(gallery);
    shadowOf(context.getPackageManager()).setNameForUid(OTHER_APP, gallery.packageName);
    return gallery.signatures[0];
  }

  /**
   * Lets the provider know the gallery's signing key, as a build that knew its partners' keys
   * would (this one knows none).
   */
  static void trustGallery(Context context, Signature key) throws Exception {
    provider(context).mAuthority = new AccessAuthority.RealAuthority(
        (android.app.Application) context.getApplicationContext(), context.getPackageManager(),
        Collections.singletonMap("com.htc.album", asList(Base64.encodeToString(
            MessageDigest.getInstance("SHA-1").digest(key.toByteArray()), Base64.NO_WRAP))));
  }

  private Fixtures() {
  }
}
