/*
 * Lists the external account services, each with a fixed integer code from 1 (UNKNOWN) to 12.
 * toString prints the code, and get maps a code back, returning UNKNOWN for any unmatched value
 * such as 0 or 13.
 */
package com.drarevio.mercury.data.api.model.user;

public enum ExternalType {
    UNKNOWN(1),
    DROPBOX(2),
    FACEBOOK(3),
    FLICKR(4),
    GPLUS(5),
    GDRIVE(6),
    MAIL(7),
    PHONE(8),
    DEVICE(9),
    INSTAGRAM(10),
    PICASA(11),
    ONEDRIVE(12);
    ;
    private final int value;

    private ExternalType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(this.value);
    }

    public int getIntValue() {
        return this.value;
    }

    public static ExternalType get(int value) {
        for (ExternalType type : ExternalType.values()) {
            if (type.getIntValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
