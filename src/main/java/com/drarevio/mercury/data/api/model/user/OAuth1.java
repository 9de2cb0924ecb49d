/*
 * Holds an OAuth1 token and secret. AuthData treats the pair as usable when either one is
 * non-blank.
 */
package com.drarevio.mercury.data.api.model.user;

public class OAuth1 {

    public final String token;

    public final String secret;

    public OAuth1(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
