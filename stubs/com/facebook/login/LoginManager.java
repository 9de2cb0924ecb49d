// Stand-in for the Facebook Android SDK 4.x (com.facebook.login.LoginManager): no network and no
// Facebook app. A log-in starts the SDK's log-in activity for result, as the SDK does; the result
// that the activity forwards to its CallbackManager completes it as a signed-in test account
// would: RESULT_OK grants a token built from the application id and the permissions asked for,
// any other result code is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LoginManager {
    /** Request code of the log-in activity, the SDK's 0xface. */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    /**
     * The activity the SDK starts for a log-in. The app's manifest does not declare it: on a
     * device nothing answers the start (it fails and the callback hears an error); only a test
     * answers it, with an activity result.
     */
    private static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    /** A granted token lasts 60 days, like a long-lived user token. */
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The log-in waiting for its activity result, or null. */
    private LoginRequest mPendingRequest;
    /** The callback most recently registered: it hears of a log-in activity that cannot start. */
    private FacebookCallback<LoginResult> mLastCallback;

    LoginManager() {}

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Routes log-in results that reach callbackManager to callback. A null callback detaches the
     * previous one; a result then still sets the current token.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        synchronized (this) {
            mLastCallback = callback;
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, callback);
                    }
                });
    }

    /** Starts the log-in activity for result, on the main thread. */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final LoginRequest request = new LoginRequest(FacebookSdk.getApplicationId(), permissions);
        final FacebookCallback<LoginResult> callback;
        synchronized (this) {
            mPendingRequest = request;
            callback = mLastCallback;
        }
        final Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
        mMainHandler.post(new Runnable() {
            @Override public void run() {
                try {
                    activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    synchronized (LoginManager.this) {
                        if (mPendingRequest == request) {
                            mPendingRequest = null;
                        }
                    }
                    if (callback != null) {
                        callback.onError(new FacebookException("Log in attempt failed: "
                                + LOGIN_ACTIVITY + " could not be started."));
                    }
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, FacebookCallback<LoginResult> callback) {
        LoginRequest request;
        synchronized (this) {
            request = mPendingRequest;
            mPendingRequest = null;
        }
        if (request == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            AccessToken accessToken = new AccessToken(request.buildToken(),
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS));
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    private static final class LoginRequest {
        final String applicationId;
        final List<String> permissions;

        LoginRequest(String applicationId, Collection<String> permissions) {
            this.applicationId = applicationId;
            this.permissions = new ArrayList<String>(permissions);
            Collections.sort(this.permissions);
        }

        /** The token the test account is granted: the application id and the permissions. */
        String buildToken() {
            String grant = applicationId + "|" + TextUtils.join(",", permissions);
            return "test." + Base64.encodeToString(grant.getBytes(Charset.forName("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
    }
}
