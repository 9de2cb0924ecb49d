/*
 * Turns one batch of document keys into an Observable that emits the photo document responses the
 * local server service returns for that batch. The work runs on the batchGet scheduler rather than
 * the caller's thread.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.rx.PhotoPlatformSchedulers;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Downloads the doc responses for a batch of docKeys
 */
@Singleton
public class BatchGetDocs implements Func1<List<String>, Observable<List<PhotoDocumentResponse>>> {
    private final LocalServerService mLocalService;

    @Inject
    public BatchGetDocs(LocalServerService localService) {
        mLocalService = localService;
    }

    @Override
    public Observable<List<PhotoDocumentResponse>> call(final List<String> docKeys) {
        // The size check keeps the log line from calling get(size - 1) on an empty list, which
        // would throw.
        if (docKeys.size() > 0) {
            Timber.d("BatchGetDocs last docKey: %s", docKeys.get(docKeys.size() - 1));
        }
        return Async.fromCallable(new Callable<List<PhotoDocumentResponse>>() {
            @Override
            public List<PhotoDocumentResponse> call() throws Exception {
                // Blocks the scheduler thread until the service emits its list. single() throws if
                // the service emits no list or more than one, and the Callable passes that
                // exception on as the error of the returned Observable.
                return mLocalService.batchGetPhotoDocuments(docKeys)
                    .toBlocking().single();
            }
        }, PhotoPlatformSchedulers.batchGet());
    }
}
