// Stand-in for Google Play services (com.google.android.gms.auth.UserRecoverableAuthException): a
// token request that needs the user's consent, given through the activity in getIntent().
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
