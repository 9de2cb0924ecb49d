/*
 * Indexes a whole list of photo document responses in one provider batch. PrepareDocument turns
 * each response into operations, and all the operations are joined in list order. The single
 * resulting list goes to the BatchApplier, and any error goes to the ErrorAction. The input list
 * is returned as is.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentProviderOperation;

import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.service.sync.IndexDocOps;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * Batch index documents
 */
@Singleton
public class IndexDocuments implements Func1<List<PhotoDocumentResponse>, List<PhotoDocumentResponse>> {
    private final PrepareDocument mPrepareDocumentTransform;
    private final BatchApplier mBatchApplier;
    private final ErrorAction mErrorAction;

    @Inject
    public IndexDocuments(PrepareDocument prepareDocument, BatchApplier batchApplier,
            ErrorAction errorAction) {
        mPrepareDocumentTransform = prepareDocument;
        mBatchApplier = batchApplier;
        mErrorAction = errorAction;
    }

    @Override
    public List<PhotoDocumentResponse> call(List<PhotoDocumentResponse> docs) {
        // No scheduler is used in this chain, so the list is built and handed to the applier on
        // the calling thread before call returns. An empty input gives the applier an empty list.
        Observable.from(docs)
            .map(mPrepareDocumentTransform)
            .flatMapIterable(new Func1<IndexDocOps, Iterable<ContentProviderOperation>>() {
                @Override
                public Iterable<ContentProviderOperation> call(IndexDocOps docOps) {
                    return docOps.getOperations();
                }
            })
            .toList()
            .subscribe(mBatchApplier, mErrorAction);
        return docs;
    }
}
