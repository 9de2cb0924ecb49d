/*
 * Singleton flag that records whether a pull is running and which error ended the last pull. Each
 * accessor is synchronized, so other threads see current values; start clears the old error, and
 * stop with null records success.
 */
package com.drarevio.mercury.service.sync;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
class PullState {
    private boolean mInProgress;
    private Throwable mException;

    @Inject PullState() { }

    synchronized boolean isPulling() {
        return mInProgress;
    }

    synchronized Throwable getException() {
        return mException;
    }

    synchronized void start() {
        Timber.d("Pulling started");
        mInProgress = true;
        mException = null;
    }

    synchronized void stop(Throwable exception) {
        Timber.d("Pulling stopped %s", exception);
        mInProgress = false;
        mException = exception;
    }
}
