/*
 * Unchecked IllegalStateException subtype for invalid user data, created with or without a detail
 * message.
 */
package com.drarevio.mercury.service.user;

public class InvalidUserDataException extends IllegalStateException {

    private static final long serialVersionUID = 1591815138104035209L;

    public InvalidUserDataException() {
        super();
    }

    public InvalidUserDataException(String detailMessage) {
        super(detailMessage);
    }
}
