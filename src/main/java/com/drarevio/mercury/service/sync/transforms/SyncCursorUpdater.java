/*
 * Records the id of the last response in a batch as the next sync cursor, then hands the same list
 * on unchanged.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.sync.NextSyncCursor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

@Singleton
public class SyncCursorUpdater
        implements Func1<List<PhotoDocumentResponse>, Iterable<PhotoDocumentResponse>> {
    private final StringLocalSetting mNextSyncCursor;

    @Inject
    public SyncCursorUpdater(@NextSyncCursor StringLocalSetting nextSyncCursor) {
        mNextSyncCursor = nextSyncCursor;
    }

    @Override
    public Iterable<PhotoDocumentResponse> call(List<PhotoDocumentResponse> docs) {
        try {
            // On an empty list, last() signals NoSuchElementException, which single() rethrows;
            // the catch below absorbs it and leaves the stored cursor as it was.
            PhotoDocumentResponse response = Observable.from(docs).last()
                    .toBlocking().single();

            Document doc = null;
            if (response.success != null) doc = response.success.docData;
            String id;
            // The id comes from the error when one is present, otherwise from the document key; a
            // response with neither throws, and that exception is ignored as well.
            if (response.error != null) id = response.error.id;
            else id = doc.docKey;
            Timber.d("SyncCursorUpdater update: %s", id);
            mNextSyncCursor.set(id);
        } catch (Exception ignored) {}
        return docs;
    }
}
