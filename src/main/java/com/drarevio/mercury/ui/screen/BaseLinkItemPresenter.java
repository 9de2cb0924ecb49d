/*
 * Presents one linkable external photo account on the link screen. It shows the account's file
 * count and last sync time, links and unlinks the account through the user manager, and keeps the
 * row's enabled state in step with sync and account-processing events. On load it reads the cached
 * profile; if the account is linked, it queries statistics from the content provider and registers
 * a content observer that re-queries on change. Linking registers that observer again and
 * unlinking removes it. Background work runs on the io scheduler, and results are applied on the
 * main thread only after re-reading the view, since it may have gone in between.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.ViewParent;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.InvalidAuthDataException;
import com.drarevio.mercury.data.rx.EmptyObserver;
import com.drarevio.mercury.data.rx.OneshotErrorlessObserver;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.sync.progress.ServiceSyncProgressEvent;
import com.drarevio.mercury.service.user.AccountProcessingEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.view.LinkContentView;
import com.drarevio.mercury.ui.view.PrimaryLinkItemView;
import com.drarevio.mercury.ui.view.SecondaryLinkItemView;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.IOUtils;
import com.drarevio.mercury.util.Strings;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.Timing;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Subclasses supply linkAccount, and the type returned by the row view's getType selects the
 * account for every query, link, unlink and event check below.
 */
public abstract class BaseLinkItemPresenter<T extends SecondaryLinkItemView> extends BasePresenter<T> {
  /**
   * Receives the link crawl request after a successful link; the purge queue below is handed to
   * Crawlers.purgeData after a successful unlink.
   */
  final CrawlerRequestTaskQueue mCrawlerRequestTaskQueue;
  final CrawlerRequestTaskQueue mPurgeRequestTaskQueue;
  private final UserManager mUserManager;
  private final ActivityOwner mActivityOwner;
  private final ContentResolver mContentResolver;
  private final EventBus mBus;
  private final SyncProgressUpdater mSyncProgressUpdater;
  private final DocSyncs mDocSyncs;
  private final BDILogs mLogger;
  /**
   * Non-null exactly while registered with the resolver; registerObserver and unregisterObserver
   * keep that pairing.
   */
  private ContentObserver mContentObserver;
  private User mCurrentUser;
  /**
   * Stamped at the start of each statistics query and read by the observer to drop change
   * notifications that arrive within two seconds.
   */
  private long mLastQueryTime;

  public BaseLinkItemPresenter(ActivityOwner owner, UserManager userManager,
      ContentResolver resolver, CrawlerRequestTaskQueue crawlerRequestTaskQueue,
      CrawlerRequestTaskQueue purgeRequestTaskQueue, EventBus bus, SyncProgressUpdater updater,
      DocSyncs docSyncs, BDILogs logger) {
    mUserManager = userManager;
    mContentResolver = resolver;
    mActivityOwner = owner;
    mCrawlerRequestTaskQueue = crawlerRequestTaskQueue;
    mPurgeRequestTaskQueue = purgeRequestTaskQueue;
    mBus = bus;
    mSyncProgressUpdater = updater;
    mDocSyncs = docSyncs;
    mLogger = logger;
  }

