/*
 * Bundles auth data and device data for one link request, plus a boolean sent under the
 * update_token key. The single-argument constructors fill one side and leave the other null.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.util.Strings;
import com.google.gson.annotations.SerializedName;

public class LinkData {

    @SerializedName("auth_data")
    public final AuthData authData;

    @SerializedName("device_data")
    public final DeviceData deviceData;

    @SerializedName("update_token")
    public final boolean update;

    public LinkData(AuthData authData, DeviceData deviceData, boolean update) {
        this.authData = authData;
        this.deviceData = deviceData;
        this.update = update;
    }

    /**
     * Sets update only when authData has a non-blank externalId; a null authData gives false.
     * Device data is left null.
     */
    public LinkData(AuthData authData) {
        this(authData, null, authData != null ? !Strings.isBlank(authData.externalId) : false);
    }

    /**
     * Device-only form: no auth data, and update is false.
     */
    public LinkData(DeviceData deviceData) {
        this(null, deviceData, false);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
