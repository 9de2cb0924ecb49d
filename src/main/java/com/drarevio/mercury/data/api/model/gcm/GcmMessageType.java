/*
 * Numeric message kinds. The codes are not contiguous (3 to 5 are unused), and get maps any
 * unknown code, such as 3, to UNKNOWN.
 */
package com.drarevio.mercury.data.api.model.gcm;

public enum GcmMessageType {
    UNKNOWN(0), DOC(1), AUTH(2), TOKEN(6), APP(7);

    private final int type;

    GcmMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static GcmMessageType get(int type) {
        for (GcmMessageType t : values()) {
            if (t.type == type) return t;
        }
        return UNKNOWN;
    }
}
