package com.drarevio.mercury.service.sync;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.document.DocDifference;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.data.rx.EmptyObserver;
import com.drarevio.mercury.data.rx.RetryWithDelay;
import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.service.ls.LocalServerControllerService;
import com.drarevio.mercury.service.sync.transforms.BatchGetDocs;
import com.drarevio.mercury.service.sync.transforms.DocKeysOnly;
import com.drarevio.mercury.service.sync.transforms.ExternalDocOnly;
import com.drarevio.mercury.service.sync.transforms.FlattenDocs;
import com.drarevio.mercury.service.sync.transforms.IndexDocuments;
import com.drarevio.mercury.service.sync.transforms.PreProcessDateTime;
import com.drarevio.mercury.service.sync.transforms.PreProcessThumbnails;
import com.drarevio.mercury.service.sync.transforms.SafeDocDifference;
import com.drarevio.mercury.service.sync.transforms.SyncCursorUpdater;
import com.drarevio.mercury.service.sync.transforms.SyncVersions;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Networks;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Only syncs and indexes documents that were created externally.
 */
public class ExternalDocSyncService extends ScopedIntentService {
  public ExternalDocSyncService() {
    super(ExternalDocSyncService.class.getSimpleName());
  }

  @Inject ConnectivityManager mConnectivityManager;
  @Inject EventBus mBus;

  @Inject UserManager mUserManager;

  @Inject public LocalServerService mLocalService;

  @Inject @NextSyncSinceVersion IntLocalSetting mNextSyncSinceVersion;
  @Inject @NextSyncToVersion IntLocalSetting mNextSyncToVersion;
  @Inject @NextSyncCursor StringLocalSetting mNextSyncCursor;

  @Inject SafeDocDifference mSafeDocDifferenceTransform;
  @Inject DocKeysOnly mDocKeysOnlyTransform;
  @Inject ExternalDocOnly mExternalDocOnlyFilter;
  @Inject BatchGetDocs mBatchGetDocsTransform;
  @Inject FlattenDocs mFlattenDocs;
  @Inject PreProcessDateTime mPreProcessDateTimeTransform;
  @Inject PreProcessThumbnails mPreProcessThumbnailsTransform;
  @Inject IndexDocuments mIndexDocumentsTransform;

  @Inject DocSyncs mDocSyncs;
  @Inject PullState mPullState;
  @Inject SyncProgressUpdater mDocProgress;

  @Inject SyncVersions mSyncVersions;
  @Inject SyncCursorUpdater mSyncCursorUpdater;

