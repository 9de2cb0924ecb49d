/*
 * Passes each DocDifference through unchanged while remembering its to value, which
 * getSyncToVersion reads back later.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.DocDifference;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

@Singleton
public class SyncVersions
        implements Func1<DocDifference, DocDifference> {
    /**
     * Atomic, so a value set in the stream is visible to getSyncToVersion on another thread; it
     * holds 0 before the first call.
     */
    private final AtomicInteger mSyncToVersion = new AtomicInteger();

    @Inject
    public SyncVersions() {}

    @Override
    public DocDifference call(DocDifference docDifference) {
        mSyncToVersion.set(docDifference.to);
        return docDifference;
    }

    public int getSyncToVersion() {
        return mSyncToVersion.get();
    }
}
