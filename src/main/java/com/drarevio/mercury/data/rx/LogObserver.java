package com.drarevio.mercury.data.rx;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Observer that logs each string at debug level and ignores errors.
 */
@Singleton
public class LogObserver extends EndlessObserver<String> {
  /**
   * Singleton scope; one instance serves every subscriber.
   */
  @Inject public LogObserver() {
  }

  @Override public void onNext(String s) {
    Timber.d(s);
  }
}
