/*
 * Subclasses the dialog controller that runs OAuth 1 and OAuth 2 browser authorization, adding a
 * stop switch and a handle on the dialog. The flag starts false, so requests reach the parent
 * until setTerminateFlag(true) is called, and calling it with false lets them through again.
 * getDialog returns null until onPrepareDialog has run.
 */
package com.drarevio.mercury.data.auth;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BrowserClientRequestUrl;
import com.quamevo.android.auth.DialogFragmentController;

/**
 * A {@link DialogFragmentController} that keeps a reference to its dialog and skips further
 * authorization requests once the terminate flag is set.
 */
public abstract class AuthDialogController extends DialogFragmentController {

    private Dialog mDialog;
    private boolean mShouldTerminateDialog;

    public AuthDialogController(FragmentManager fragmentManager, boolean fullScreen,
                                boolean horizontalProgress) {
        super(fragmentManager, fullScreen, horizontalProgress);
    }

    @Override
    public void requestAuthorization(BrowserClientRequestUrl authorizationRequestUrl) {
        // All three overloads share this check, so a request made while the flag is set is dropped
        // here and never reaches the parent.
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(authorizationRequestUrl);
        }
    }

    @Override
    public void requestAuthorization(OAuthAuthorizeTemporaryTokenUrl authorizationRequestUrl) {
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(authorizationRequestUrl);
        }
    }

    @Override
    public void requestAuthorization(AuthorizationCodeRequestUrl authorizationRequestUrl) {
        if (!mShouldTerminateDialog) {
            super.requestAuthorization(authorizationRequestUrl);
        }
    }

    @Override
    public void onPrepareDialog(Dialog dialog) {
        // Each prepared dialog replaces the one stored before it.
        mDialog = dialog;
        super.onPrepareDialog(dialog);
    }

    public void setTerminateFlag(boolean b) {
        mShouldTerminateDialog = b;
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
