/*
 * Subscriber that silently drops every error; subclasses still implement onNext and onCompleted.
 */
package com.drarevio.mercury.data.rx;

import rx.Subscriber;

public abstract class ErrorlessSubscriber<T> extends Subscriber<T> {
  @Override public void onError(Throwable t) {
  }
}
