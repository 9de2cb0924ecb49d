/*
 * Links a Facebook account from a link item view. linkAccount starts the SDK login on an IO
 * thread; the activity result is passed to the CallbackManager, which calls FacebookLoginCallback,
 * and on success the presenter builds AuthData and hands it to the superclass linked method.
 * Entering a Mortar scope registers the presenter with the event bus, the activity-result owner
 * and the lifecycle owner, and leaving it unregisters all three, so callbacks arrive only while
 * the presenter is in scope. On resume, a sticky AccountProcessingEvent restores the view, and an
 * AccessTokenExpiredEvent marks a matching account as expired.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.FacebookReadPermissions;
import com.drarevio.mercury.data.rx.ErrorObserver;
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
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.view.FacebookLinkItemView;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.htc.studio.software.BDILogger.Timing;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * This class is responsible for talking to the facebook apis.
 */
@Singleton
public class FacebookLinkPresenter extends BaseLinkItemPresenter<FacebookLinkItemView>
        implements PreferenceManager.OnActivityResultListener,
        ActivityLifecycleCallbacksListener {
    private final UserManager mUserManager;
    private final String[] mFacebookReadPermissions;
    private final ActivityOwner mActivityOwner;
    private final OnActivityResultOwner mOnActivityResultOwner;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    private final EventBus mBus;
    /**
     * A single manager lives as long as the presenter. The instance registered with LoginManager
     * must be the same one that receives onActivityResult, or the login result never reaches the
     * callback.
     */
    private final CallbackManager mCallbackManager;
    private final FacebookLoginCallback mFacebookLoginCallback;

    /**
     * Shared services go to the superclass; only those this class uses directly are kept in
     * fields.
     */
    @Inject
    public FacebookLinkPresenter(ActivityOwner activityOwner, UserManager userManager,
                                 EventBus bus, @LinkScope OnActivityResultOwner activityResultOwner,
                                 @LinkScope ActivityLifecycleOwner activityLifecycleOwner,
                                 @FacebookReadPermissions String[] facebookReadPermissions,
                                 @CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
                                 @CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
                                 ContentResolver contentResolver,
                                 SyncProgressUpdater syncProgressUpdater, DocSyncs docSyncs, BDILogs bdiLogger) {
        super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue,
                bus, syncProgressUpdater, docSyncs, bdiLogger);
        mBus = bus;
        mUserManager = userManager;
        mOnActivityResultOwner = activityResultOwner;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mActivityOwner = activityOwner;
        mFacebookReadPermissions = facebookReadPermissions;
        mFacebookLoginCallback = new FacebookLoginCallback();
        // Created in the constructor so it already exists when the first activity result arrives.
        mCallbackManager = CallbackManager.Factory.create();
    }

    // LinkItemPresenter
    @Override public void linkAccount() {
        final FacebookLinkItemView view = getView();
        // With no view there is nowhere to show progress, so no login is started.
        if (view == null) {
            return;
        }

        Timing.createAndStart("link", 60000, null);

        // Progress is shown at once on the calling thread, before the background work begins.
        view.setProgressing();
        // The callable runs on Schedulers.io(); any exception it throws reaches onError and
        // becomes failConnect.
        Async.fromCallable(new Callable<Void>() {
            @Override public Void call() throws Exception {
                final Activity activity = mActivityOwner.getActivity();
                // Without a current activity nothing is started and no error is reported.
                if (activity != null) {
                    // The SDK is initialised lazily with the activity before any LoginManager
                    // call.
                    if (!FacebookSdk.isInitialized()) {
                        FacebookSdk.sdkInitialize(activity);
                    }
                    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // An existing token is logged out first, so the login always starts with no
                    // current token.
                    if (accessToken != null) {
                        LoginManager.getInstance().logOut();
                    }
                    // Registration is repeated on every call and binds the same manager to the
                    // same callback each time.
                    LoginManager.getInstance().registerCallback(mCallbackManager, mFacebookLoginCallback);
                    // The login result returns through onActivityResult, which forwards it to
                    // mCallbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(mFacebookReadPermissions));
                }
                return null;
            }
        }, Schedulers.io())
        .subscribe(new ErrorObserver<Void>() {
            @Override public void onError(Throwable e) {
                failConnect(e);
            }
        });
    }

    @Override protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // The isRegistered check keeps re-entry into a scope from registering twice, which
        // EventBus rejects with an exception.
        if (mBus != null && !mBus.isRegistered(this)) {
            mBus.register(this);
        }
        // Registering with this owner is what delivers activity results to onActivityResult.
        if (mOnActivityResultOwner != null) {
            mOnActivityResultOwner.register(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.register(this);
        }
    }

    @Override protected void onExitScope() {
        if (mBus != null && mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
        if (mOnActivityResultOwner != null) {
            mOnActivityResultOwner.unregister(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.unregister(this);
        }
        // LoginManager is touched only after the SDK is initialised, as in linkAccount. Passing a
        // null callback detaches mFacebookLoginCallback from the manager.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().registerCallback(mCallbackManager, null);
        }
        // The superclass exits last, after this class's own registrations are removed.
        super.onExitScope();
    }

    // OnActivityResultListener
    @Override public boolean onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Returns true whenever an activity exists, whatever the request code. The CallbackManager
        // itself decides by request code whether the result belongs to the login.
        final Activity activity = mActivityOwner.getActivity();
        if (activity != null) {
            Timber.d("onActivityResult: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);
            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }

    // ActivityLifecycleCallbacksListener
    @Override public void onActivityResumed(Activity activity) {
        final FacebookLinkItemView view = getView();
        if (view == null) {
            return;
        }
        // A sticky event keeps the last posted state, so a resume shows processing even if the
        // event was posted while paused. For example, type FACEBOOK with processing true shows
        // progress, while another type or processing false resets the view.
        final AccountProcessingEvent event = mBus.getStickyEvent(AccountProcessingEvent.class);
        if (event != null && event.type == ExternalType.FACEBOOK && event.processing) {
            view.setProgressing();
        } else {
            view.resetView();
        }
    }

    @Override public void onActivityDestroy(Activity activity) {
        // no-op
    }

    /**
     * Receives the outcome of the Facebook login: success, cancel or error.
     */
    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        /**
         * If the view is gone or the result has no token, the success is ignored.
         */
        @Override public void onSuccess(LoginResult loginResult) {
            Timber.i("Facebook LoginManager callback onSuccess");
            final FacebookLinkItemView view = getView();
            if (view != null) {
                final AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    // The OAuth2 data is the token string, null for the second value, and the
                    // expiry as epoch milliseconds from getExpires().getTime().
                    final AuthData authData = new AuthData.Builder()
                            .setType(ExternalType.FACEBOOK)
                            .setOAuth2(accessToken.getToken(), null, accessToken.getExpires().getTime())
                            .build();

                    // The account is linked under the external id currently shown by the view.
                    linked(authData, view.getExternalId());
                }
            }
        }

        /**
         * A plain cancel only resets the view and reports no error.
         */
        @Override public void onCancel() {
            Timber.i("Facebook LoginManager callback onCancel");
            final FacebookLinkItemView view = getView();
            if (view != null) {
                view.resetView();
            }
        }

        @Override public void onError(FacebookException error) {
            Timber.w(error, "Facebook LoginManager callback onError");
            final FacebookLinkItemView view = getView();
            if (view != null) {
                // A cancellation that arrives as an error is handled like onCancel; every other
                // error goes to failConnect.
                if (error instanceof FacebookOperationCanceledException) {
                    /*
                     * User canceled (backed out), silent.
                     */
                    view.resetView();
                } else {
                    failConnect(error);
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread method name.
     */
    public void onEventMainThread(AccessTokenExpiredEvent event) {
        final FacebookLinkItemView view = getView();
        if (view == null) {
            return;
        }
        // The event must match both the type and the view's external id. TextUtils.equals also
        // counts two nulls as equal.
        if (event.type == ExternalType.FACEBOOK
                && TextUtils.equals(event.externalId, view.getExternalId())) {
            // The cached profile is read on IO and delivered on the main thread, where the view is
            // updated.
            mUserManager.getCachedProfile().subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(new OneshotObserver<User>() {
                @Override public void onError(Throwable e) {
                    Timber.w("something wrong with local user cached data");
                }

                @Override public void onNext(User cachedUser) {
                    // The view is read again because it may have detached while the profile was
                    // loading.
                    final FacebookLinkItemView view = getView();
                    if (view == null) {
                        return;
                    }

                    // A null user is only logged; it is still passed on to the view methods.
                    if (cachedUser == null) {
                        Timber.w("cached user data error");
                    }
                    // The primary account uses its own expired display; every other account uses
                    // setExpired.
                    if (view.isPrimaryAccount()) {
                        view.setPrimaryExpired(cachedUser);
                    } else {
                        view.setExpired(cachedUser);
                    }
                }
            });
        }
    }
}
