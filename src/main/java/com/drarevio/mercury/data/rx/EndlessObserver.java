package com.drarevio.mercury.data.rx;

import rx.Observer;

/**
 * Observer that ignores errors and completion, so only onNext needs handling.
 */
public abstract class EndlessObserver<T> implements Observer<T> {
  /**
   * Errors are dropped silently; subclasses that need them must override.
   */
  @Override public void onError(Throwable t) {
  }

  @Override public void onCompleted() {
  }
}
