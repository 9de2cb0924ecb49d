/*
 * Runs queued crawler requests one at a time on the intent service's worker thread. Each start
 * either clears both queues when no user is logged in, or, when the network is up, peeks one task,
 * purge before crawl, injects it and executes it. The task calls back onSuccess or onFailure
 * before execute returns. Those callbacks remove or rotate the head and then chain another start
 * while work remains. After three consecutive failures they instead set an alarm that wakes the
 * receiver ten minutes later.
 */
package com.drarevio.mercury.service.crawler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.CrawlerPurgeRequest;
import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.Alarms;
import com.drarevio.mercury.util.Networks;
import com.drarevio.mercury.util.PendingIntents;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

public class CrawlerRequestTaskService extends ScopedIntentService
    implements CrawlerRequestTask.Callback {
  @CrawlerCrawlRequest @Inject CrawlerRequestTaskQueue mCrawlRequestQueue;
  @CrawlerPurgeRequest @Inject CrawlerRequestTaskQueue mPurgeRequestQueue;

  @Inject
  EventBus mBus;
  @Inject UserManager mUserManager;
  @Inject AlarmManager mAlarmManager;
  @Inject ConnectivityManager mConnectivityManager;

  /**
   * Counts consecutive failures. It is reset on success and after scheduling the delayed retry.
   */
  private int mErrorCount;

  public CrawlerRequestTaskService() {
    super(CrawlerRequestTaskService.class.getSimpleName());
  }

  public static void startNow(Context context) {
    Intent intent = new Intent(context, CrawlerRequestTaskService.class);
    context.startService(intent);
  }

  @Override public String getMortarServiceScopeName() {
    return CrawlerRequestTaskService.class.getSimpleName();
  }

  @Override public Object getDaggerModule() {
    return new Module();
  }

  @Override protected void onHandleIntentAfterInjection(Intent intent) {
    // Logged-out users lose all pending requests rather than keeping them for later.
    if (mUserManager.isLoggedIn() == false) {
      if (mCrawlRequestQueue != null) {
        mCrawlRequestQueue.clearAll();
      }
      if (mPurgeRequestQueue != null) {
        mPurgeRequestQueue.clearAll();
      }
    } else if (isNetworkConnected()) {
      CrawlerRequestTask task = null;
      // Purge tasks always take priority. Crawl tasks run only when the purge queue is missing or
      // empty.
      if (mPurgeRequestQueue != null && mPurgeRequestQueue.size() > 0) {
        task = mPurgeRequestQueue.safelyPeek();
      } else if (mCrawlRequestQueue != null && mCrawlRequestQueue.size() > 0) {
        task = mCrawlRequestQueue.safelyPeek();
      }
      if (task != null) {
        // Supplies the backend service, which is absent after the task is read back from its file.
        Mortar.inject(this, task);
        task.execute(this);
      }
    }
  }

  private boolean isNetworkConnected() {
    Networks.NetworkStateEvent networkEvent =
        Networks.getCachedCurrentState(mBus, mConnectivityManager);
    return networkEvent != null && networkEvent.connected;
  }

  @DebugLog private void scheduleNext() {
    PendingIntent pendingIntent = PendingIntents.receiver(getApplicationContext(),
        28825252, CrawlerRequestTaskReceiver.class);
    // Ten minutes, so 10 × 60,000 = 600,000 ms after now.
    Alarms.setInTimeDelayed(mAlarmManager, DateUtils.MINUTE_IN_MILLIS * 10, pendingIntent);
  }

  @DebugLog private void executeNext() {
    if ((mCrawlRequestQueue != null && mCrawlRequestQueue.size() > 0) ||
        (mPurgeRequestQueue != null && mPurgeRequestQueue.size() > 0)) {
      // Each start handles a single task, so a new start is needed to continue draining the
      // queues.
      startNow(getApplicationContext());
    }
  }

  @Override public void onSuccess(CrawlerRequestTask.RequestType requestType) {
    mErrorCount = 0;

    switch (requestType) {
      case CRAWL:
        if (mCrawlRequestQueue != null) {
          // The executed task was peeked from this queue's head, so removing the head discards
          // exactly that task.
          mCrawlRequestQueue.remove();
        }
        break;

      case PURGE:
        if (mPurgeRequestQueue != null) {
          mPurgeRequestQueue.remove();
        }
        break;
    }

    executeNext();
  }

  @Override public void onFailure(Throwable t, CrawlerRequestTask.RequestType requestType) {
    mErrorCount++;

    if (t != null) {
      Timber.w(t, "Could not request crawler #%d", mErrorCount);
    } else {
      Timber.w("Could not request crawler #%d", mErrorCount);
    }

    // Only failed purge tasks move to the back, so with purge queue [A, B] a failing A becomes [B,
    // A]. A failed crawl task stays at the head and is retried next.
    switch (requestType) {
      case PURGE:
        if (mPurgeRequestQueue != null) {
          CrawlerRequestTask task = mPurgeRequestQueue.safelyPeek();
          mPurgeRequestQueue.remove();
          mPurgeRequestQueue.add(task);
        }
        break;
    }

    // Failures 1 and 2 restart at once. The third schedules the alarm and resets the count, so the
    // next cycle again allows two immediate retries.
    if (mErrorCount >= 3) {
      scheduleNext();
      mErrorCount = 0;
    } else {
      executeNext();
    }
  }

  /**
   * Adds to the application module and lists the service and tasks, letting them be injected
   * within this service's scope.
   */
  @dagger.Module(
      addsTo = MercuryModule.class,
      injects = {
          CrawlerRequestTaskService.class,
          CrawlerRequestTask.class
      }
  )
  static class Module {
  }
}
