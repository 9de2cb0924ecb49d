// Stand-in for the device vendor's analytics client (com.htc.studio.software.BDILogger): only its
// Timing, which measures named intervals on the elapsed-time clock.
package com.htc.studio.software;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class BDILogger {

    private BDILogger() {
    }

    /** Named intervals, started by createAndStart and read once by get. */
    public static final class Timing {
        private static final Map<String, Long> sStarts = new HashMap<String, Long>();

        private Timing() {
        }

        /**
         * Starts the interval {@code name}, replacing one of that name still running. The callers
         * pass a time-out and no time-out action; neither is used.
         */
        public static void createAndStart(String name, long timeoutMillis, Runnable onTimeout) {
            synchronized (sStarts) {
                sStarts.put(name, SystemClock.elapsedRealtime());
            }
        }

        /**
         * Ends the interval {@code name} and returns its length in milliseconds, or -1 when no
         * interval of that name is running.
         */
        public static long get(String name) {
            Long start;
            synchronized (sStarts) {
                start = sStarts.remove(name);
            }
            return start == null ? -1 : SystemClock.elapsedRealtime() - start;
        }
    }
}
