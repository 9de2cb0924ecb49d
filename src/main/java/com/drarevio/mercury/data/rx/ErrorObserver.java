package com.drarevio.mercury.data.rx;

import rx.Observer;

/**
 * Observer that implements onNext and onComplete so you only have
 * to deal with handling onError.
 */
public abstract class ErrorObserver<T> implements Observer<T> {
  @Override public void onCompleted() {
  }

  /**
   * Values are discarded; subclasses implement only onError.
   */
  @Override public void onNext(T t) {
  }
}
