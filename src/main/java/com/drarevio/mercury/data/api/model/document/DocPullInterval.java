/*
 * Immutable holder for a single long interval value.
 */
package com.drarevio.mercury.data.api.model.document;

public final class DocPullInterval {
    public final long interval;

    public DocPullInterval(long interval) {
        this.interval = interval;
    }
}
