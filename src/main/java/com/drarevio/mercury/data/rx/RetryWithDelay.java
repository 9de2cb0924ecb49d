package com.drarevio.mercury.data.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For {@code retryWhen}: resubscribes after each error, waiting delayMillis first, until
 * maxRetries retries have been made; the error after that is passed on. Each subscription counts
 * its own retries.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
  private final int mMaxRetries;
  private final int mDelayMillis;

  public RetryWithDelay(int maxRetries, int delayMillis) {
    mMaxRetries = maxRetries;
    mDelayMillis = delayMillis;
  }

  @Override public Observable<?> call(Observable<? extends Throwable> errors) {
    final int[] retries = {0};
    return errors.flatMap(new Func1<Throwable, Observable<?>>() {
      @Override public Observable<?> call(Throwable error) {
        if (retries[0]++ < mMaxRetries) {
          return Observable.timer(mDelayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(error);
      }
    });
  }
}
