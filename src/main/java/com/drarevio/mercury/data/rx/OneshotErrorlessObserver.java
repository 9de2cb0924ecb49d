package com.drarevio.mercury.data.rx;

/**
 * Observer that disregards any exceptions and only needs onNext.
 */
public abstract class OneshotErrorlessObserver<T> extends ErrorlessObserver<T> {
  /**
   * Completion is ignored too, so subclasses implement only onNext.
   */
  @Override public void onCompleted() {
  }
}
