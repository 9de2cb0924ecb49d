// Stand-in for the Dropbox Android SDK 1.6 (com.dropbox.client2.DropboxAPI): holds the session
// that signs in; it makes no API calls.
package com.dropbox.client2;

public class DropboxAPI<SESS_T> {
    private final SESS_T mSession;

    public DropboxAPI(SESS_T session) {
        if (session == null) {
            throw new IllegalArgumentException("Session must not be null.");
        }
        mSession = session;
    }

    public SESS_T getSession() {
        return mSession;
    }
}
