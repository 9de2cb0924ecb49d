/*
 * Pairs a device id and its GCM registration id with the notification service type. toString
 * prints the whole object as Gson JSON, using device_id and gcm_registration_id as keys.
 */
package com.drarevio.mercury.data.api.model.notification;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

public class NotificationDeviceId {

	public final NotificationType type;

	@SerializedName("device_id")
	public final String deviceId;

	@SerializedName("gcm_registration_id")
	public final String gcmRegistrationId;

	public NotificationDeviceId(NotificationType type, String deviceId, String gcmRegistrationId) {
		this.type = type;
		this.deviceId = deviceId;
		this.gcmRegistrationId = gcmRegistrationId;
	}

	@Override
	public String toString() {
		return Serializers.getGson().toJson(this);
	}
}
