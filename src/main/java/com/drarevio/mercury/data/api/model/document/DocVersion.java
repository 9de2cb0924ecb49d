/*
 * Immutable holder for a single integer version number.
 */
package com.drarevio.mercury.data.api.model.document;

public final class DocVersion {
    public final int version;

    public DocVersion(int version) {
        this.version = version;
    }
}
