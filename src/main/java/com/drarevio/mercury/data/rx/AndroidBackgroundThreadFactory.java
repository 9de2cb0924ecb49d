/*
 * Builds daemon threads named with a prefix plus a per-factory counter. Each thread lowers its own
 * priority to Android's background level before running its task.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class AndroidBackgroundThreadFactory implements ThreadFactory {
  volatile long counter;
  /**
   * The updater finds the field by reflection, so it must stay a volatile long named exactly
   * "counter".
   */
  static final AtomicLongFieldUpdater<AndroidBackgroundThreadFactory> COUNTER_UPDATER
      = AtomicLongFieldUpdater.newUpdater(AndroidBackgroundThreadFactory.class, "counter");
  final String mPrefix;

  public AndroidBackgroundThreadFactory(String prefix) {
    mPrefix = prefix;
  }

  @Override public Thread newThread(final Runnable r) {
    Thread t = new Thread(new Runnable() {
      @Override public void run() {
        try {
          // Runs inside the new thread because setThreadPriority changes the calling thread; if it
          // throws, the Java minimum priority is used instead.
          android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Exception e) {
          Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }
        r.run();
      }
    }, mPrefix + COUNTER_UPDATER.incrementAndGet(this));
    t.setDaemon(true);
    return t;
  }
}
