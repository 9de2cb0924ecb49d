/*
 * Recomputes stored thumbnail indices for every document. It queries the dockey and thumbnails
 * columns and maps each row through ThumbnailIndicesPreparer into an update operation. It groups
 * the operations into lists of up to 450, hands each list to BatchApplier and passes any error to
 * ErrorAction.
 */
package com.drarevio.mercury.service.thumbnail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ContentObservableCompat;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.provider.PhotoPlatformContract;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class ThumbnailIndicesUpdateServiceImpl {
    private final ContentResolver mContentResolver;
    private final BatchApplier mBatchApplier;
    private final ErrorAction mErrorAction;
    private final ThumbnailIndicesPreparer mThumbnailIndicesPreparer;

    @Inject
    ThumbnailIndicesUpdateServiceImpl(
            ContentResolver contentResolver,
            BatchApplier batchApplier,
            ErrorAction errorAction,
            ThumbnailIndicesPreparer thumbnailIndicesPreparer
    ) {
        mContentResolver = contentResolver;
        mBatchApplier = batchApplier;
        mErrorAction = errorAction;
        mThumbnailIndicesPreparer = thumbnailIndicesPreparer;
    }

    /**
     * Subscribing is what starts the query, and calls on one instance enter it one at a time.
     */
    public synchronized void update() {
        queryAllDocs().subscribe(mBatchApplier, mErrorAction);
    }

    /**
     * The null selection, arguments and sort order take every document; buffer(450) turns 1,000
     * rows into lists of 450, 450 and 100.
     */
    Observable<List<ContentProviderOperation>> queryAllDocs() {
        return ContentObservableCompat.fromQuery(mContentResolver, PhotoPlatformContract.Documents.CONTENT_URI,
                new String[]{"dockey", "thumbnails"}, null, null, null)
                .map(mThumbnailIndicesPreparer)
                .buffer(450);
    }
}
