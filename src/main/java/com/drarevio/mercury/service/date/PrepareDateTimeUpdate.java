/*
 * Turns one row of the document query into a content-provider update. The update writes date_year,
 * date_month and date_day, computed from the row's millisecond datetime in either UTC or the
 * device's default zone.
 */
package com.drarevio.mercury.service.date;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.Cursors;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import rx.functions.Func1;

public class PrepareDateTimeUpdate implements Func1<Cursor, ContentProviderOperation> {
  @Inject
  public PrepareDateTimeUpdate() {}

  @Override
  public ContentProviderOperation call(Cursor cursor) {
    final String docKey = Cursors.getString(cursor, "dockey");
    final long datetime = Cursors.getLong(cursor, "datetime");
    // Any stored value other than 1 counts as not local time.
    final boolean isLocaltime = Cursors.getInt(cursor, "is_localtime") == 1;
    // Rows flagged as local time are read in UTC; all others use the default zone. An instant late
    // in a UTC day can fall on the next calendar day in a zone east of UTC, so this flag decides
    // which day gets stored.
    final DateTime parsedDateTime = new DateTime(datetime, isLocaltime ? DateTimeZone.UTC : getDefaultTimeZone());
    final ContentValues cv = new ContentValues();
    cv.put("date_year", parsedDateTime.getYear());
    cv.put("date_month", parsedDateTime.getMonthOfYear());
    cv.put("date_day", parsedDateTime.getDayOfMonth());

    // The target is the documents URI with dockey appended. Allowing a yield lets the provider
    // yield its transaction after this operation while a large batch is applied.
    return ContentProviderOperation.newUpdate(Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, docKey))
        .withValues(cv)
        .withYieldAllowed(true)
        .build();
  }

  /**
   * Kept in its own package-private method, so a subclass can change the zone used for rows that
   * are not local time.
   */
  DateTimeZone getDefaultTimeZone() {
    return DateTimeZone.getDefault();
  }
}
