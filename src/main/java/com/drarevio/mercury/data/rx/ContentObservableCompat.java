package com.drarevio.mercury.data.rx;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.drarevio.mercury.util.IOUtils;

import rx.Observable;
import rx.Subscriber;

/**
 * Rx access to content providers.
 */
public final class ContentObservableCompat {
  /**
   * Runs the query on subscription and emits the same cursor once per row, moved to that row, so
   * each value must be read before the next one is emitted. The cursor is closed at the end, also
   * after an error or an unsubscription. A query that yields no cursor completes at once.
   */
  public static Observable<Cursor> fromQuery(final ContentResolver contentResolver, final Uri uri,
      final String[] projection, final String selection, final String[] selectionArgs,
      final String sortOrder) {
    return Observable.create(new Observable.OnSubscribe<Cursor>() {
      @Override public void call(Subscriber<? super Cursor> subscriber) {
        Cursor cursor = null;
        try {
          cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
          if (cursor != null) {
            while (!subscriber.isUnsubscribed() && cursor.moveToNext()) {
              subscriber.onNext(cursor);
            }
          }
          if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
          }
        } catch (Exception e) {
          if (!subscriber.isUnsubscribed()) {
            subscriber.onError(e);
          }
        } finally {
          IOUtils.closeQuietly(cursor);
        }
      }
    });
  }

  private ContentObservableCompat() {
  }
}
