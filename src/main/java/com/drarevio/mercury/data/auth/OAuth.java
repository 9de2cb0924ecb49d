package com.drarevio.mercury.data.auth;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.quamevo.android.auth.DialogFragmentController;
import com.quamevo.android.auth.OAuthManager;

import java.util.ArrayList;

/**
 * An OAuthManager together with the dialog controller it shows its authorization page in. Callers
 * keep the controller through getController to stop a pending authorization.
 */
public class OAuth {
    private final DialogFragmentController mController;
    private final OAuthManager mManager;

    private OAuth(DialogFragmentController controller, ClientParametersAuthentication client,
            String authorizationServerUrl, String tokenServerUrl, String redirectUri,
            ArrayList<String> scopes, String temporaryTokenRequestUrl) {
        mController = controller;
        mManager = new OAuthManager(controller, client, authorizationServerUrl, tokenServerUrl,
                redirectUri, scopes, temporaryTokenRequestUrl);
    }

    /**
     * For OAuth 1.0a (Flickr): the controller is a FlickrDialogController shown through the
     * activity's fragment manager.
     */
    public static OAuth newInstance(FragmentActivity activity, FragmentManager fragmentManager,
            ClientParametersAuthentication client, String authorizationServerUrl,
            String tokenServerUrl, String redirectUri, ArrayList<String> scopes,
            String temporaryTokenRequestUrl) {
        FlickrDialogController controller =
                new FlickrDialogController(fragmentManager, true, false) { };
        return new OAuth(controller, client, authorizationServerUrl, tokenServerUrl, redirectUri,
                scopes, temporaryTokenRequestUrl);
    }

    /**
     * For OAuth 2.0 (Instagram): the controller is an AuthDialogController whose dialog shows
     * title on a background of color. temporaryTokenRequestUrl is null for OAuth 2.0.
     */
    public static OAuth newInstance(FragmentManager fragmentManager,
            ClientParametersAuthentication client, String authorizationServerUrl,
            String tokenServerUrl, String redirectUri, ArrayList<String> scopes,
            String temporaryTokenRequestUrl, final String title, final int color) {
        AuthDialogController controller = new AuthDialogController(fragmentManager, true, false) {
            @Override
            public void onPrepareDialog(Dialog dialog) {
                super.onPrepareDialog(dialog);
                dialog.setTitle(title);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(color));
                }
            }
        };
        return new OAuth(controller, client, authorizationServerUrl, tokenServerUrl, redirectUri,
                scopes, temporaryTokenRequestUrl);
    }

    /**
     * OAuth 1.0a. The callback gets an OAuthHmacCredential, or a CancellationException from
     * getResult when the authorization was cancelled.
     */
    public OAuthManager.OAuthFuture<Credential> authorize10a(String userId,
            OAuthManager.OAuthCallback<Credential> callback) {
        return mManager.authorize10a(userId, callback);
    }

    /**
     * OAuth 2.0 implicit grant: the redirect carries the access token.
     */
    public OAuthManager.OAuthFuture<Credential> authorizeImplicitly(String userId,
            OAuthManager.OAuthCallback<Credential> callback) {
        return mManager.authorizeImplicitly(userId, callback);
    }

    public DialogFragmentController getController() {
        return mController;
    }
}
