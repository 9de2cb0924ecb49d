package com.drarevio.mercury.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

/**
 * The host's part of the media store, which a device serves and Robolectric does not: the
 * external images and video tables (content://media/external/images/media and .../video/media,
 * one row by .../#), with the columns the app reads, kept in memory. A test registers it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
 */
public class MediaStoreStandIn extends ContentProvider {
  private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
      + " mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, datetaken INTEGER,"
      + " date_added INTEGER, date_modified INTEGER, latitude REAL, longitude REAL,"
      + " duration INTEGER, bucket_id TEXT, bucket_display_name TEXT";

  private SQLiteDatabase db;

  @Override public boolean onCreate() {
    // A null path opens an in-memory database, so the rows go with the provider and each
    // registration starts empty.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
    db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
    return true;
  }

  @Override public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    // Grouping and having are always null here.
    return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null,
        sortOrder);
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    // insertOrThrow throws on a failed insert rather than returning -1, so the returned uri always
    // carries a real id: .../images/media with new row 5 gives .../images/media/5.
    return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
  }

  @Override public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    return db.update(table(uri), values, where(uri, selection), selectionArgs);
  }

  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    return db.delete(table(uri), where(uri, selection), selectionArgs);
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  private static String table(Uri uri) {
    List<String> path = uri.getPathSegments();
    if (path.size() < 3 || !"external".equals(path.get(0)) || !"media".equals(path.get(2))
        || !(path.get(1).equals("images") || path.get(1).equals("video"))) {
      throw new IllegalArgumentException("Not a table of this media store: " + uri);
    }
    return path.get(1);
  }

  /** The selection, limited to the row of a .../# uri. */
  private static String where(Uri uri, String selection) {
    List<String> path = uri.getPathSegments();
    // With no fourth segment the uri names the whole table, and the selection passes as given,
    // null included.
    if (path.size() < 4) {
      return selection;
    }
    // concatenateWhere puts both parts in parentheses joined by AND: "mime_type=?" on
    // .../video/media/3 gives "(mime_type=?) AND (_id=3)". A non-numeric id makes parseLong throw.
    return DatabaseUtils.concatenateWhere(selection,
        "_id=" + Long.parseLong(path.get(3)));
  }
}
