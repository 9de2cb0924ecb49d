package com.drarevio.mercury.util;

import android.app.Application;
import android.content.Context;

import com.drarevio.mercury.BuildConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * The app's usage statistics: events, timings, errors and screens, written to the app's log.
 */
@Singleton
public class BDILogs {
    private static final String TAG = "BDILogs";

    /**
     * Labels of UI events: the kind of control, its name and, where given, its state, joined by
     * ':'; e.g. item("sync", "NETWORK") is "item:sync:NETWORK".
     */
    public static final class Label {
        private final String mValue;

        private Label(String value) {
            mValue = value;
        }

        public static Label button(String name, String state) {
            return new Label("button:" + name + ":" + state);
        }

        public static Label checkbox(String name, String state) {
            return new Label("checkbox:" + name + ":" + state);
        }

        public static Label item(String name) {
            return new Label("item:" + name);
        }

        public static Label item(String name, String state) {
            return new Label("item:" + name + ":" + state);
        }

        public static Label menu(String name) {
            return new Label("menu:" + name);
        }

        @Override public String toString() {
            return mValue;
        }
    }

    @Inject
    public BDILogs() {
    }

    /**
     * Ties the records to the app: its version becomes a property of every record.
     */
    public void setTracker(Application app) {
        setUserProperty("app_version", BuildConfig.VERSION_NAME);
    }

    /**
     * Sets the signed-in user; null values clear it, as on logout.
     */
    public void setUserInfo(String guid, String authType) {
        setUserProperty("guid", guid);
        setUserProperty("auth_type", authType);
    }

    public void event(String category, String action, String label) {
        logEvent(category, action, label, 0);
    }

    public void event(String category, String action, Label label) {
        event(category, action, label.toString());
    }

    public void event(String category, String action, Label label, int value) {
        logEvent(category, action, label.toString(), value);
    }

    private static void logEvent(String category, String action, String label, long value) {
        Timber.tag(TAG).d("event %s/%s/%s=%d", category, action, label, value);
    }

    /**
     * Records millis for the interval name; a negative value, as BDILogger.Timing.get returns for
     * an interval that was not running, is not recorded.
     */
    public void timing(String category, String name, String label, long millis) {
        if (millis < 0) {
            Timber.d("No timing for %s/%s", category, name);
            return;
        }
        Timber.tag(TAG).d("timing %s/%s/%s=%dms", category, name, label, millis);
    }

    /**
     * Records t, described by its class, message and the first frame of the app's own code.
     */
    public void error(Context context, Throwable t, boolean fatal) {
        Timber.tag(TAG).d("error%s %s", fatal ? " (fatal)" : "",
                describe(context.getPackageName(), t));
    }

    public void screenStart(String screenName) {
        Timber.tag(TAG).d("screen %s start", screenName);
    }

    public void screenStop(String screenName) {
        Timber.tag(TAG).d("screen %s stop", screenName);
    }

    /** A property of the current user (for example an id or sign-in type), or its clearing (null). */
    private static void setUserProperty(String name, String value) {
        Timber.tag(TAG).d("user %s=%s", name, value);
    }

    static String describe(String packageName, Throwable t) {
        StringBuilder description = new StringBuilder(String.valueOf(t));
        for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().startsWith(packageName)) {
                description.append(" at ").append(frame);
                break;
            }
        }
        return description.toString();
    }
}
