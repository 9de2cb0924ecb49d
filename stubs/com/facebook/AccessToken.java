// Stand-in for the Facebook Android SDK 4.x (com.facebook.AccessToken): a user access token and
// the process-wide current token that LoginManager sets and clears.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static volatile AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Date mExpires;

    public AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = new Date(expires.getTime());
    }

    /** The token of the last successful log-in, or null before one and after a log-out. */
    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public Date getExpires() {
        return new Date(mExpires.getTime());
    }
}
