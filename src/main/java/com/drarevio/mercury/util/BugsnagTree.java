package com.drarevio.mercury.util;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Severity;

import timber.log.Timber;

/**
 * The log tree of builds without debug logging: info and above become Bugsnag breadcrumbs, and a
 * warning or an error that carries a throwable is reported to Bugsnag with that severity.
 */
public class BugsnagTree extends Timber.Tree {
    @Override protected boolean isLoggable(int priority) {
        return priority >= Log.INFO;
    }

    @Override protected void log(int priority, String tag, String message, Throwable t) {
        // MercuryApp plants this tree before Bugsnag.init runs, and init may fail; Bugsnag throws
        // until it is initialized, and logging must never fail.
        try {
            Bugsnag.leaveBreadcrumb(message);
            if (t != null && priority >= Log.WARN) {
                Bugsnag.notify(t, priority == Log.WARN ? Severity.WARNING : Severity.ERROR);
            }
        } catch (Exception e) {
            // Dropped: no reporter is available.
        }
    }
}
