/*
 * Drives the Instagram row of the account-linking screen. linkAccount builds a fresh OAuth client,
 * starts an implicit authorization and puts the view into a progressing state; the callback turns
 * the returned access token into AuthData for the superclass's linked, or reports failure through
 * failConnect. While its scope is active the presenter listens on the event bus for expired access
 * tokens and, for the account the view shows, marks the view expired using the cached profile.
 * onSave decides whether an open authorization dialog survives a save, and most paths re-read
 * getView because the view may detach while work is pending.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.AuthDialogController;
import com.drarevio.mercury.data.auth.InstagramAuthentication;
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
import com.drarevio.mercury.ui.view.InstagramLinkItemView;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.Timing;
import com.quamevo.android.auth.OAuthManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CancellationException;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class InstagramLinkPresenter extends BaseLinkItemPresenter<InstagramLinkItemView> {

	private final UserManager mUserManager;
	private final ActivityOwner mActivityOwner;
	private final EventBus mBus;
	private final ClientParametersAuthentication mInstagramClientParameters;
	/**
	 * Replaced on each linkAccount; it stays null until the first call made with an attached
	 * activity, and onSave reads it to find the authorization dialog.
	 */
	private OAuth mInstagramOAuthClient;
	@Inject
	public InstagramLinkPresenter(ActivityOwner activityOwner, UserManager userManager, EventBus bus,
			@InstagramAuthentication ClientParametersAuthentication instagramClientParameters,
			@CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
			@CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
			ContentResolver contentResolver, SyncProgressUpdater syncProgressUpdater, DocSyncs docSyncs,
			BDILogs logger) {
		// The superclass receives most dependencies; this class keeps only the four it uses
		// directly.
		super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue, bus,
		      syncProgressUpdater, docSyncs, logger);
		mBus = bus;
		mUserManager = userManager;
		mActivityOwner = activityOwner;
		mInstagramClientParameters = instagramClientParameters;
	}

	@Override
	protected void onEnterScope(MortarScope scope) {
		super.onEnterScope(scope);
		// The isRegistered check keeps a repeated scope entry from registering the same subscriber
		// twice.
		if (mBus != null && !mBus.isRegistered(this)) {
			mBus.register(this);
		}
	}

	@Override
	protected void onSave(Bundle outState) {
		super.onSave(outState);
		InstagramLinkItemView view = getView();
		if (view != null) {
			if (mInstagramOAuthClient != null) {
				AuthDialogController controller = (AuthDialogController) mInstagramOAuthClient.getController();
				Dialog dialog = controller.getDialog();
				// An authorization dialog still on screen is left alone and the view keeps its
				// state. Otherwise the controller is told to terminate and the view is reset; when
				// no client exists yet, only the reset runs.
				if (dialog != null && dialog.isShowing()) {
					return;
				} else {
					controller.setTerminateFlag(true);
				}
			}
			view.resetView();
		}
	}

	@Override
	protected void onExitScope() {
		// Unregistering before super.onExitScope stops expiry events from reaching a presenter
		// whose scope is being torn down.
		if (mBus != null && mBus.isRegistered(this)) {
			mBus.unregister(this);
		}
		super.onExitScope();
	}

	@Override
	public void linkAccount() {
		final InstagramLinkItemView view = getView();
		if (view != null) {
			// A new client is built for each attempt, so state from an earlier authorization is
			// not reused.
			reCreateAuthClient();

			Timing.createAndStart("link", 60 * 1000, null);
			mInstagramOAuthClient.authorizeImplicitly(
					view.getContext().getString(R.string.service_instagram),
					new OAuthManager.OAuthCallback<Credential>() {
						@Override
						public void run(OAuthManager.OAuthFuture<Credential> credentialOAuthFuture) {
							try {
								// The view is read again inside the callback because the one
								// captured above may have been detached by the time the result
								// arrives.
								final InstagramLinkItemView view = getView();
								if (view != null) {
									// getResult either returns the credential or throws; a thrown
									// CancellationException is handled below as the user backing
									// out.
									Credential credential = credentialOAuthFuture.getResult();
									/** Credential has not been retrieved from API yet **/
									if (credential == null) {
										failConnect(InvalidAuthDataException.newError(view.getContext(), null));
										return;
									}
									// Only the access token is kept: the refresh token is null and
									// the expiry is 0.
									AuthData authData = new AuthData.Builder().setType(ExternalType.INSTAGRAM)
											.setOAuth2(credential.getAccessToken(), null, 0)
											.build();
									linked(authData, view.getExternalId());
								}
							} catch (Throwable e) {
								// Cancellation just restores the view's idle state without
								// reporting an error; any other failure, including one thrown by
								// linked, goes to failConnect.
								if (e instanceof CancellationException) {
									final InstagramLinkItemView v = getView();
									if (v != null) {
										v.resetView();
									}
								} else {
									failConnect(e);
								}
							}
						}
					}
			);

			// Runs right after the authorization is started, so the view shows progress while the
			// result is pending.
			view.setProgressing();
		}
	}

	/**
	 * Create the OAuth client with required information.
	 */
	private void reCreateAuthClient() {
		FragmentActivity activity = mActivityOwner.getActivity();
		// Without an activity no client is built, and mInstagramOAuthClient keeps its previous
		// value.
		if (activity != null) {
			Resources r = activity.getResources();
			// Requests only the basic scope; the dialog title and colour come from the activity's
			// resources.
			mInstagramOAuthClient = OAuth.newInstance(
					activity.getSupportFragmentManager(),
					mInstagramClientParameters,
					"https://api.instagram.com/oauth/authorize",
					"https://api.instagram.com/oauth/access_token",
					"http://localhost:8080/oauth2callback?service=instagram",
					Lists.newArrayList("basic"),
					null,
					r.getString(R.string.link_instagram),
					r.getColor(R.color.instagram_album_background)
			);
		}
	}

	/**
	 * The onEventMainThread name makes EventBus deliver this event on the main thread.
	 */
	public void onEventMainThread(AccessTokenExpiredEvent event) {
		InstagramLinkItemView view = getView();
		/** only react to the expiry of the Instagram account shown by the current view **/
		if (view != null && event.type == ExternalType.INSTAGRAM
				&& TextUtils.equals(event.externalId, view.getExternalId())) {
			// The cached profile is read on an io thread and delivered back on the main thread,
			// where the view is looked up again before use.
			mUserManager.getCachedProfile()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new OneshotObserver<User>() {
						@Override
						public void onError(Throwable e) {
							Timber.w("something wrong with local user cached data");
						}

						@Override
						public void onNext(User cachedUser) {
							InstagramLinkItemView view = getView();
							if (view != null) {
								if (cachedUser == null) {
									Timber.w("cached user data error");
								}
								// setExpired is called even when the cached user is null, after a
								// warning is logged.
								view.setExpired(cachedUser);
							}
						}
					});
		}
	}
}
