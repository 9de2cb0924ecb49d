/*
 * Reorders a response's thumbnail list with ThumbnailComparator inside an Rx chain, sorting the
 * list in place and returning the same response object.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.ThumbnailComparator;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

/**
 * Sorts the thumbnails of a successful response with the thumbnail comparator and passes the
 * response on.
 */
@Singleton
public class PreProcessThumbnails
        implements Func1<PhotoDocumentResponse, PhotoDocumentResponse> {
    private final ThumbnailComparator mThumbnailComparator;

    @Inject
    public PreProcessThumbnails(ThumbnailComparator thumbnailComparator) {
        mThumbnailComparator = thumbnailComparator;
    }

    @Override
    public PhotoDocumentResponse call(PhotoDocumentResponse response) {
        Document doc = null;
        // Any exception while reading the nested fields, such as a null success, leaves doc null,
        // and the response passes through unchanged.
        try { doc = response.success.docData; }
        catch (Exception ignored) {}
        if (doc == null || doc.thumbnails == null) return response;
        // Sorting changes the response's own list. PrepareDocument stores each thumbnail's index
        // as its position, so if this runs first, this order sets those positions.
        Collections.sort(doc.thumbnails, mThumbnailComparator);
        return response;
    }
}
