// Stand-in for Google Analytics in Google Play services
// (com.google.android.gms.analytics.GoogleAnalytics): sends nothing anywhere, so the settings the
// app makes change nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final Logger mLogger = new Logger();

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setDryRun(boolean dryRun) {
    }

    public Logger getLogger() {
        return mLogger;
    }

    /** A tracker configured by the XML resource configResId. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
