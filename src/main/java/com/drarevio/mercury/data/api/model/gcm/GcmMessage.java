/*
 * Top-level push message made of a uid, a GcmMessageType and a payload that holds the sub-message,
 * all immutable and written out as JSON by toString.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;

public class GcmMessage {
    public final long uid;
    public final GcmMessageType type;
    public final GcmMessagePayload payload;

    public GcmMessage(long uid, GcmMessageType type, GcmMessagePayload payload) {
        this.uid = uid;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
