/*
 * Holds the credentials for one linked account: the external service type and id, plus optional
 * OAuth1, OAuth2 and internal-auth parts, along with a guid and creation, expiry and disabled
 * timestamps. Callers assemble it through Builder, which fills only the credential fields and
 * leaves guid and all timestamps at zero. hasValidOAuthCredentials decides whether the OAuth parts
 * are complete enough to use.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.util.Strings;
import com.google.gson.annotations.SerializedName;

public class AuthData {

    public final long guid;

    public final ExternalType type;

    @SerializedName("external_id")
    public final String externalId;

    public final OAuth1 oauth1;

    public final OAuth2 oauth2;

    @SerializedName("internal_auth")
    public final InternalAuth internalAuth;

    @SerializedName("ts_creation")
    public final long creation;

    @SerializedName("ts_expiry")
    public final long expiry;

    @SerializedName("ts_disabled")
    public final long disabled;

    public AuthData(long guid, ExternalType type, String externalId, OAuth1 oauth1,
            OAuth2 oauth2, InternalAuth internalAuth, long creation, long expiry, long disabled) {
        this.guid = guid;
        this.type = type;
        this.externalId = externalId;
        this.oauth1 = oauth1;
        this.oauth2 = oauth2;
        this.internalAuth = internalAuth;
        this.creation = creation;
        this.expiry = expiry;
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    /**
     * Returns false for null input, an UNKNOWN type, or neither OAuth part present. An OAuth1 part
     * fails only when both token and secret are blank, so either one is enough. An OAuth2 part
     * fails only when it has no code and no non-blank access token. When both parts are present,
     * each must pass. A record that passes these checks still fails if its type is FACEBOOK and it
     * lacks an OAuth2 access token, because a code alone is not enough there. Example: DROPBOX
     * with only oauth2 code "x" passes; the same record typed FACEBOOK fails.
     */
    public static final boolean hasValidOAuthCredentials(AuthData authData) {
        boolean hasValidOAuth = true;
        // first check oauth1 and oauth2 are not bogus
        if (authData == null
                ||
                // unknown external type
                (authData.type == ExternalType.UNKNOWN)
                // no or invalid oauth data
                || ((authData.oauth1 == null && authData.oauth2 == null)
                // no valid oauth1 token
                || (authData.oauth1 != null
                        && Strings.isBlank(authData.oauth1.token)
                        && Strings.isBlank(authData.oauth1.secret))
                // or no oauth2 code and invalid or no access token
                || (authData.oauth2 != null
                && (Strings.isBlank(authData.oauth2.code)
                    && (authData.oauth2.token == null
                        || Strings.isBlank(authData.oauth2.token.accessToken)))))) {
            hasValidOAuth = false;
        } else {
            // oauth data seems valid, but Facebook additionally requires
            // an oauth2 access token
            if (authData.type == ExternalType.FACEBOOK
                    && (authData.oauth2 == null || authData.oauth2.token == null
                    || Strings.isBlank(authData.oauth2.token.accessToken))) {
                hasValidOAuth = false;
            }
        }
        return hasValidOAuth;
    }

    /**
     * Mutable staging object for the credential fields. Each setter replaces the previous value
     * and returns this for chaining.
     */
    public static final class Builder {

        private ExternalType type;

        private String externalId;

        private OAuth1 oauth1;

        private OAuth2 oauth2;

        private InternalAuth internalAuth;

        public Builder() {
        }

        /**
         * Copies only the five credential fields and shares the same OAuth and internal-auth
         * objects rather than cloning them. The guid and timestamps of copy are dropped. A null
         * copy gives an empty builder.
         */
        public Builder(AuthData copy) {
            if (copy != null) {
                this.type = copy.type;
                this.externalId = copy.externalId;
                this.oauth1 = copy.oauth1;
                this.oauth2 = copy.oauth2;
                this.internalAuth = copy.internalAuth;
            }
        }

        public Builder setType(ExternalType type) {
            this.type = type;
            return this;
        }

        public Builder setExternalId(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public Builder setOAuth1(OAuth1 oauth1) {
            this.oauth1 = oauth1;
            return this;
        }

        /**
         * Replaces any earlier OAuth1 part with a new one built from the two strings.
         */
        public Builder setOAuth1(String token, String secret) {
            this.oauth1 = new OAuth1(token, secret);
            return this;
        }

        public Builder setOAuth2(OAuth2 oauth2) {
            this.oauth2 = oauth2;
            return this;
        }

        /**
         * Every setOAuth2 overload replaces the whole OAuth2 part, so setting a code after a token
         * discards the token.
         */
        public Builder setOAuth2(String code) {
            this.oauth2 = new OAuth2(code, null);
            return this;
        }

        public Builder setOAuth2(OAuth2.Token token) {
            this.oauth2 = new OAuth2(null, token);
            return this;
        }

        /**
         * Wraps the three values in a new Token whose extra list starts empty, with no code.
         */
        public Builder setOAuth2(String accessToken, String refreshToken, long expiry) {
            this.oauth2 = new OAuth2(null, new OAuth2.Token(accessToken, refreshToken, expiry));
            return this;
        }

        public Builder setInternalAuth(InternalAuth internalAuth) {
            this.internalAuth = internalAuth;
            return this;
        }

        /**
         * Builds an InternalAuth that holds only the token. setInternalAuth(token, to)
         * additionally stores to as the address.
         */
        public Builder setInternalAuth(String token) {
            this.internalAuth = InternalAuth.createAuthentication(token);
            return this;
        }

        public Builder setInternalAuth(String token, String to) {
            this.internalAuth = InternalAuth.createAuthentication(token, to);
            return this;
        }

        /**
         * Passes zero for guid, creation, expiry and disabled. Credential fields that were never
         * set stay null.
         */
        public AuthData build() {
            return new AuthData(0, type, externalId, oauth1, oauth2, internalAuth, 0, 0, 0);
        }
    }
}
