/*
 * Creates poolSize event loops from the factory up front and hands them out round-robin.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.ThreadFactory;

import rx.internal.schedulers.NewThreadWorker;

/**
 * Fixed-size pool of event loops, handed out round-robin.
 */
public class FixedSchedulerPool {
  private final NewThreadWorker[] mEventLoops;
  private long mNum;
  private final int mPoolSize;

  public FixedSchedulerPool(int poolSize, ThreadFactory factory) {
    mPoolSize = poolSize;
    mEventLoops = new NewThreadWorker[poolSize];
    for (int i = 0; i < poolSize; i++) {
      mEventLoops[i] = new NewThreadWorker(factory);
    }
  }

  public NewThreadWorker getEventLoop() {
    // With poolSize 4, successive calls return loops 0, 1, 2, 3, 0; a poolSize of 0 makes this
    // divide by zero.
    return mEventLoops[(int)(mNum++ % mPoolSize)];
  }
}
