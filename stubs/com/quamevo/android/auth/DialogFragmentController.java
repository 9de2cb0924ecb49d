// Stand-in for the OAuth dialog library (com.quamevo.android.auth.DialogFragmentController): no
// web page is loaded and no dialog is shown. An authorization request that reaches one of the
// requestAuthorization methods here is approved, as a signed-in test account would approve it;
// a subclass that does not pass the request on leaves it unanswered, and OAuthManager then
// cancels the authorization.
package com.quamevo.android.auth;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BrowserClientRequestUrl;
import com.google.api.client.http.GenericUrl;

public abstract class DialogFragmentController {
    /** Set when the request being presented reaches this class. */
    private boolean mApproved;

    /**
     * The fragment manager and the two dialog options would place and style the authorization
     * dialog; as none is shown, they are not kept.
     */
    public DialogFragmentController(FragmentManager fragmentManager, boolean fullScreen,
            boolean horizontalProgress) {
    }

    /** An OAuth 2.0 implicit grant: approved, the redirect would carry the access token. */
    public void requestAuthorization(BrowserClientRequestUrl authorizationRequestUrl) {
        mApproved = true;
    }

    /** An OAuth 1.0a authorization of a temporary token: approved, the redirect carries a verifier. */
    public void requestAuthorization(OAuthAuthorizeTemporaryTokenUrl authorizationRequestUrl) {
        mApproved = true;
    }

    /** An OAuth 2.0 authorization code request: approved, the redirect would carry the code. */
    public void requestAuthorization(AuthorizationCodeRequestUrl authorizationRequestUrl) {
        mApproved = true;
    }

    /** Called with the authorization dialog before it shows. This stand-in shows none. */
    public void onPrepareDialog(Dialog dialog) {
    }

    /** Presents a request on the main thread; true if it was approved. */
    boolean present(GenericUrl requestUrl) {
        mApproved = false;
        if (requestUrl instanceof BrowserClientRequestUrl) {
            requestAuthorization((BrowserClientRequestUrl) requestUrl);
        } else if (requestUrl instanceof AuthorizationCodeRequestUrl) {
            requestAuthorization((AuthorizationCodeRequestUrl) requestUrl);
        } else {
            requestAuthorization((OAuthAuthorizeTemporaryTokenUrl) requestUrl);
        }
        return mApproved;
    }
}
