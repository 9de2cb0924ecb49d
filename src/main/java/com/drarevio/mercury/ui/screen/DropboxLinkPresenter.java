/*
 * Drives the Dropbox link item. linkAccount clears any linked session and starts OAuth2 in the
 * current activity, and onActivityResumed later finishes the authentication and passes the token
 * to linked or failConnect from the base class. While inside a Mortar scope the presenter is
 * registered on the EventBus and on the link-scoped lifecycle owner, and onExitScope removes both
 * registrations. The view's progressing and linked flags decide whether a resume completes
 * authentication, and a sticky AccountProcessingEvent keeps the view progressing. A token-expiry
 * event for the shown Dropbox account reloads the cached profile and marks the view expired.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.InvalidAuthDataException;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.CrawlerPurgeRequest;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.AccessTokenExpiredEvent;
import com.drarevio.mercury.service.user.AccountProcessingEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleCallbacksListener;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.view.DropboxLinkItemView;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Strings;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.htc.studio.software.BDILogger.Timing;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class DropboxLinkPresenter extends BaseLinkItemPresenter<DropboxLinkItemView>
        implements ActivityLifecycleCallbacksListener {
    private final EventBus mBus;
    private final UserManager mUserManager;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    private final ActivityOwner mActivityOwner;
    private final DropboxAPI<AndroidAuthSession> mDropboxApi;

    @Inject
    public DropboxLinkPresenter(ActivityOwner activityOwner,
                                UserManager userManager,
                                EventBus bus,
                                @LinkScope ActivityLifecycleOwner activityLifecycleOwner,
                                DropboxAPI<AndroidAuthSession> dropboxApi,
                                @CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
                                @CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
                                ContentResolver contentResolver,
                                SyncProgressUpdater syncProgressUpdater,
                                DocSyncs docSyncs,
                                BDILogs logger) {
        // The base class gets all the shared services, and the fields below keep only the ones
        // this subclass calls directly.
        super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue, bus,
                syncProgressUpdater, docSyncs, logger);
        mBus = bus;
        mUserManager = userManager;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mActivityOwner = activityOwner;
        mDropboxApi = dropboxApi;
    }

    @Override
    public void linkAccount() {
        DropboxLinkItemView view = getView();
        // Without a view there is nowhere to show progress or errors, so nothing starts.
        if (view == null) return;

        // Starts a BDILogger timing named "link" before any session work.
        Timing.createAndStart("link", 60000, null);
        // Force logout first
        if (mDropboxApi.getSession().isLinked()) {
            Timber.i("logout and clear token before connecting to Dropbox");
            // Unlinking drops the stored token, so OAuth always begins from a fresh session
            // instead of reusing a previous account.
            mDropboxApi.getSession().unlink();
        }

        Activity activity = mActivityOwner.getActivity();
        // Without an activity no authentication starts and the view stays as it was.
        if (activity != null) {
            try {
                mDropboxApi.getSession().startOAuth2Authentication(activity);
            } catch (Exception e) {
                // Any exception here is treated as a missing or outdated Dropbox app, and the view
                // shows the update dialog without being marked progressing.
                Timber.w(e, "Dropbox version is too old or not installed");
                view.showDropboxUpdateDialog();
                return;
            }

            // Progressing records that OAuth is in flight, and onActivityResumed finishes
            // authentication only while this flag is set.
            view.setProgressing();
        }
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // The isRegistered check keeps a repeated scope entry from registering the presenter on
        // the bus twice.
        if (mBus != null && !mBus.isRegistered(this)) {
            mBus.register(this);
        }
        if (mActivityLifecycleOwner != null) {
            // This registration is what delivers onActivityResumed when the OAuth activity
            // returns.
            mActivityLifecycleOwner.register(this);
        }
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
        super.onLoadSafely(savedInstanceState);

    }

    @Override protected void onExitScope() {
        // These calls undo both registrations from onEnterScope, so a presenter outside its scope
        // gets no bus events or lifecycle callbacks.
        if (mBus != null && mBus.isRegistered(this)) {
            mBus.unregister(this);
        }

        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.unregister(this);
        }
        super.onExitScope();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        DropboxLinkItemView view = getView();
        if (view == null) return;

        // All three conditions must hold: Dropbox reports success, this view started the flow, and
        // the account isn't already linked. Any other resume falls to the sticky-event check.
        if (mDropboxApi.getSession().authenticationSuccessful()
                && view.isProgressing() && !view.isLinked()) {
            try {
                // MANDATORY call to complete auth.
                // Sets the access token on the session
                mDropboxApi.getSession().finishAuthentication();

                // A blank token fails the link through failConnect instead of producing AuthData.
                String dropboxToken = mDropboxApi.getSession().getOAuth2AccessToken();
                if (Strings.isBlank(dropboxToken)) {
                    failConnect(InvalidAuthDataException.newError(activity.getApplicationContext(), null));
                } else {
                    // Only the access token is real data, with null and 0L passed for the other
                    // two OAuth2 arguments.
                    AuthData dropboxAuth = new AuthData.Builder()
                            .setType(ExternalType.DROPBOX)
                            .setOAuth2(dropboxToken, null, 0L)
                            .build();
                    linked(dropboxAuth, view.getExternalId());
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from finishing authentication or reading the token also
                // ends in failConnect.
                failConnect(e);
            }
            // Returning here means resetView never runs after an authentication attempt, whether
            // it succeeded or failed.
            return;
        } else {
            // A sticky event stays readable after it was posted, so a resume during Dropbox
            // account processing keeps the view progressing.
            AccountProcessingEvent event = mBus.getStickyEvent(AccountProcessingEvent.class);
            if(event != null && event.type == ExternalType.DROPBOX && event.processing) {
                view.setProgressing();
                return;
            }
        }
        // Reached only when no authentication completed and no Dropbox processing is pending.
        view.resetView();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    public void onEventMainThread(AccessTokenExpiredEvent event) {
        final DropboxLinkItemView view = getView();
        if (view == null) return;

        // Only an event whose type is Dropbox and whose external id equals the one shown reacts,
        // and TextUtils.equals treats two nulls as equal.
        if (event.type == ExternalType.DROPBOX
                && TextUtils.equals(event.externalId, view.getExternalId())) {
            // local user data update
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
                            // The view is read again because it may be gone by the time the
                            // profile arrives on the main thread.
                            DropboxLinkItemView view = getView();
                            if (view != null) {
                                if (cachedUser == null) {
                                    Timber.w("cached user data error");
                                }
                                // setExpired runs even when the cached user is null, right after
                                // the warning is logged.
                                view.setExpired(cachedUser);
                            }
                        }
                    });
        }
    }
}
