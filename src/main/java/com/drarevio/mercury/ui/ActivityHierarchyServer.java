/*
 * Names the activity-lifecycle listener type and provides NONE, an instance whose seven callbacks
 * all ignore their arguments.
 */
package com.drarevio.mercury.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities of the process; MercuryApp registers it for their lifecycle callbacks.
 */
public interface ActivityHierarchyServer extends Application.ActivityLifecycleCallbacks {
    /** Follows nothing. */
    ActivityHierarchyServer NONE = new ActivityHierarchyServer() {
        // Every callback in NONE is empty, so registering it has no effect on any activity.
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        // outState is left as it is, so nothing extra is saved.
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    };
}
