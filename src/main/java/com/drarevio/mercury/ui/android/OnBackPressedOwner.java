/*
 * Sends a back press through a stack of listeners, newest first, and stops at the first one that
 * consumes it. Every access to the list holds the list's lock, so registration and dispatch from
 * different threads do not interleave.
 */
package com.drarevio.mercury.ui.android;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.ListIterator;

public class OnBackPressedOwner {
    public interface OnBackPressedListener {
        /**
         * Called when a back action happens
         *
         * @return true if has consumed the action, else false
         */
        boolean onBackPressed();
    }

    final List<OnBackPressedListener> mListeners = Lists.newArrayList();

    public void register(OnBackPressedListener l) {
        if (l != null) {
            synchronized (mListeners) {
                mListeners.add(l);
            }
        }
    }

    public void unregister(OnBackPressedListener l) {
        if (l != null) {
            synchronized (mListeners) {
                // Walks from the end, so when the same listener was registered twice its most
                // recent entry is removed and the older one stays.
                for (final ListIterator<OnBackPressedListener> i = mListeners.listIterator(mListeners.size()); i.hasPrevious(); ) {
                    final OnBackPressedListener listener = i.previous();
                    if (listener.equals(l)) {
                        i.remove();
                        break;
                    }
                }
            }
        }
    }

    public boolean onBackPressed() {
        synchronized (mListeners) {
            for (final ListIterator<OnBackPressedListener> i = mListeners.listIterator(mListeners.size()); i.hasPrevious(); ) {
                final OnBackPressedListener listener = i.previous();
                if (listener.onBackPressed()) {
                    return true;
                }
            }

            // False tells the caller that no listener consumed the press.
            return false;
        }
    }
}
