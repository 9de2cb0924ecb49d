/*
 * Holds three immutable 64-bit hash values for a photo and writes them out as JSON through the
 * shared Gson instance in toString.
 */
package com.drarevio.mercury.data.api.model.document.photo.features;

import com.drarevio.mercury.data.Serializers;

public class Dedup {
    public final long hash0;
    public final long hash1;
    public final long hash2;

    public Dedup(long hash0, long hash1, long hash2) {
        this.hash0 = hash0;
        this.hash1 = hash1;
        this.hash2 = hash2;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
