package com.drarevio.mercury.data.rx;

import rx.Observer;

/**
 * Observer that implements onCompleted so you only have
 * to deal with handling onNext and onError.
 */
public abstract class OneshotObserver<T> implements Observer<T> {
  /**
   * The end of the stream never reaches subclasses.
   */
  @Override public void onCompleted() {
  }
}
