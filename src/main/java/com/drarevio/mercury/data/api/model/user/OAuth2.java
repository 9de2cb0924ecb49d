/*
 * Holds an OAuth2 credential as an authorization code, a Token, or both. AuthData's builder
 * overloads set one and leave the other null. AuthData validation accepts either a non-blank code
 * or a token with a non-blank access token.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OAuth2 {

    public final String code;

    public final Token token;

    public OAuth2(String code, Token token) {
        this.code = code;
        this.token = token;
    }

    /**
     * Access and refresh tokens with an expiry, sent as access_token, refresh_token and ts_expiry.
     * The extra list has no annotation and keeps its Java name.
     */
    public static class Token {

        @SerializedName("access_token")
        public final String accessToken;

        @SerializedName("refresh_token")
        public final String refreshToken;

        @SerializedName("ts_expiry")
        public final long expiry;

        public final List<KeyValuePair> extra;

        /**
         * Starts extra as a new empty list, so tokens built here never carry a null extra.
         */
        public Token(String accessToken, String refreshToken, long expiry) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiry = expiry;
            this.extra = Lists.newArrayList();
        }

    }
}
