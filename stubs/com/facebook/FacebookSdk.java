// Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookSdk): no network, no Facebook
// app. It keeps the application id the log-in stand-in builds its tokens from.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    /** Manifest meta-data key that names the Facebook application id, as the SDK reads it. */
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile boolean sInitialized;
    private static volatile String sApplicationId;

    private FacebookSdk() {}

    /**
     * Reads the application id from the manifest meta-data. Without one, the package name stands
     * for the app.
     */
    public static synchronized void sdkInitialize(Context context) {
        if (sInitialized) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sApplicationId = readApplicationId(app);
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

    private static String readApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(APPLICATION_ID_PROPERTY) != null) {
                return String.valueOf(info.metaData.get(APPLICATION_ID_PROPERTY));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Falls back to the package name below.
        }
        return context.getPackageName();
    }
}
