/*
 * Drives the Flickr item of the account-link screen. When the presenter loads, it builds an OAuth
 * 1.0a client bound to the current activity. linkAccount runs that client's authorization, turns
 * the returned token and shared secret into AuthData and hands it to the base class's linked.
 * onSave throws the client away and builds a fresh one whenever its dialog is not on screen. While
 * in scope, the presenter listens on the EventBus for token-expiry events about the shown account
 * and marks the view expired using the cached user profile.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.FlickrDialogController;
import com.drarevio.mercury.data.auth.InvalidAuthDataException;
import com.drarevio.mercury.data.auth.OAuth;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.CrawlerPurgeRequest;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.AccessTokenExpiredEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.view.FlickrLinkItemView;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.Timing;
import com.quamevo.android.auth.OAuthManager;
import com.quamevo.android.auth.oauth.OAuthHmacCredential;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.concurrent.CancellationException;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * One instance is shared across the graph, so the OAuth client and bus registration persist
 * between views.
 */
@Singleton
public class FlickrLinkPresenter extends BaseLinkItemPresenter<FlickrLinkItemView> {
  private final ActivityOwner mActivityOwner;
  private final UserManager mUserManager;
  private final EventBus mBus;
  private final ClientParametersAuthentication mFlickrClientParameters;
  /**
   * Not final: it is replaced in onLoadSafely and onSave, and stays null until a load finds an
   * activity.
   */
  private OAuth mFlickrOAuthClient;

  @Inject
  public FlickrLinkPresenter(ActivityOwner activityOwner, UserManager userManager, EventBus bus,
                             ClientParametersAuthentication clientParameters,
                             @CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
                             @CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
                             ContentResolver contentResolver, @LinkScope Flow flow,
                             SyncProgressUpdater syncProgressUpdater, DocSyncs docSyncs,
                             BDILogs logger) {
    // The base class receives most dependencies; this class keeps only the four it uses itself.
    super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue, bus,
            syncProgressUpdater, docSyncs, logger);
    mBus = bus;
    mUserManager = userManager;
    mActivityOwner = activityOwner;
    mFlickrClientParameters = clientParameters;
  }

  @Override
  public void linkAccount() {
    FlickrLinkItemView view = getView();
    if (view == null) {
      return;
    }
    Timing.createAndStart("link", 60000, null);
    final Context  ctx = getView().getContext();
    // The callback runs after the user finishes or leaves the authorization, so it reads the view
    // afresh; if the view has gone, the result is dropped.
    mFlickrOAuthClient.authorize10a(ctx.getString(R.string.service_flickr),
        new OAuthManager.OAuthCallback<Credential>() {
          @Override
          public void run(OAuthManager.OAuthFuture<Credential> future) {
            try {
              FlickrLinkItemView view = getView();
              if (view != null) {
                Credential result = future.getResult();
                // A missing credential is reported as invalid auth data instead of being linked.
                if (result == null) {
                  failConnect(InvalidAuthDataException.newError(ctx, null));
                  return;
                }
                // The cast assumes an HMAC credential to obtain the token secret; any other type
                // throws, and the catch below routes that to failConnect.
                AuthData authData = new AuthData.Builder()
                        .setType(ExternalType.FLICKR)
                        .setOAuth1(result.getAccessToken(), ((OAuthHmacCredential) result).getTokenSharedSecret())
                        .build();
                linked(authData, view.getExternalId());
              }
            } catch (Throwable e) {
              // Cancellation only resets the view; every other Throwable, including errors from
              // getResult, goes to failConnect.
              if (e instanceof CancellationException) {
                // The authorization was cancelled, so just restore the view.
                FlickrLinkItemView view = getView();
                if (view != null) {
                  view.resetView();
                }
              } else {
                failConnect(e);
              }
            }
          }
        }
    );
    // Runs right after the authorization is started, before the callback fires, so progress shows
    // while the flow is open.
    view.setProgressing();
  }

  @Override
  protected void onEnterScope(MortarScope scope) {
    super.onEnterScope(scope);

    // Register with the event bus, if needed
    if (mBus != null && !mBus.isRegistered(this)) {
      mBus.register(this);
    }
  }

  @Override
  protected void onLoadSafely(Bundle savedInstanceState) {
    // With no activity, the previous client, possibly null, is kept.
    FragmentActivity activity = mActivityOwner.getActivity();
    if (activity != null) {
      // The authorize endpoint requests read permission only, and the scope list is empty.
      mFlickrOAuthClient = OAuth.newInstance(activity,
              activity.getSupportFragmentManager(),
              mFlickrClientParameters,
              "https://www.flickr.com/services/oauth/authorize?perms=read",
              "https://www.flickr.com/services/oauth/access_token",
              "http://localhost/Callback",
              Lists.<String>newArrayList(),
              "https://www.flickr.com/services/oauth/request_token");
    }
    // The client exists before the base class's load logic runs.
    super.onLoadSafely(savedInstanceState);
  }

  @Override
  protected void onSave(Bundle outState) {
    super.onSave(outState);

    FlickrLinkItemView view = getView();
    if (view != null) {

      // If the dialog was never created or is hidden, the pending authorization is flagged to
      // terminate, the view is reset and a new client replaces the old one; a visible dialog is
      // left alone.
      FlickrDialogController controller = (FlickrDialogController)mFlickrOAuthClient.getController();
      if (controller.getDialog() == null || !controller.getDialog().isShowing()) {
        controller.setTerminateFlag(true);
        view.resetView();
        FragmentActivity activity = mActivityOwner.getActivity();
        if (activity != null) {
          // Same endpoints and parameters as in onLoadSafely, so the replacement client behaves
          // identically.
          mFlickrOAuthClient = OAuth.newInstance(activity,
                  activity.getSupportFragmentManager(),
                  mFlickrClientParameters,
                  "https://www.flickr.com/services/oauth/authorize?perms=read",
                  "https://www.flickr.com/services/oauth/access_token",
                  "http://localhost/Callback",
                  Lists.<String>newArrayList(),
                  "https://www.flickr.com/services/oauth/request_token");
        }
      }
    }
  }

  @Override
  protected void onExitScope() {
    // Unregisters before the base exit, mirroring registration on entry.
    if (mBus != null && mBus.isRegistered(this)) {
      mBus.unregister(this);
    }
    super.onExitScope();
  }

  /**
   * Delivered on the main thread; acts only for Flickr events whose externalId matches the view's,
   * where TextUtils.equals treats two nulls as equal.
   */
  public void onEventMainThread(AccessTokenExpiredEvent event) {
    FlickrLinkItemView view = getView();
    if (view != null
        && event.type == ExternalType.FLICKR
        && TextUtils.equals(event.externalId, view.getExternalId())) {
      // The cached profile is read on the io scheduler and delivered on the main thread, where the
      // view is touched.
      mUserManager.getCachedProfile()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new OneshotObserver<User>() {

                       @Override
                       public void onError(Throwable e) {
                         // A failed read is only logged, and the view keeps its state.
                         Timber.w("something wrong with local user cached data");
                       }

                       @Override
                       public void onNext(User cachedUser) {
                         // The view may have gone while the profile was loading.
                         FlickrLinkItemView view = getView();
                         if (view != null) {

                           // A null user is logged but still passed on to setExpired.
                           if(cachedUser == null) {
                             Timber.w("cached user data error");
                           }

                           view.setExpired(cachedUser);
                         }
                       }
                     }
          );
    }
  }


}
