// Stand-in for the device vendor's analytics client (com.htc.studio.software.BDILogger): it sends
// nothing anywhere; each record goes to the app's own log. Timing measures named intervals on
// the elapsed-time clock.
package com.htc.studio.software;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class BDILogger {
    private static final String TAG = "BDILogger";

    private BDILogger() {
    }

    /** Sets a property of the current user (for example an id or sign-in type) or clears it (null). */
    public static void setUserProperty(String name, String value) {
        Timber.tag(TAG).d("user %s=%s", name, value);
    }

    public static void event(String category, String action, String label, long value) {
        Timber.tag(TAG).d("event %s/%s/%s=%d", category, action, label, value);
    }

    public static void timing(String category, String name, String label, long millis) {
        Timber.tag(TAG).d("timing %s/%s/%s=%dms", category, name, label, millis);
    }

    public static void error(String description, boolean fatal) {
        Timber.tag(TAG).d("error%s %s", fatal ? " (fatal)" : "", description);
    }

    /** Records that the screen {@code name} came into view (true) or left it (false). */
    public static void screen(String name, boolean shown) {
        Timber.tag(TAG).d("screen %s %s", name, shown ? "start" : "stop");
    }

    /** A named interval, started by createAndStart and read once by get. */
    public static final class Timing {
        private static final Map<String, Timing> sRunning = new HashMap<String, Timing>();
        private static Handler sHandler;

        private final String mName;
        private final long mStart;
        private final long mTimeout;
        private final Runnable mExpiry;

        private Timing(String name, long timeoutMillis, final Runnable onTimeout) {
            mName = name;
            mStart = SystemClock.elapsedRealtime();
            mTimeout = timeoutMillis;
            mExpiry = onTimeout == null ? null : new Runnable() {
                @Override
                public void run() {
                    if (remove(mName, Timing.this)) {
                        onTimeout.run();
                    }
                }
            };
        }

        /**
         * Starts the interval {@code name}, replacing one of that name still running. Unless get
         * reads it within {@code timeoutMillis} it expires, and then {@code onTimeout} (may be
         * null) runs on the main thread.
         */
        public static Timing createAndStart(String name, long timeoutMillis, Runnable onTimeout) {
            Timing timing = new Timing(name, timeoutMillis, onTimeout);
            Timing replaced;
            synchronized (sRunning) {
                replaced = sRunning.put(name, timing);
                if (timing.mExpiry != null) {
                    if (sHandler == null) {
                        sHandler = new Handler(Looper.getMainLooper());
                    }
                    sHandler.postDelayed(timing.mExpiry, timeoutMillis);
                }
            }
            cancelExpiry(replaced);
            return timing;
        }

        /**
         * Ends the interval {@code name} and returns its length in milliseconds, or -1 when no
         * interval of that name is running or it has expired.
         */
        public static long get(String name) {
            Timing timing;
            synchronized (sRunning) {
                timing = sRunning.remove(name);
            }
            if (timing == null) {
                return -1;
            }
            cancelExpiry(timing);
            long elapsed = SystemClock.elapsedRealtime() - timing.mStart;
            return elapsed > timing.mTimeout ? -1 : elapsed;
        }

        private static boolean remove(String name, Timing timing) {
            synchronized (sRunning) {
                if (sRunning.get(name) != timing) {
                    return false;
                }
                sRunning.remove(name);
                return true;
            }
        }

        private static void cancelExpiry(Timing timing) {
            if (timing != null && timing.mExpiry != null) {
                synchronized (sRunning) {
                    sHandler.removeCallbacks(timing.mExpiry);
                }
            }
        }
    }
}
