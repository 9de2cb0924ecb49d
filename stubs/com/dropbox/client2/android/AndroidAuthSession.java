// Stand-in for the Dropbox Android SDK 1.6 (com.dropbox.client2.android.AndroidAuthSession): no
// network and no Dropbox app. startOAuth2Authentication answers as a signed-in test account
// would, at once: the authentication is successful, and finishAuthentication, called when the
// app's activity resumes, sets an access token built from the app key.
package com.dropbox.client2.android;

import android.content.Context;
import android.util.Base64;

import com.dropbox.client2.session.AppKeyPair;

import java.nio.charset.Charset;

public class AndroidAuthSession {
    private final AppKeyPair mAppKeyPair;
    /** Set by a successful authentication until finishAuthentication takes its result. */
    private boolean mAuthenticated;
    private String mAccessToken;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        if (appKeyPair == null) {
            throw new IllegalArgumentException("'appKeyPair' must be non-null");
        }
        mAppKeyPair = appKeyPair;
    }

    public synchronized void startOAuth2Authentication(Context context) {
        mAuthenticated = true;
    }

    public synchronized boolean authenticationSuccessful() {
        return mAuthenticated;
    }

    /** Sets the access token; throws IllegalStateException without a successful authentication. */
    public synchronized void finishAuthentication() throws IllegalStateException {
        if (!mAuthenticated) {
            throw new IllegalStateException("No successful authentication to finish");
        }
        mAuthenticated = false;
        mAccessToken = "test." + Base64.encodeToString(mAppKeyPair.key.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public synchronized String getOAuth2AccessToken() {
        return mAccessToken;
    }

    public synchronized boolean isLinked() {
        return mAccessToken != null;
    }

    public synchronized void unlink() {
        mAccessToken = null;
        mAuthenticated = false;
    }
}
