// Stand-in for Google Analytics in Google Play services (com.google.android.gms.analytics.Tracker):
// records nothing, so the settings the app makes change nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {}

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setSessionTimeout(long sessionTimeoutSeconds) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
