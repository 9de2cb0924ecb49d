/*
 * Push notification services, each with a fixed integer code. get maps a code back to its constant
 * and returns UNKNOWN (code 0) for any unmatched value; toString prints the code.
 */
package com.drarevio.mercury.data.api.model.notification;

public enum NotificationType {
	UNKNOWN(0), GCM(1), BAIDU(2), APNS(3),;

	private final int value;

	private NotificationType(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(this.value);
	}

	public int getIntValue() {
		return this.value;
	}

	public static NotificationType get(int value) {
		for (NotificationType type : NotificationType.values()) {
			if (type.getIntValue() == value)
				return type;
		}
		return UNKNOWN;
	}
}
