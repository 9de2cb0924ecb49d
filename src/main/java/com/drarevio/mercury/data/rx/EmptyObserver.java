package com.drarevio.mercury.data.rx;

import rx.Observer;

import timber.log.Timber;

/**
 * An Observer for results nobody needs: values and completion are ignored, errors only logged.
 */
public class EmptyObserver<T> implements Observer<T> {
  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    Timber.d(e, "Ignored error");
  }

  @Override public void onNext(T t) {
  }
}