  @Override @DebugLog
  protected void onHandleIntentAfterInjection(Intent intent) {
    // The running flag is cleared at the end of this method after failures too, because the catch
    // below takes every Throwable.
    mDocSyncs.setSyncServiceRunning(true);
    mDocProgress.start();
    try {
      if (!mUserManager.isLoggedIn()) {
        throw new SyncException(2);
      }

      // Blocks until the health wait emits once. The state is read again right after, so a wait
      // that ends unhealthy still goes into the restart branch. An empty stream makes first()
      // throw, which is reported with code 1.
      LocalServerControllerService.waitToHealth(mBus, 5)
          .toBlocking()
          .first();

      LocalServerControllerService.LocalServerState serverState =
          LocalServerControllerService.getLocalServerState(mBus);
      if (serverState != LocalServerControllerService.LocalServerState.HEALTHY) {
        // Restarts the server and queues a new run before failing this one, so sync is attempted
        // again once the server is back.
        LocalServerControllerService.restartNow(getApplicationContext());
        mDocSyncs.startNow();
        throw new SyncException(3);
      }

      // Push local changes and pull in the latest state of all docs.
      if (Networks.getCachedCurrentState(mBus, mConnectivityManager).connected) {
        // The push is fire-and-forget. Its errors are only logged and never stop the pull or the
        // sync below.
        mLocalService.syncUpPhotoDocuments()
            .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable e) {
                Timber.w(e, "Failed to sync up local changes");
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new EmptyObserver());

        try {
          // The state is started before the pull subscribes. The throwable given to stop() is what
          // verticalSync later reads through getException() to fail with code 4.
          mPullState.start();
          mLocalService.pullPhotoDocuments()
              .retryWhen(new RetryWithDelay(1, 2500))
              .doOnCompleted(new Action0() {
                @Override
                public void call() {
                  mPullState.stop(null);
                }
              })
              .doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  mPullState.stop(throwable);
                  Timber.w(throwable, "Pull failed abruptly");
                }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io())
              .subscribe(new EmptyObserver());

          // The pull runs on io. This 2000 ms pause lets it run before versions are requested, and
          // nothing here waits for it to finish.
          SystemClock.sleep(2000);
        } catch (Exception e) {
          Timber.d(e, "Failed to pull docs");
        }
      }

      verticalSyncAndIndex();
    } catch (Throwable throwable) {
      if (throwable instanceof SyncException) {
        SyncException e = (SyncException)throwable;
        Timber.w(e, "Sync failed with error code %d", e.getSyncError());
        mDocProgress.fail(e.getSyncError());
      } else {
        Timber.w(throwable, "Sync failed with unknown error");
        mDocProgress.fail(1);
      }

      // The retry alarm is set only while logged in, so a logged-out user gets no further
      // attempts.
      if (mUserManager.isLoggedIn()) {
        mDocSyncs.scheduleAlarm();
      }
    }
    // Reached after both success and failure. The flag is cleared before startNow so the follow-up
    // run does not trigger itself again.
    if (mDocSyncs.isContinueSyncingNeeded()) {
      mDocSyncs.setContinueSyncing(false);
      mDocSyncs.startNow();
    }
    mDocSyncs.setSyncServiceRunning(false);
  }

  /**
   * Syncs all changes in doc versions since our previous sync and indexes the docs in
   * a single stream.
   *
   * Persists the sync cursor in case we're interrupted in the middle of syncing. Once
   * this is done, we update our sync version so the next sync only asks for new changes.
   */
  void verticalSyncAndIndex() throws SyncException {
    try {
      // Each buffer(100) hands at most 100 items downstream, and a smaller final batch is emitted
      // on completion. Any stream error is rethrown from forEach.
      verticalSync()
          // Build "keys" for later batch get doc.
          .map(mSyncVersions)
          .flatMapIterable(mDocKeysOnlyTransform)
          // This buffer is to batch those "keys" together.
          .buffer(100)
          // Now our doc "keys" are expanded into real docs.
          .flatMap(mBatchGetDocsTransform)
          // Continue the rest of the stream on io.
          .observeOn(Schedulers.io())
          // Flatten all found docs into individual ones.
          .flatMapIterable(mFlattenDocs)
          // Keep only externally created docs.
          .filter(mExternalDocOnlyFilter)
          // Pre-process dates.
          .map(mPreProcessDateTimeTransform)
          // Pre-process thumbnails.
          .map(mPreProcessThumbnailsTransform)
          // Again, buffer to batch all requests into a single call.
          .buffer(100)
          // Index the documents.
          .map(mIndexDocumentsTransform)
          // Update the sync cursor.
          .flatMapIterable(mSyncCursorUpdater)
          .doOnCompleted(new Action0() {
            @Override
            public void call() {
              // We synced up to our final desired version, clean up and prep for the next sync.
              if (mUserManager.isLoggedIn()) {
                // Save the latest version number to local storage.
                mNextSyncSinceVersion.set(mSyncVersions.getSyncToVersion());
                // Since and to advance only while logged in, so a run that ends after logout does
                // not move the version forward. A to of 0 makes the next verticalSync take its
                // upper bound from the first response.
                mNextSyncToVersion.set(0);
              }
              // The cursor is cleared even after logout, so the next run does not resume from a
              // stale cursor.
              mNextSyncCursor.set("");
              // Runs only on normal completion. On error the since and to settings keep their
              // values and the next run resumes from them.
              mDocProgress.complete(mSyncVersions.getSyncToVersion());
            }
          })
          .toBlocking()
          .forEach(new Action1<PhotoDocumentResponse>() {
            @Override
            public void call(PhotoDocumentResponse response) {
              mDocProgress.update(response);
            }
          });
    } catch (SyncException e) {
      // A SyncException keeps its own code. Any other failure is wrapped with code 1.
      throw e;
    } catch (Throwable t) {
      throw new SyncException(1, t);
    }
  }

  /** Asks the local server for batched doc versions as an Observable stream.
   * We keep syncing until there are no more pending versions. Will stop the sync
   * as soon as an exception is received or if you stop listening to it.
   */
  Observable<DocDifference> verticalSync() {
    // Settings are read when this method is called, not at subscribe. Since stays fixed for the
    // whole loop while to and cursor advance.
    final int since = mNextSyncSinceVersion.get();
    final int initTo = mNextSyncToVersion.get();
    final String initCursor = mNextSyncCursor.get();

    return Observable.create(new Observable.OnSubscribe<DocDifference>() {
      @Override
      public void call(Subscriber<? super DocDifference> subscriber) {
        try {
          int to = initTo;
          String cursor = initCursor;
          DocDifference changed = null;

          while (true) {
            // Login is checked before and after each blocking request, because logout can happen
            // during it. On logout, pullback is requested and the sync fails with code 2.
            boolean loggedIn = mUserManager.isLoggedIn();
            if (!loggedIn) {
              // While we were syncing, someone logged out. Attempt to stop the pulling.
              mLocalService.pullBackPhotoDocuments()
                  .toBlocking()
                  .single();
              throw new SyncException(2);
            }

            // If pull fails for some reason, error this task
            Throwable pullError = mPullState.getException();
            if (pullError != null) {
              throw new SyncException(4, pullError);
            }

            // Blocks for exactly one response. single() errors if the call emits none or more than
            // one.
            changed = mLocalService.syncNewPhotoDocuments(since, to, cursor, 500)
                .map(mSafeDocDifferenceTransform)
                .toBlocking()
                .single();

            Timber.i("[version %d to %d] curCursor: %s, nextCursor: %s, size: %d",
                changed.since, to != 0 ? to : changed.to, cursor, changed.cursor, changed.size);

            // The server must echo since, its range must not end below since, and a range with
            // since equal to to must be empty. Example: since=120, to=0 and a response to of 100
            // is rejected.
            if (changed.since != since
                || (to == 0 && changed.to < since)
                || (to != 0 && to < since)
                || (since != 0 && since == to && changed.size > 0)) {
              // Inconsistent version history, drop everything.
              throw new SyncException(5,
                  new IllegalStateException(String.format(
                      "LS return corrupted version history: to=%d %s", to, changed)));
            }

            loggedIn = mUserManager.isLoggedIn();
            if (!loggedIn) {
              // While we were syncing, someone logged out. Attempt to stop the pulling.
              mLocalService.pullBackPhotoDocuments()
                  .toBlocking()
                  .single();
              throw new SyncException(2);
            }

            if (!subscriber.isUnsubscribed()) {
              // For "pending", the same since, to and cursor are requested again after 1 s, and
              // nothing is published.
              if ("pending".equals(changed.cursor)) {
                // Results are not ready yet, wait before asking again.
                SystemClock.sleep(1000);
              } else {
                // The upper bound comes from the first non-pending response, so later pages cannot
                // widen the range mid-sync.
                if (to == 0) {
                  // First call for a new vertical sync, fix the upper bound version
                  // for the whole sync.
                  to = changed.to;
                }

                // To is persisted only while more pages follow, so an interrupted run resumes with
                // the same bound. On the last page it is left for verticalSyncAndIndex to reset.
                if (!TextUtils.isEmpty(changed.cursor)) {
                  // If there is a cursor, this is an incremental sync. We cache the upper
                  // bound version for this entire vertical sync, i.e. [since; to).
                  mNextSyncToVersion.set(to);
                }

                // Publish the response to the next step.
                subscriber.onNext(changed);
                // The cursor advances only after the page has been published.
                cursor = changed.cursor;
              }

              // Check if immediate sync is ok
              if (!mDocSyncs.immediateSyncAllowed()) {
                // Stop pulling and reschedule the sync for later.
                mLocalService.pullBackPhotoDocuments()
                    .toBlocking()
                    .single();
                mDocSyncs.setContinueSyncing(false);
                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.APP_LEFT_FOREGROUND);
                throw new SyncException(6);
              }

              // Keep going until we receive no new results.
              if (!"pending".equals(changed.cursor) && TextUtils.isEmpty(changed.cursor)) {
                break;
              }
            } else {
              break;
            }
          }

          // Wait for pull to end before finishing
          while (mPullState.isPulling()) {
            mLocalService.pullBackPhotoDocuments()
                .toBlocking()
                .single();
            SystemClock.sleep(1000);
          }

          // If there are versions beyond the one we synced to, schedule a new sync run.
          if ((changed != null) && (changed.to < Math.max(changed.last, changed.pending))) {
            mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SYNC_INCOMPLETE);
          }

          if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
          }
        } catch (Throwable t) {
          // Errors raised after downstream unsubscribed are dropped.
          if (!subscriber.isUnsubscribed()) {
            subscriber.onError(t);
          }
        }
      }
    });
  }

  @Override
  public String getMortarServiceScopeName() {
    return ExternalDocSyncService.class.getSimpleName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @dagger.Module(
      addsTo = MercuryModule.class,
      injects = ExternalDocSyncService.class
  )
  static class Module {}
}
