/*
 * Shared RxJava Scheduler backed by one fixed pool of 8 event loops, whose threads come from a
 * factory that prefixes their names with "ThumbnailTransportScheduler-". Each createWorker call
 * asks the pool for an event loop and wraps it in a new worker.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.ThreadFactory;

import rx.Scheduler;

/**
 * This is a thread pool to load thumbnail from various providers in the backend
 */
public class ThumbnailTransportScheduler extends Scheduler {

    /**
     * Declared before INSTANCE so that it is already set when the static initializer builds the
     * pool.
     */
    private static final AndroidBackgroundThreadFactory WORKER_THREAD_FACTORY =
            new AndroidBackgroundThreadFactory("ThumbnailTransportScheduler-");
    private static final ThumbnailTransportScheduler INSTANCE =
            new ThumbnailTransportScheduler(8, WORKER_THREAD_FACTORY);

    private final FixedSchedulerPool mPool;

    public static ThumbnailTransportScheduler instance() { return INSTANCE; }

    private ThumbnailTransportScheduler(int corePoolSize, ThreadFactory threadFactory) {
        mPool = new FixedSchedulerPool(corePoolSize, threadFactory);
    }

    @Override
    public Worker createWorker() {
        return new EventLoopWorker(mPool.getEventLoop());
    }
}
