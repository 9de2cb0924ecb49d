// Stand-in for Google Analytics in Google Play services (com.google.android.gms.analytics.Logger):
// the log level of the analytics library, which logs nothing here.
package com.google.android.gms.analytics;

public class Logger {

    Logger() {}

    public void setLogLevel(int level) {
    }
}
