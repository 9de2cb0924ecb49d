/*
 * Writes one photo document response into the app's content provider. PrepareDocument turns the
 * response into content provider operations, and those operations are applied as one batch under
 * the PhotoPlatformContract authority. The same response object is returned whether the write
 * succeeds, fails or is skipped, so a stream step using it keeps going after a write failure.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.sync.IndexDocOps;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

import timber.log.Timber;

/**
 * Indexes a doc in mercury's provider
 */
@Singleton
public class IndexDocument implements Func1<PhotoDocumentResponse, PhotoDocumentResponse> {
    private final ContentResolver mContentResolver;
    private final PrepareDocument mPrepareDocumentTransform;

    @Inject
    public IndexDocument(ContentResolver contentResolver, PrepareDocument prepareDocument) {
        mContentResolver = contentResolver;
        mPrepareDocumentTransform = prepareDocument;
    }

    @Override
    public PhotoDocumentResponse call(PhotoDocumentResponse response) {
        IndexDocOps docOps = mPrepareDocumentTransform.call(response);
        ArrayList<ContentProviderOperation> ops = docOps.getOperations();
        // A null operation list is treated as empty, so nothing is applied.
        if (ops == null) {
            ops = Lists.newArrayList();
        }
        if (ops.size() > 0) {
            try {
                // Any Throwable from applyBatch is logged with the doc key and the operations and
                // is not rethrown. The response is still returned below.
                mContentResolver.applyBatch(PhotoPlatformContract.AUTHORITY, ops);
            } catch (Throwable e) {
                String docKey;
                if (response.error != null) {
                    docKey = response.error.id;
                } else {
                    docKey = response.success.docData.docKey;
                }
                Timber.w(e, "Failed to apply operations for document %s %s", docKey, ops);
            }
        }
        return response;
    }
}
