/*
 * Persists crawler tasks of one request type in a file queue. The queue can be capped in size and
 * tolerates unreadable entries. create opens or rebuilds the per-type file. The constructor starts
 * the request service at once when stored tasks survive from an earlier run. add, safelyPeek and
 * clearAll synchronise on the queue, so the service thread and other callers see consistent heads.
 */
package com.drarevio.mercury.service.crawler;

import android.content.Context;

import com.drarevio.mercury.util.FileObjectQueue;
import com.drarevio.mercury.util.Files;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class CrawlerRequestTaskQueue extends TaskQueue<CrawlerRequestTask> {
  final int mQueueSizeLimit;

  private CrawlerRequestTaskQueue(Context context, ObjectQueue<CrawlerRequestTask> delegate,
      int queueSizeLimit) {
    super(delegate);

    mQueueSizeLimit = queueSizeLimit;
    // Resumes work left in the file. For example, a queue reopened with two tasks triggers an
    // immediate service start.
    if (size() > 0) {
      CrawlerRequestTaskService.startNow(context);
    }
  }

  @Override synchronized public void add(CrawlerRequestTask entry) {
    // A limit of 0 or less means unbounded. With limit 5 and size 5, the entry is silently
    // dropped.
    if (mQueueSizeLimit <= 0 || size() != mQueueSizeLimit) {
      try {
        super.add(entry);
      } catch (Exception e) {
        // Storage failures are logged and swallowed, so callers never see an exception from add.
        Timber.w(e, "Failed to add task");
      }
    }
  }

  synchronized public CrawlerRequestTask safelyPeek() {
    CrawlerRequestTask result;

    try {
      // A task whose bytes cannot be converted yields null here instead of an exception.
      result = super.peek();
    } catch (Exception e) {
      Timber.e(e, "Failed to reconstruct task");
      result = null;
    }
    return result;
  }

  synchronized public void clearAll() {
    // Size is read once, so the loop removes exactly the entries present at the start.
    int size = size();
    for (int i = 0; i < size; i ++) {
      this.remove();
    }
  }

  public boolean isEmpty() {
    return size() <= 0;
  }

  public static CrawlerRequestTaskQueue create(Context context,
      CrawlerRequestTaskConverter converter, CrawlerRequestTask.RequestType taskType) {
    // Capacity 0 means no size limit, as add treats values of 0 or less as unbounded.
    return create(context, converter, taskType, 0);
  }

  public static CrawlerRequestTaskQueue create(Context context,
      CrawlerRequestTaskConverter converter, CrawlerRequestTask.RequestType taskType, int capacity) {
    FileObjectQueue<CrawlerRequestTask> delegate = null;
    File queueFile = getTaskQueueFile(context, taskType);
    try {
      delegate = new FileObjectQueue<>(queueFile, converter);
    } catch (IOException e) {
      // An unreadable file is deleted and reopened once, discarding any stored tasks. If the retry
      // also fails, create returns null.
      Files.deleteQuietly(queueFile);
      try {
        delegate = new FileObjectQueue<>(queueFile, converter);
      } catch (IOException e1) {
        Timber.w(e1, "Unable to create file queue.");
      }
    }

    return delegate == null ? null
        : new CrawlerRequestTaskQueue(context, delegate, capacity);
  }

  static File getTaskQueueFile(Context context, CrawlerRequestTask.RequestType taskType) {
    File result = null;

    if (context != null){
      for (int i = 1; i < 1; i++) {
        File deleteFile = new File(context.getFilesDir(), "crawler_req_tasks_" + taskType + "_" + i);
        Files.deleteQuietly(deleteFile);
      }
      // The request type is part of the file name, so crawl and purge queues use separate files.
      result = new File(context.getFilesDir(), "crawler_req_tasks_" + taskType + "_" + 1);
    }

    return result;
  }
}
