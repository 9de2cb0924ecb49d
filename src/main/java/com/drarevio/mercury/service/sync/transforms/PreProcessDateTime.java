/*
 * Sets a photo document's datetime and isLocaltime fields in place. It prefers the EXIF values and
 * falls back to the meta values when the EXIF datetime is zero.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

@Singleton
public class PreProcessDateTime implements Func1<PhotoDocumentResponse, PhotoDocumentResponse> {
    @Inject
    public PreProcessDateTime() {
    }

    @Override
    public PhotoDocumentResponse call(PhotoDocumentResponse response) {
        Document doc = null;
        // Catching the exception covers responses with no success part, where reading docData
        // throws a NullPointerException. Such responses pass through unchanged.
        try {
            doc = response.success.docData;
        } catch (Exception e) {
            // No document data; leave the response untouched.
        }
        if (doc != null) {
            long datetime;
            boolean isLocaltime;
            // Zero means no EXIF time. For example, exifDatetime 0 with metaDatetime 1500 gives
            // datetime 1500 and the meta local-time flag.
            if (doc.exifDatetime != 0) {
                // Use exif datetime
                datetime = doc.exifDatetime;
                isLocaltime = doc.exifIsLocaltime;
            } else {
                // Use meta datetime
                datetime = doc.metaDatetime;
                isLocaltime = doc.metaIsLocaltime;
            }
            doc.datetime = datetime;
            doc.isLocaltime = isLocaltime;
        }
        return response;
    }
}
