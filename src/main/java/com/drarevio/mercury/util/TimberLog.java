/*
 * Sends Retrofit RestAdapter log messages to Timber at debug level, as a singleton injectable
 * through its no-argument constructor.
 */
package com.drarevio.mercury.util;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;

import timber.log.Timber;

@Singleton
public class TimberLog implements RestAdapter.Log {
    @Inject
    public TimberLog() {
    }

    @Override
    public void log(String message) {
        Timber.d(message);
    }
}
