/*
 * Callbacks for an Activity resuming or being destroyed, passed on by ActivityLifecycleOwner.
 */
package com.drarevio.mercury.ui.android;

import android.app.Activity;

public interface ActivityLifecycleCallbacksListener {
    public abstract void onActivityResumed(Activity activity);
    public abstract void onActivityDestroy(Activity activity);
}