  /**
   * Statistics and the observer are set up only when the cached profile has auth data for this
   * row's type. Sync progress is replayed either way, so a row can show a sync that is already
   * running.
   */
  @Override protected void onLoadSafely(Bundle savedInstanceState) {
    mUserManager.getCachedProfile().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OneshotErrorlessObserver<User>() {
          @Override public void onNext(User user) {
            T view = getView();
            if (view != null && user.getLinkedAuthData(view.getType()) != null) {
              queryPhotoStatistics();
              registerObserver(view);
            }
          }
        });
    loadServiceSyncProgress();
  }

  /**
   * The anonymous observer holds a reference to this presenter, so it is unregistered before the
   * parent scope cleanup runs.
   */
  @Override protected void onExitScope() {
    unregisterObserver();
    super.onExitScope();
  }

  /**
   * Asks the sync progress updater to replay progress for this type on an io thread. The callable
   * returns null and its result is not used.
   */
  private void loadServiceSyncProgress() {
    Async.fromCallable(new Callable<Object>() {
      @Override public Object call() throws Exception {
        T view = getView();
        if (view != null) {
          mSyncProgressUpdater.replay(view.getType());
        }
        return null;
      }
    }, Schedulers.io())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new EmptyObserver());
  }

  /**
   * Repeated calls while an observer exists do nothing, so relinking cannot register a second
   * observer. The URI is the statistics URI with the type's int value appended, and descendant
   * changes also notify.
   */
  void registerObserver(T view) {
    if (mContentObserver == null) {
      // new Handler() binds to the calling thread's looper, so onChange runs on the thread that
      // registered. In the shown callers this is the main thread, because they run inside
      // main-thread onNext callbacks.
      mContentObserver = new ContentObserver(new Handler()) {
        @Override public void onChange(boolean selfChange) {
          super.onChange(selfChange);
          // Skip changes arriving shortly after the last query
          if (System.currentTimeMillis() - mLastQueryTime < 2 * DateUtils.SECOND_IN_MILLIS) {
            return;
          }
          queryPhotoStatistics();
        }
      };
      mContentResolver
          .registerContentObserver(ContentUris.withAppendedId(PhotoPlatformContract.Statistics.CONTENT_URI,
              view.getType().getIntValue()), true, mContentObserver);
    }
  }

  void unregisterObserver() {
    if (mContentObserver != null) {
      mContentResolver.unregisterContentObserver(mContentObserver);
      mContentObserver = null;
    }
  }

  /**
   * The time is stamped before the async work starts, so changes signalled while this query is in
   * flight fall inside the two-second skip window.
   */
  public void queryPhotoStatistics() {
    mLastQueryTime = System.currentTimeMillis();
    Async.fromCallable(new Callable<Pair<Integer, Long>>() {
      @Override public Pair<Integer, Long> call() throws Exception {
        Cursor cursor = null;
        Integer count = 0;
        Long dateTime = 0L;
        try {
          cursor = mContentResolver.query(
              ContentUris.withAppendedId(PhotoPlatformContract.Statistics.CONTENT_URI,
                  getView().getType().getIntValue()),
              new String[]{"count", "datetime"},
              null, null, null);
          // An empty cursor leaves the defaults, so the view shows a count of 0 and a sync time of
          // 0.
          if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
            // Clamps a stored time that lies in the future to now. For example, a time five
            // minutes ahead is shown as the current time.
            dateTime = Math.min(cursor.getLong(1), System.currentTimeMillis());
          }
        } finally {
          // Closing in finally releases the cursor even when reading a column throws.
          IOUtils.closeQuietly(cursor);
        }
        return new Pair<>(count, dateTime);
      }
    }, Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OneshotErrorlessObserver<Pair<Integer, Long>>() {
          @Override public void onNext(Pair<Integer, Long> result) {
            T view = getView();
            if (view != null) {
              Resources res = view.getContext().getResources();
              // A determinate bar always shows the final count, zero included. While the bar is
              // indeterminate, the "calculating" text replaces the current text only for a
              // positive count, so an indeterminate row with count 0 keeps its text.
              if (!view.isProgressBarIndeterminate()) {
                view.setNumText(res.getQuantityString(R.plurals.number_of_files, result.first,
                    result.first));
              } else if (result.first > 0) {
                view.setNumText(res.getQuantityString(R.plurals.calculating_number_of_files,
                    result.first, result.first));
              }
              view.setLastSyncTime(result.second);
            }
          }
        });
  }

  /**
   * Builds the unlink request from the row's type and the given external id only. The row is put
   * into its progressing state after the request is subscribed, and the callbacks arrive later on
   * the main thread.
   */
  void unlinkAccount(final String externalId) {
    final T view = getView();
    if (view != null) {
      final LinkData linkData =
          new LinkData(new AuthData.Builder().setType(view.getType()).setExternalId(externalId)
              .build());
      final ExternalType type = view.getType();
      Timing.createAndStart("unlink" + linkData.authData.type.name(), 60000, null);
      // doOnTerminate sits before subscribeOn/observeOn, so it runs on both success and error, on
      // the thread where the unlink observable ends and before the observer's callbacks.
      mUserManager.unlink(linkData)
          .doOnTerminate(new Action0() {
            @Override public void call() {
              T view = getView();
              // Posted even when the view is gone, so the event handlers of other rows still see
              // that processing ended.
              mBus.postSticky(new AccountProcessingEvent(false, type));
              if (view != null) {
                // Unregister observer
                unregisterObserver();
              }
            }
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new OneshotObserver<User>() {
            @Override public void onError(Throwable e) {
              T view = getView();
              if (view != null) {
                try {
                  final LinkContentView linkContentView =
                      (LinkContentView) view.getParent().getParent().getParent();
                  linkContentView.showErrorDialog(e);
                  view.setError();
                } catch (Throwable t) {
                  Timber.d(t, "Something wrong when set error to LinkContentView.");
                  mLogger.error(view.getContext(), t, false);
                }
              }
            }

            @Override public void onNext(User user) {
              T view = getView();
              if (view == null) {
                // Stored data for the account is still purged when the view has been detached,
                // with a null context.
                Crawlers.purgeData(null, mPurgeRequestTaskQueue, type, externalId);
              } else {
                Crawlers.purgeData(view.getContext(), mPurgeRequestTaskQueue, type, externalId);
                if (view.getType() == ExternalType.FACEBOOK) {
                  // LoginManager is used only after the SDK has been initialized, so
                  // initialization is done here first when needed.
                  if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(view.getContext());
                  }
                  LoginManager.getInstance().logOut();
                }
                view.setLinked(false, null);
              }
            }
          });
      view.setProgressing();
    }
  }

  /**
   * Called with auth data obtained by a subclass. It does nothing when the view or activity is
   * gone. Invalid OAuth credentials fail at once, without calling the user manager and without
   * posting a processing event.
   */
  void linked(AuthData auth, String externalId) {

    T view = getView();
    Activity activity = mActivityOwner.getActivity();
    if (view == null || activity == null) {
      return;
    }
    Context context = activity.getApplicationContext();

    if (!AuthData.hasValidOAuthCredentials(auth)) {
      failConnect(InvalidAuthDataException.newError(context, Lists.newArrayList(auth)));
      return;
    }
    view.setProgressing();

    // Update external id if we got it
    AuthData authCopy = auth;
    // A blank external id keeps the given auth data. Otherwise a copy carrying the new external id
    // is built.
    if (!Strings.isBlank(externalId)) {
      authCopy = new AuthData.Builder(auth).setExternalId(externalId).build();
    }

    // Shared by the primary and secondary paths. On success without a view it still requests a
    // link crawl with a null context and starts document sync.
    OneshotObserver<User> linkObserver = new OneshotObserver<User>() {
      @Override public void onError(Throwable e) {
        failConnect(e);
      }

      @Override public void onNext(User user) {
        T view = getView();
        if (view == null) {
          Crawlers.requestLinkCrawl(null, mCrawlerRequestTaskQueue);
          mDocSyncs.startNow();
        } else {
          view.setLinked(true, user);
          loadServiceSyncProgress();
          queryPhotoStatistics();
          registerObserver(view);
          Crawlers.requestLinkCrawl(view.getContext(), mCrawlerRequestTaskQueue);
          mDocSyncs.startNow();
        }
      }
    };

    // Final copy so the anonymous terminate actions can read the type.
    final AuthData data = authCopy;
    // Only a primary-item view that reports itself as the primary account goes through
    // linkPrimary. Every other row links as a secondary account wrapped in LinkData.
    if (view instanceof PrimaryLinkItemView
        && ((PrimaryLinkItemView) view).isPrimaryAccount()) {
      mUserManager.linkPrimary(authCopy)
          .doOnTerminate(new Action0() {
            @Override public void call() {
              mBus.postSticky(new AccountProcessingEvent(false, data.type));
            }
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(linkObserver);
    } else {
      mUserManager.linkSecondary(new LinkData(authCopy))
          .doOnTerminate(new Action0() {
            @Override public void call() {
              mBus.postSticky(new AccountProcessingEvent(false, data.type));
            }
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(linkObserver);
    }
  }

  /**
   * Marks the row as errored first, then walks up three parents with null checks and an instanceof
   * check. If the layout differs, no dialog is shown and the row keeps only its error state.
   */
  void failConnect(Throwable throwable) {
    final T view = getView();
    if (view != null) {
      Timber.e(throwable, "Failed to connect");
      view.setError();
      try {
        ViewParent outerParent = null;
        ViewParent parent = view.getParent();
        if (parent != null) {
          outerParent = parent.getParent();
        }
        if (outerParent != null) {
          ViewParent grandparent = outerParent.getParent();
          if (grandparent != null && grandparent instanceof LinkContentView) {
            final LinkContentView linkContentView = (LinkContentView) grandparent;
            linkContentView.showErrorDialog(throwable);
          }
        }
      } catch (Throwable t) {
        Timber.d(t, "Something wrong when set error to LinkContentView.");
        mLogger.error(view.getContext(), t, false);
      }
    }
  }

  public abstract void linkAccount();

  /**
   * Casts the host activity to LinkActivity. Returns without a dialog when the view or activity is
   * gone.
   */
  public void unlinkWithAlertDialog() {
    T view = getView();
    LinkActivity linkActivity = (LinkActivity) mActivityOwner.getActivity();
    if (view == null || linkActivity == null) {
      return;
    }
    // Maps the row's type to the service display name used in the dialog message.
    int serviceId = 0;
    switch (view.getType()) {
      case FACEBOOK:
        serviceId = R.string.service_facebook;
        break;
      case DROPBOX:
        serviceId = R.string.service_dropbox;
        break;
      case FLICKR:
        serviceId = R.string.service_flickr;
        break;
      case PICASA:
        serviceId = R.string.service_picasa;
        break;
      case INSTAGRAM:
        serviceId = R.string.service_instagram;
        break;
      case GDRIVE:
        serviceId = R.string.service_gdrive;
        break;
    }
    Resources resources = view.getResources();
    new AlertDialogBuilderWrapper(linkActivity, true)
        .setTitle(R.string.unlink_account)
        .setMessage(
            Phrase.from(resources, R.string.link_popup_message_unlink)
                .put("service", resources.getString(serviceId))
                .put("app", resources.getString(R.string.one_gallery)).format())
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          // Re-reads the view at click time, because the dialog can outlive the view. The external
          // id is read from the view at that moment.
          @Override public void onClick(DialogInterface dialog, int which) {
            T view = getView();
            if (view == null) {
              dialog.dismiss();
            } else {
              unlinkAccount(view.getExternalId());
              dialog.dismiss();
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  public void setUser(User user) {
    mCurrentUser = user;
  }

  public User getCurrentUser() {
    return mCurrentUser;
  }

  /**
   * A linked row's checkbox is disabled while the batch state is 1 and enabled otherwise. An
   * unlinked row is enabled unless the sticky AccountProcessingEvent says processing is still
   * under way.
   */
  @SuppressWarnings("unused")
  public void onEventMainThread(SyncBatchProgressEvent event) {
    T view = getView();
    if (view != null) {
      if (view.isLinked()) {
        view.enableCheckBox(event.state != 1);
      } else {
        AccountProcessingEvent e = mBus.getStickyEvent(AccountProcessingEvent.class);
        view.enableCheckBox(e == null || !e.processing);
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(AccountProcessingEvent event) {
    T view = getView();
    if (view != null) {
      if (event.type == view.getType()) {
        if (!event.processing) {
          view.resetView();
          boolean checked = view.isLinked();
          if (!checked) {
            view.enableCheckBox(true);
          }
        }
      } else {
        SyncBatchProgressEvent e = mBus.getStickyEvent(SyncBatchProgressEvent.class);
        view.setEnabled(!event.processing, e != null && e.state == 1);
        if (!view.isLinked()) {
          if (!event.processing) {
            view.enableCheckBox(true);
          }
        }
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(final ServiceSyncProgressEvent event) {
    T view = getView();
    if (view != null && event.type == view.getType() && !view.isError()) {
      Timber.d("%s view received SyncProgressEvent: %s", view.getType().name(), event);
      view.setSyncProgress(event);
      // An unlinked row that receives progress for its type re-checks the cached profile, and it
      // switches to linked if auth data for that type is present.
      if (!view.isLinked()) {
        mUserManager.getCachedProfile().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OneshotErrorlessObserver<User>() {
              @Override public void onNext(User user) {
                T view = getView();
                if (view != null && user != null) {
                  AuthData authData = user.getLinkedAuthData(view.getType());
                  if (authData != null) {
                    view.setLinked(true, user);
                  }
                }
              }
            });
      }
    }
  }
}
