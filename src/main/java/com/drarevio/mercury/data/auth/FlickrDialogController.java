/*
 * Wraps the dialog-based authorization controller so that all three kinds of authorization request
 * can be suppressed by one flag, and keeps the dialog passed to onPrepareDialog for callers to
 * reach. setTerminateFlag must be called before a request is made for the suppression to apply.
 * getDialog returns null until the base class has prepared a dialog.
 */
package com.drarevio.mercury.data.auth;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BrowserClientRequestUrl;
import com.quamevo.android.auth.DialogFragmentController;

public abstract class FlickrDialogController extends DialogFragmentController {

    private Dialog mDialog;
    /**
     * Starts false, so requests pass through to the base class until setTerminateFlag(true) is
     * called.
     */
    private boolean mShouldTerminateDialog;

    public FlickrDialogController(FragmentManager fragmentManager, boolean fullScreen,
            boolean horizontalProgress) {
        super(fragmentManager, fullScreen, horizontalProgress);
    }

    @Override
    public void requestAuthorization(BrowserClientRequestUrl requestUrl) {
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(requestUrl);
        }
    }

    @Override
    public void requestAuthorization(OAuthAuthorizeTemporaryTokenUrl requestUrl) {
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(requestUrl);
        }
    }

    @Override
    public void requestAuthorization(AuthorizationCodeRequestUrl requestUrl) {
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(requestUrl);
        }
    }

    @Override
    public void onPrepareDialog(Dialog dialog) {
        // Each later call replaces the stored dialog, so only the most recently prepared one is
        // kept.
        mDialog = dialog;
        super.onPrepareDialog(dialog);
    }

    public void setTerminateFlag(boolean shouldTerminate) {
        mShouldTerminateDialog = shouldTerminate;
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
