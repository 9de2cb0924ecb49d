// Stand-in for Google Analytics in Google Play services (com.google.android.gms.analytics.Tracker):
// records nothing remote; it keeps the settings the app makes.
package com.google.android.gms.analytics;

public class Tracker {
    private final int mConfigResId;
    private volatile boolean mAdvertisingIdCollection;
    private volatile long mSessionTimeoutSeconds;
    private volatile boolean mAutoActivityTracking;

    Tracker(int configResId) {
        mConfigResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void setSessionTimeout(long sessionTimeoutSeconds) {
        mSessionTimeoutSeconds = sessionTimeoutSeconds;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        mAutoActivityTracking = enabled;
    }
}
