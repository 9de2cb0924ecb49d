package com.drarevio.mercury.service.user;

/**
 * Exception thrown when the code encounters a primary auth data that's invalid or not supported.
 */
public class UnknownPrimaryAuthDataException extends IllegalStateException {

    /**
     * Fixed so serialized forms stay compatible across builds.
     */
    private static final long serialVersionUID = 8846982401461326291L;

    public UnknownPrimaryAuthDataException() {
        super();
    }

    public UnknownPrimaryAuthDataException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps the original error as the cause.
     */
    public UnknownPrimaryAuthDataException(Throwable throwable) {
        super(throwable);
    }
}
