/*
 * Immutable message with a source type, a source id and two long time values, renew and expired,
 * each bound to a snake_case JSON key. How sourceType is read from JSON depends on ExternalType
 * and the Gson setup in Serializers.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

public class TokenMessage {
    @SerializedName("source_type")    public final ExternalType sourceType;
    @SerializedName("source_id")      public final String sourceId;
    @SerializedName("renew_time")     public final long renewTime;
    @SerializedName("expired_time")   public final long expiredTime;

    public TokenMessage(ExternalType sourceType, String sourceId, long renewTime,
            long expiredTime) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.renewTime = renewTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
