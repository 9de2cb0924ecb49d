/*
 * Implements the Facebook SDK dialog callback with completion and error handlers that ignore the
 * pending call, exception and bundle; one shared instance is injected everywhere.
 */
package com.drarevio.mercury.data.auth;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FacebookEmptyDialogCallback implements FacebookDialog.Callback {
    @Inject
    FacebookEmptyDialogCallback() { }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
        // Empty
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle bundle) {
        // Empty
    }
}
