/*
 * Fills in each document's date columns. It queries every document with a positive datetime, maps
 * each cursor row to an update operation through PrepareDateTimeUpdate, and groups the operations
 * into lists of up to 450. Each list goes to BatchApplier, and any error from the query or mapping
 * goes to ErrorAction.
 */
package com.drarevio.mercury.service.date;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ContentObservableCompat;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.provider.PhotoPlatformContract;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class DateTimeUpdateServiceImpl {

  private final ContentResolver mContentResolver;
  private final BatchApplier mBatchApplier;
  private final ErrorAction mErrorAction;
  private final PrepareDateTimeUpdate mPrepareDateTimeUpdate;

  @Inject
  DateTimeUpdateServiceImpl(ContentResolver contentResolver,
                            BatchApplier batchApplier,
                            ErrorAction errorAction,
                            PrepareDateTimeUpdate dateTimeUpdate) {
    this.mContentResolver = contentResolver;
    this.mBatchApplier = batchApplier;
    this.mErrorAction = errorAction;
    this.mPrepareDateTimeUpdate = dateTimeUpdate;
  }

  /**
   * Synchronized on this instance, so concurrent callers at least subscribe one at a time.
   */
  public synchronized void update() {
    queryDocuments().subscribe(mBatchApplier, mErrorAction);
  }

  /**
   * The SQL condition datetime>0 leaves out rows whose datetime is zero, negative or NULL.
   * buffer(450) turns 1000 rows into batches of 450, 450 and 100, with the short batch emitted on
   * completion. A query with no rows produces no batch.
   */
  Observable<List<ContentProviderOperation>> queryDocuments() {
    return ContentObservableCompat.fromQuery(mContentResolver,
        PhotoPlatformContract.Documents.CONTENT_URI,
        new String[]{"dockey", "datetime", "is_localtime"},
        "datetime>0",
        null, null)
        .map(mPrepareDateTimeUpdate)
        .buffer(450);
  }
}
