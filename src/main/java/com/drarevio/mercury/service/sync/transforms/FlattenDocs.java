/*
 * A singleton SafeFlattenFunc typed for photo document responses. All of its behaviour comes from
 * SafeFlattenFunc, since this class adds only an injectable constructor.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.rx.SafeFlattenFunc;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Flattens document responses
 */
@Singleton
public class FlattenDocs extends SafeFlattenFunc<PhotoDocumentResponse> {
    @Inject
    public FlattenDocs() {
    }
}
