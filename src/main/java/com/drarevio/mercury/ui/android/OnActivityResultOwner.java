/*
 * Passes each activity result to every listener in a hash set and logs each dispatch. Every
 * listener is called even after one of them has handled the result. The return value is true if at
 * least one listener returned true.
 */
package com.drarevio.mercury.ui.android;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.common.collect.Sets;

import hugo.weaving.DebugLog;

import java.util.Set;

import timber.log.Timber;

public class OnActivityResultOwner implements PreferenceManager.OnActivityResultListener {
    private Set<PreferenceManager.OnActivityResultListener> mRegisteredListeners;

    public OnActivityResultOwner() {
        mRegisteredListeners = Sets.newHashSet();
    }

    @DebugLog
    public void register(PreferenceManager.OnActivityResultListener l) {
        if (l != null) {
            mRegisteredListeners.add(l);
        }
    }

    @DebugLog
    public void unregister(PreferenceManager.OnActivityResultListener l) {
        if (l != null) {
            mRegisteredListeners.remove(l);
        }
    }

    @Override
    @DebugLog
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        for (PreferenceManager.OnActivityResultListener l : mRegisteredListeners) {
            Timber.i("onActivityResult for listener %s", l);
            boolean curResult = l.onActivityResult(requestCode, resultCode, data);
            // No early exit: with two listeners returning true and false, in either order, both
            // run and the result is true.
            if (curResult) {
                result = true;
            }
        }
        return result;
    }
}
