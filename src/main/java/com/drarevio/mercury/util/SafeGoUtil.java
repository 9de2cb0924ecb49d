/*
 * Runs Go runtime setup on the Android main thread: Go.init, then turning off Go service debugging
 * unless debug logging is enabled.
 */
package com.drarevio.mercury.util;

import android.content.Context;
import android.os.Looper;

import go.Go;
import go.service.Service;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.util.async.Async;

public class SafeGoUtil {
  /**
   * Initializes the Go runtime on the main thread, blocking for up to three seconds when
   * called from another thread.
   */
  public static synchronized void initGoRuntime(final Context context) {
    // The main thread runs setup directly, because waiting there for a main-thread task could
    // never finish.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      initHelperOnMainThread(context);
    } else {
      Async.fromCallable(new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          initHelperOnMainThread(context);
          return null;
        }
      }, AndroidSchedulers.mainThread()).timeout(3, TimeUnit.SECONDS).toBlocking().single();
    }
  }

  private static void initHelperOnMainThread(Context context) {
    Go.init(context);
    if (!Applications.shouldEnableDebugLog()) {
      Service.DisableDebug();
    }
  }

  private SafeGoUtil() {
  }
}
