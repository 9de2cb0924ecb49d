/*
 * Singleton Rx scheduler backed by a one-loop FixedSchedulerPool. Every worker it creates
 * therefore shares the same background thread, and batch gets run one after another.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.ThreadFactory;

import rx.Scheduler;

/**
 * {@link Scheduler} used for all batch gets. Uses a single background thread.
 */
public class BatchGetScheduler extends Scheduler {
  private static final AndroidBackgroundThreadFactory WORKER_THREAD_FACTORY =
      new AndroidBackgroundThreadFactory("BatchGetScheduler-");
  /**
   * Must stay below WORKER_THREAD_FACTORY: static fields initialize in textual order, and moving
   * this line up would pass a null factory.
   */
  private static final BatchGetScheduler INSTANCE =
      new BatchGetScheduler(1, WORKER_THREAD_FACTORY);

  public static BatchGetScheduler instance() {
    return INSTANCE;
  }

  private final FixedSchedulerPool mPool;

  private BatchGetScheduler(int poolSize, ThreadFactory factory) {
    mPool = new FixedSchedulerPool(poolSize, factory);
  }

  @Override public Worker createWorker() {
    return new EventLoopWorker(mPool.getEventLoop());
  }
}
