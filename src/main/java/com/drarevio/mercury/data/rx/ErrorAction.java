package com.drarevio.mercury.data.rx;

import com.drarevio.mercury.provider.PhotoPlatformException;

import javax.inject.Inject;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Action that logs errors; a logged-out user is only logged at debug level.
 */
public class ErrorAction implements Action1<Throwable> {
  @Inject
  public ErrorAction() {
  }

  @Override public void call(Throwable t) {
    // A null throwable is ignored.
    if (t == null) return;

    // Only the direct cause is checked: a PhotoPlatformException with code 8 logs at debug,
    // anything else at error.
    Throwable cause = t.getCause();
    if (cause != null &&
        (cause instanceof PhotoPlatformException) &&
        ((PhotoPlatformException) cause).getCode() == 8) {
      Timber.d(t, "User not logged in");
    } else {
      Timber.e(t, "Something failed");
    }
  }
}
