/*
 * Wraps another Cursor and logs through Timber each requery, each notification Uri change and each
 * data set observer registration before delegating. Requery and registration entries are tagged
 * with the latest notification Uri so log lines can be tied to their source.
 */
package com.drarevio.mercury.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.net.Uri;

import timber.log.Timber;

/**
 * Helpful for tracking down changes to a cursor.
 */
public class DebugCursor extends CursorWrapper {

  /** Last notification Uri set on this cursor, used for logging. */
  private Uri mNotificationUri;

  @Override
  public boolean requery() {
    // Logs null if setNotificationUri has not been called yet.
    Timber.d("requery: %s", mNotificationUri);
    return super.requery();
  }

  @Override
  public void setNotificationUri(ContentResolver cr, Uri uri) {
    Timber.d("setNotificationUri: %s", uri);
    mNotificationUri = uri;
    super.setNotificationUri(cr, uri);
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    Timber.d("registerDataSetObserver: %s", mNotificationUri);
    super.registerDataSetObserver(observer);
  }

  protected DebugCursor() {
    super(null);
  }

  public DebugCursor(Cursor cursor) {
    super(cursor);
  }
}
