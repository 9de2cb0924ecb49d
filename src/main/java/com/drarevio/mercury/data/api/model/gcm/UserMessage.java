/*
 * Immutable message holding one device id, read from the JSON key device_id into
 * originatorDeviceId and written back as JSON by toString.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

public class UserMessage {
    @SerializedName("device_id")    public final String originatorDeviceId;

    public UserMessage(String originatorDeviceId) {
        this.originatorDeviceId = originatorDeviceId;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
