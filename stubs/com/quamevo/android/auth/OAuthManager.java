// Stand-in for the OAuth dialog library (com.quamevo.android.auth.OAuthManager): no server is
// asked. Each authorization builds the request the library would show, presents it to the
// DialogFragmentController on the main thread and, once approved, grants a Credential whose token
// is built from the client id, the user id and the scopes (OAuth 1.0a: an OAuthHmacCredential
// with a token shared secret). A request the controller leaves unanswered cancels the
// authorization: getResult() then throws CancellationException. The callback runs on the main
// thread.
package com.quamevo.android.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.BrowserClientRequestUrl;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.GenericUrl;
import com.quamevo.android.auth.oauth.OAuthHmacCredential;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

public class OAuthManager {
    public interface OAuthCallback<T> {
        void run(OAuthFuture<T> future);
    }

    public interface OAuthFuture<T> {
        /**
         * The result, waiting for it off the main thread.
         *
         * @throws CancellationException if the authorization was cancelled
         */
        T getResult() throws IOException;

        /** Cancels an authorization that has not finished; false if it had. */
        boolean cancel(boolean mayInterruptIfRunning);
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DialogFragmentController mController;
    private final ClientParametersAuthentication mClient;
    private final String mAuthorizationServerUrl;
    private final String mTokenServerUrl;
    private final String mRedirectUri;
    private final List<String> mScopes;
    private final String mTemporaryTokenRequestUrl;

    /**
     * @param temporaryTokenRequestUrl where OAuth 1.0a asks for a temporary token; null for
     *     OAuth 2.0
     */
    public OAuthManager(DialogFragmentController controller, ClientParametersAuthentication client,
            String authorizationServerUrl, String tokenServerUrl, String redirectUri,
            Collection<String> scopes, String temporaryTokenRequestUrl) {
        mController = controller;
        mClient = client;
        mAuthorizationServerUrl = authorizationServerUrl;
        mTokenServerUrl = tokenServerUrl;
        mRedirectUri = redirectUri;
        mScopes = scopes == null ? new ArrayList<String>() : new ArrayList<String>(scopes);
        mTemporaryTokenRequestUrl = temporaryTokenRequestUrl;
    }

    /** OAuth 1.0a: a temporary token is authorized, then exchanged for the access token. */
    public OAuthFuture<Credential> authorize10a(final String userId,
            OAuthCallback<Credential> callback) {
        OAuthAuthorizeTemporaryTokenUrl requestUrl = new OAuthAuthorizeTemporaryTokenUrl(mAuthorizationServerUrl);
        requestUrl.temporaryToken = token(mClient.getClientId(), userId, mTemporaryTokenRequestUrl);
        return authorize(requestUrl, callback, new Grant() {
            @Override public Credential grant() {
                String accessToken = token(mClient.getClientId(), userId, mTokenServerUrl);
                return new OAuthHmacCredential(accessToken,
                        sharedSecret(mClient.getClientSecret(), accessToken));
            }
        });
    }

    /** OAuth 2.0 implicit grant: the redirect carries the access token. */
    public OAuthFuture<Credential> authorizeImplicitly(final String userId,
            OAuthCallback<Credential> callback) {
        BrowserClientRequestUrl requestUrl =
                new BrowserClientRequestUrl(mAuthorizationServerUrl, mClient.getClientId())
                        .setRedirectUri(mRedirectUri)
                        .setScopes(mScopes);
        return authorize(requestUrl, callback, new Grant() {
            @Override public Credential grant() {
                return bearer(token(mClient.getClientId(), userId, TextUtils.join(" ", mScopes)));
            }
        });
    }

    private OAuthFuture<Credential> authorize(final GenericUrl requestUrl,
            OAuthCallback<Credential> callback, final Grant grant) {
        final Result<Credential> result = new Result<Credential>(callback, mMainHandler);
        mMainHandler.post(new Runnable() {
            @Override public void run() {
                if (result.isDone()) {
                    return;
                }
                if (mController.present(requestUrl)) {
                    result.set(grant.grant());
                } else {
                    result.cancel(true);
                }
            }
        });
        return result;
    }

    private static Credential bearer(String accessToken) {
        return new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken(accessToken);
    }

    /** A token built from what the authorization was given. */
    private static String token(String... parts) {
        return "test." + encode(TextUtils.join("|", parts).getBytes(UTF_8));
    }

    /** A secret that goes with a token: a digest, so that it does not reveal the client secret. */
    private static String sharedSecret(String clientSecret, String accessToken) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return encode(digest.digest((clientSecret + "|" + accessToken).getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private interface Grant {
        Credential grant();
    }

    private static final class Result<T> implements OAuthFuture<T> {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private final OAuthCallback<T> mCallback;
        private final Handler mHandler;
        private T mValue;
        private boolean mCancelled;

        Result(OAuthCallback<T> callback, Handler handler) {
            mCallback = callback;
            mHandler = handler;
        }

        synchronized boolean isDone() {
            return mDone.getCount() == 0;
        }

        void set(T value) {
            synchronized (this) {
                if (isDone()) {
                    return;
                }
                mValue = value;
                mDone.countDown();
            }
            notifyCallback();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            synchronized (this) {
                if (isDone()) {
                    return false;
                }
                mCancelled = true;
                mDone.countDown();
            }
            notifyCallback();
            return true;
        }

        @Override
        public T getResult() throws IOException {
            if (!isDone() && Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("getResult() would block the main thread");
            }
            try {
                mDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new CancellationException("Interrupted while waiting for the authorization");
            }
            synchronized (this) {
                if (mCancelled) {
                    throw new CancellationException("The authorization was cancelled");
                }
                return mValue;
            }
        }

        private void notifyCallback() {
            if (mCallback == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallback.run(Result.this);
                }
            });
        }
    }
}
