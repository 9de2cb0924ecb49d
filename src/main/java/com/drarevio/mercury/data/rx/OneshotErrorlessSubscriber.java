/*
 * Adds an empty onCompleted, leaving subclasses only onNext to write.
 */
package com.drarevio.mercury.data.rx;

public abstract class OneshotErrorlessSubscriber<T> extends ErrorlessSubscriber<T> {
  @Override public void onCompleted() {
  }
}
