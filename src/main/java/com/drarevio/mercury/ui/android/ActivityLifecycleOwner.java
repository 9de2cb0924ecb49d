/*
 * Passes Activity resume and destroy events to every registered listener, so a single object wired
 * to the Activity can serve many subscribers. Listeners are kept in a hash set, so duplicates are
 * dropped, nulls are ignored and the call order is not defined.
 */
package com.drarevio.mercury.ui.android;

import android.app.Activity;

import com.google.common.collect.Sets;

import hugo.weaving.DebugLog;

import java.util.Set;

public class ActivityLifecycleOwner implements ActivityLifecycleCallbacksListener {
    private Set<ActivityLifecycleCallbacksListener> mRegisteredListeners;

    public ActivityLifecycleOwner() {
        mRegisteredListeners = Sets.newHashSet();
    }

    @DebugLog
    public void register(ActivityLifecycleCallbacksListener l) {
        if (l != null) {
            // add leaves the set unchanged for a listener already present, so registering twice
            // still gives one callback per event.
            mRegisteredListeners.add(l);
        }
    }

    @DebugLog
    public void unregister(ActivityLifecycleCallbacksListener l) {
        if (l != null) {
            mRegisteredListeners.remove(l);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleCallbacksListener l : mRegisteredListeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        for (ActivityLifecycleCallbacksListener l : mRegisteredListeners) {
            l.onActivityDestroy(activity);
        }
    }
}
