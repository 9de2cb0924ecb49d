/*
 * Singleton Rx scheduler over four event loops. Each createWorker call takes the next loop
 * round-robin, so one worker's actions stay on one thread while different workers spread across
 * four.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.ThreadFactory;

import rx.Scheduler;

/**
 * {@link Scheduler} used for disk caching. Uses a fixed pool of four background threads.
 */
public class DiskCachingScheduler extends Scheduler {
  private static final AndroidBackgroundThreadFactory WORKER_THREAD_FACTORY =
      new AndroidBackgroundThreadFactory("DiskCachingScheduler-");
  /**
   * Must stay below the factory field, because static fields initialize in textual order.
   */
  private static final DiskCachingScheduler INSTANCE =
      new DiskCachingScheduler(4, WORKER_THREAD_FACTORY);

  public static DiskCachingScheduler instance() {
    return INSTANCE;
  }

  private final FixedSchedulerPool mPool;

  private DiskCachingScheduler(int poolSize, ThreadFactory factory) {
    mPool = new FixedSchedulerPool(poolSize, factory);
  }

  @Override public Worker createWorker() {
    return new EventLoopWorker(mPool.getEventLoop());
  }
}
