package com.drarevio.mercury.data.rx;

import rx.Observer;

/**
 * An Observer that ignores all onError calls.
 */
public abstract class ErrorlessObserver<T> implements Observer<T> {
  /**
   * Errors are dropped; subclasses still implement onNext and onCompleted.
   */
  @Override public void onError(Throwable t) {
  }
}
