/*
 * Works as a keep-or-drop test for document responses in an Rx chain, returning true to keep a
 * response and false to drop it.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.photo.PhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.util.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

import timber.log.Timber;

/**
 * Passes only responses holding a valid document with a key, or a 204 error with an id.
 * Anything else is logged and discarded.
 */
@Singleton
public class ValidPhotoDocumentResponseOnly
        implements Func1<PhotoDocumentResponse, Boolean> {
    @Inject
    public ValidPhotoDocumentResponseOnly() {}

    @Override
    public Boolean call(PhotoDocumentResponse response) {
        if (response != null) {
            PhotoDocument doc = response.success;
            // The key checked is the one on success itself, and docData must also pass its own
            // isValid test.
            if (doc != null && !Strings.isBlank(doc.docKey) && doc.docData != null
                    && doc.docData.isValid()) return true;
            com.drarevio.mercury.data.api.model.Error error = response.error;
            if (error != null && !Strings.isBlank(error.id) && error.code == 204) return true;
        }
        // A null response also reaches this log and is discarded.
        Timber.i("Discarding doc: %s", response);
        return false;
    }
}
