// Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookSdk): no network, no Facebook
// app. The package name stands for the application id the log-in stand-in builds its tokens from.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean sInitialized;
    private static volatile String sApplicationId;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context context) {
        if (sInitialized) {
            return;
        }
        sApplicationId = context.getPackageName();
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static String getApplicationId() {
        if (!sInitialized) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
        }
        return sApplicationId;
    }
}
