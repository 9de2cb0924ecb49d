// Stand-in for the OAuth dialog library (com.quamevo.android.auth.oauth.OAuthHmacCredential): an
// OAuth 1.0a access token and its shared secret, which signs requests with HMAC-SHA1.
package com.quamevo.android.auth.oauth;

import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuthHmacCredential extends Credential {
    private final String mTokenSharedSecret;

    public OAuthHmacCredential(String consumerKey, String consumerSharedSecret, String token,
            String tokenSharedSecret) {
        super(new HmacAccessMethod(consumerKey, consumerSharedSecret, tokenSharedSecret));
        mTokenSharedSecret = tokenSharedSecret;
        setAccessToken(token);
    }

    public String getTokenSharedSecret() {
        return mTokenSharedSecret;
    }

    /** Signs each request with the consumer key and the token, in an OAuth Authorization header. */
    private static final class HmacAccessMethod implements Credential.AccessMethod {
        private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

        private final String mConsumerKey;
        private final String mConsumerSharedSecret;
        private final String mTokenSharedSecret;

        HmacAccessMethod(String consumerKey, String consumerSharedSecret, String tokenSharedSecret) {
            mConsumerKey = consumerKey;
            mConsumerSharedSecret = consumerSharedSecret;
            mTokenSharedSecret = tokenSharedSecret;
        }

        @Override
        public void intercept(HttpRequest request, String accessToken) throws IOException {
            OAuthHmacSigner signer = new OAuthHmacSigner();
            signer.clientSharedSecret = mConsumerSharedSecret;
            signer.tokenSharedSecret = mTokenSharedSecret;
            OAuthParameters parameters = new OAuthParameters();
            parameters.consumerKey = mConsumerKey;
            parameters.token = accessToken;
            parameters.signer = signer;
            parameters.intercept(request);
        }

        @Override
        public String getAccessTokenFromRequest(HttpRequest request) {
            String header = request.getHeaders().getAuthorization();
            if (header == null) {
                return null;
            }
            Matcher matcher = TOKEN.matcher(header);
            if (!matcher.find()) {
                return null;
            }
            try {
                return URLDecoder.decode(matcher.group(1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
