// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient): binds no
// service. connect() answers on the main thread as the Play services app would for a signed-in
// test account: onConnected when the client names an account, onConnectionFailed with
// SIGN_IN_REQUIRED when it names none.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builder collects the APIs, account name and listeners, and build copies the listeners into the
 * client, so changes to the builder after build do not reach it. connect moves a shared state
 * field from disconnected to connecting and posts the answer; a disconnect before the answer runs
 * makes it drop, and connect while connecting or connected does nothing.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<Api> mApis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> mFailedListeners =
                new ArrayList<OnConnectionFailedListener>();
        private String mAccountName;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Null context is not permitted.");
            }
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        /** No service is bound, so the scopes are granted with the account. */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder setAccountName(String accountName) {
            mAccountName = accountName;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (mApis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAccountName;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private volatile int mState = DISCONNECTED;

    private GoogleApiClient(Builder builder) {
        mAccountName = builder.mAccountName;
        mCallbacks = new CopyOnWriteArrayList<ConnectionCallbacks>(builder.mCallbacks);
        mFailedListeners = new CopyOnWriteArrayList<OnConnectionFailedListener>(builder.mFailedListeners);
    }

    public void connect() {
        if (mState != DISCONNECTED) {
            return;
        }
        mState = CONNECTING;
        mMainHandler.post(new Runnable() {
            @Override public void run() {
                if (mState != CONNECTING) {
                    return;
                }
                if (TextUtils.isEmpty(mAccountName)) {
                    mState = DISCONNECTED;
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener listener : mFailedListeners) {
                        listener.onConnectionFailed(result);
                    }
                } else {
                    mState = CONNECTED;
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        mState = DISCONNECTED;
    }

    public boolean isConnected() {
        return mState == CONNECTED;
    }

    public boolean isConnecting() {
        return mState == CONNECTING;
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        mCallbacks.remove(callbacks);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        mFailedListeners.remove(listener);
    }
}
