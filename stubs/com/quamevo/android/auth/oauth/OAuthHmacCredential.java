// Stand-in for the OAuth dialog library (com.quamevo.android.auth.oauth.OAuthHmacCredential): an
// OAuth 1.0a access token and its shared secret. The app reads both and signs no request with
// this credential, so its access method is a plain one.
package com.quamevo.android.auth.oauth;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;

public class OAuthHmacCredential extends Credential {
    private final String mTokenSharedSecret;

    public OAuthHmacCredential(String token, String tokenSharedSecret) {
        super(BearerToken.authorizationHeaderAccessMethod());
        mTokenSharedSecret = tokenSharedSecret;
        setAccessToken(token);
    }

    public String getTokenSharedSecret() {
        return mTokenSharedSecret;
    }
}
