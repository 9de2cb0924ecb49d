// Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookOperationCanceledException): an
// error that means the user cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    private static final long serialVersionUID = 1L;

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
