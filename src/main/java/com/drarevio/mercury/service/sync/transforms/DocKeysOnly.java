/*
 * Maps a document difference to its docKeys field, returned directly with no filtering, so a null
 * field comes back as null.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.DocDifference;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

/**
 * Extracts docKeys from a doc difference
 */
@Singleton
public class DocKeysOnly implements Func1<DocDifference, Iterable<String>> {
    @Inject
    public DocKeysOnly() {
    }

    @Override
    public Iterable<String> call(DocDifference docDifference) {
        return docDifference.docKeys;
    }
}
