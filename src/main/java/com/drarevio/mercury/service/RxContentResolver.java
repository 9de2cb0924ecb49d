/*
 * Wraps one injected ContentResolver so queries run on RxJava's io scheduler and reach the caller
 * as an Observable that emits the Cursor. The five-argument query delegates to the six-argument
 * one with a null cancellation signal. The six-argument query turns a null uri into an error
 * Observable and otherwise picks the ContentResolver overload by API level.
 */
package com.drarevio.mercury.service;

import static android.os.Build.VERSION_CODES.JELLY_BEAN;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.drarevio.mercury.util.ApiLevels;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

/**
 * Asynchronously enqueue {@link ContentResolver} queries on a worker thread, allowing us to invoke
 * queries from the main thread safely.
 */
@Singleton
public class RxContentResolver {

    final ContentResolver mContentResolver;

    @Inject
    public RxContentResolver(ContentResolver contentResolver) {
        mContentResolver = contentResolver;
    }

    public final Observable<Cursor> query(final Uri uri, final String[] projection,
                                          final String selection, final String[] selectionArgs,
                                          final String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @TargetApi(JELLY_BEAN)
    public final Observable<Cursor> query(final Uri uri, final String[] projection,
                                          final String selection, final String[] selectionArgs,
                                          final String sortOrder,
                                          final CancellationSignal cancellationSignal) {
        // A null uri is reported through onError as an IllegalArgumentException instead of being
        // thrown from this call, so callers handle every failure in the same place.
        if (uri == null) {
            return Observable.error(new IllegalArgumentException("query uri should not be null"));
        }
        // The callable runs on Schedulers.io() and its return value, which may be null if the
        // provider returns null, is emitted as is; nothing here closes the Cursor, so that falls
        // to whoever receives it.
        return Async.fromCallable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                // The cancellation signal is passed on only when ApiLevels.isAbove(JELLY_BEAN)
                // holds; on other levels it is dropped and the query cannot be cancelled through
                // it.
                if (ApiLevels.isAbove(JELLY_BEAN)) {
                    return mContentResolver.query(uri, projection, selection, selectionArgs,
                            sortOrder, cancellationSignal);
                } else {
                    // older API levels can't take a cancellation signal
                    return mContentResolver.query(uri, projection, selection, selectionArgs,
                            sortOrder);
                }
            }
        }, Schedulers.io());
    }
}
