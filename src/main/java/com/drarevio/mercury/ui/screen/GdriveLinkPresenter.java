/*
 * Runs the Google Drive entry of the account-link screen: it obtains a Google account (stored or
 * picked), connects a `GoogleApiClient`, fetches a token with `GoogleAuthUtil`, and passes it to
 * the base class as OAuth2 `AuthData`. It also handles unlinking and expired-token events.
 * `linkAccount` starts either the picker or a connection, and `onActivityResult` routes the three
 * request codes back into the flow. `GoogleConnectionCallbacks.onConnected` leads to the token
 * fetch, while `GoogleOnConnectionFailedListener` shows Play Services dialogs or resolutions that
 * return through the same request path. `onLoadSafely` must create `mGoogleClientBuilder` before
 * any connect. `onEnterScope` and `onExitScope` pair the EventBus, activity-result and lifecycle
 * registrations.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.GoogleAccountName;
import com.drarevio.mercury.data.auth.GoogleConnectionSuspendedException;
import com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope;
import com.drarevio.mercury.data.auth.UnrecoverableGoogleAuthException;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.CrawlerPurgeRequest;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.AccessTokenExpiredEvent;
import com.drarevio.mercury.service.user.AccountProcessingEvent;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityLifecycleCallbacksListener;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.view.GdriveLinkItemView;
import com.drarevio.mercury.ui.view.LinkContentView;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Strings;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.htc.studio.software.BDILogger.Timing;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * Implements the activity-result and lifecycle listener interfaces so the owners registered in
 * `onEnterScope` can call back into it.
 */
@Singleton
public class GdriveLinkPresenter extends BaseLinkItemPresenter<GdriveLinkItemView>
        implements PreferenceManager.OnActivityResultListener, ActivityLifecycleCallbacksListener {
    /**
     * Request codes tell results apart in `onActivityResult`; 101 is shared by the Play Services
     * error dialog and the connection resolution, since both end in a reconnect.
     */
    private static final int REQUEST_PICK_GOOGLE_ACCOUNT = 100;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 101;
    private static final int REQUEST_GRANT_AUTHORIZATION = 102;

    private final ActivityOwner mActivityOwner;
    private final UserManager mUserManager;
    private final EventBus mBus;
    private final OnActivityResultOwner mOnActivityResultOwner;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    /**
     * Persisted account name: when set it skips the picker and is put on the client builder, and
     * it is removed after a successful unlink.
     */
    private final StringLocalSetting mGoogleAccountName;
    /**
     * Holds the last token sent for linking, so that fetching the same value again can be detected
     * as stale.
     */
    private final StringLocalSetting mGoogleDriveOAuthCode;
    /**
     * Current client, replaced on every `buildGoogleClientAndConnect`; null until the first
     * connect attempt.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in `onLoadSafely` only when an activity exists; `buildGoogleClientAndConnect` and
     * the account-pick result dereference it.
     */
    private GoogleApiClient.Builder mGoogleClientBuilder;
    private final String mGoogleCrossPlatformDriveScope;
    /**
     * Kept as single instances so `releaseGoogleClient` can unregister exactly the objects that
     * were added to the builder.
     */
    private final GoogleConnectionCallbacks mGoogleConnCallbacks;
    private final GoogleOnConnectionFailedListener mGoogleConnFailedListener;
    private final Api mGoogleApi;
    private final Scope[] mGoogleScopes;
    private final BDILogs mLogger;

    @Inject
    public GdriveLinkPresenter(ActivityOwner activityOwner, UserManager userManager, EventBus bus,
                               @LinkScope OnActivityResultOwner onActivityResultOwner,
                               @LinkScope ActivityLifecycleOwner activityLifecycleOwner,

                               @GoogleAccountName StringLocalSetting googleAccountName,
                               @GoogleCrossPlatformDriveScope String googleCrossPlatformDriveScope,
                               @GoogleCrossPlatformDriveScope StringLocalSetting googleDriveOAuthCode,
                               Api googleApi,
                               Scope[] googleScopes,
                               @CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
                               @CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
                               ContentResolver contentResolver,
                               SyncProgressUpdater syncProgressUpdater,
                               DocSyncs docSyncs, BDILogs logger) {

        // The base class receives the shared collaborators; this class keeps its own references
        // only for those it uses directly.
        super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue, bus,
                syncProgressUpdater, docSyncs, logger);
        mBus = bus;
        mUserManager = userManager;
        mOnActivityResultOwner = onActivityResultOwner;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mActivityOwner = activityOwner;

        mGoogleAccountName = googleAccountName;
        mGoogleCrossPlatformDriveScope = googleCrossPlatformDriveScope;
        mGoogleConnCallbacks = new GoogleConnectionCallbacks();
        mGoogleConnFailedListener = new GoogleOnConnectionFailedListener();

        mGoogleApi = googleApi;
        mGoogleScopes = googleScopes;
        mGoogleDriveOAuthCode = googleDriveOAuthCode;
        mLogger = logger;
    }

    @Override
    public void linkAccount() {
        GdriveLinkItemView view = getView();
        if (view!=null){
            //Start a timing.
            Timing.createAndStart("link", 60 * 1000, null);


            // Progress is shown before branching, so both the reauth path and the picker path
            // start from the progressing state.
            view.setProgressing();
            // Reuse the stored account when already linked, otherwise ask the user to pick one.
            if (!Strings.isBlank(view.getExternalId()) && mGoogleAccountName.isNotEmpty()) {
                // Reauth
                buildGoogleClientAndConnect();
            } else {
                // With no stored external id or no stored account name, the user must choose an
                // account; the result arrives as `REQUEST_PICK_GOOGLE_ACCOUNT`.
                pickGoogleAccount();
            }
        }
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        // The base scope handling runs first, then the link-flow listeners are attached.
        super.onEnterScope(scope);

        // These are scoped to the link flow so we can absolutely register/unregister here.
        if (mBus != null && !mBus.isRegistered(this)) {
            // The `isRegistered` check keeps the same subscriber from being registered twice if
            // the scope is entered again.
            mBus.register(this);
        }
        if (mOnActivityResultOwner != null) {
            // From here on, `onActivityResult` and `onActivityResumed` receive callbacks until
            // `onExitScope` unregisters them.
            mOnActivityResultOwner.register(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.register(this);
        }
    }

    @Override
    protected  void onLoadSafely(Bundle savedInstanceState) {
        Activity activity = mActivityOwner.getActivity();
        if(activity!= null) {
            // The builder is recreated on every load with the injected API, every injected scope
            // and both listeners. When no activity exists, no builder is made and
            // `super.onLoadSafely` is skipped entirely.
            mGoogleClientBuilder = new GoogleApiClient.Builder(activity);
            mGoogleClientBuilder.addApi(mGoogleApi);
            for (Scope scope : mGoogleScopes) {
                mGoogleClientBuilder.addScope(scope);
            }
            mGoogleClientBuilder.addConnectionCallbacks(mGoogleConnCallbacks);
            mGoogleClientBuilder.addOnConnectionFailedListener(mGoogleConnFailedListener);
            // If we have a name already put it in so we don't have to prompt again for the account.
            if (mGoogleAccountName.isNotEmpty()) {
                mGoogleClientBuilder.setAccountName(mGoogleAccountName.get());
            }

            // Called last, so the base load logic runs with the builder already prepared.
            super.onLoadSafely(savedInstanceState);
        }
    }

    @Override
    protected void onExitScope() {
        // These are scoped to the link flow so we can absolutely register/unregister here.
        if (mBus != null && mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
        if (mOnActivityResultOwner != null) {
            mOnActivityResultOwner.unregister(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.unregister(this);
        }
        // Listeners are detached first and the client released afterwards, so no connection
        // callback reaches the presenter after it leaves the scope.
        releaseGoogleClient();

        super.onExitScope();
    }

    public void pickGoogleAccount() {
        Activity activity = mActivityOwner.getActivity();
        if(activity!= null) {
            try {
                // Arguments follow the `AccountPicker` order: no preselected account, no
                // allowed-account list, only "com.google" accounts, no forced prompt, and defaults
                // for the remaining add-account options.
                Intent pickGoogleAccountIntent = AccountPicker.newChooseAccountIntent(null,
                        null, new String[]{"com.google"}, false, null, null,
                        null, null);
                activity.startActivityForResult(pickGoogleAccountIntent, REQUEST_PICK_GOOGLE_ACCOUNT);
            } catch (Exception e) {
                GdriveLinkItemView view = getView();
                if (view != null) {
                    // Any failure to launch the picker clears the progress state, then hands off
                    // to the Play Services check.
                    view.resetView();
                }
                // Request that they setup their Google Play Services.
                Applications.ensureGooglePlayServices(activity);
            }
        }
    }

    /**
     * Handle all ActivityOnResult from this presenters inner workings.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a view every result is ignored and the method returns false, leaving the result
        // unclaimed by this presenter.
        GdriveLinkItemView view = getView();
        if (view != null) {
            Timber.d("onActivityResult: requestCode=%d, resultCode=%d, data=%s", requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_PICK_GOOGLE_ACCOUNT:
                    if (resultCode == Activity.RESULT_OK) {
                        view.setProgressing();
                        // "authAccount" is the standard `AccountManager` key for the chosen
                        // account name. The name is saved before the check, and an empty name ends
                        // in `failConnect`.
                        String accountName = data.getStringExtra("authAccount");
                        mGoogleAccountName.set(accountName);
                        if (!TextUtils.isEmpty(accountName) && mGoogleAccountName.isNotEmpty()) {
                            // The chosen name must be put on the builder before building, because
                            // the new client takes its account from the builder.
                            mGoogleClientBuilder.setAccountName(mGoogleAccountName.get());
                            buildGoogleClientAndConnect();
                        } else {
                            failConnect(new IllegalArgumentException("Account name cannot be null"));
                        }
                    } else {
                        view.resetView();
                    }
                    return true;
                // Reached after the Play Services error dialog or a connection resolution; success
                // rebuilds and reconnects the client from scratch.
                case REQUEST_GOOGLE_PLAY_SERVICES:
                    if (resultCode == Activity.RESULT_OK) {
                        view.setProgressing();
                        buildGoogleClientAndConnect();
                    } else {
                        view.resetView();
                    }
                    return true;
                // After the user grants consent the client is already connected, so only the token
                // fetch is retried.
                case REQUEST_GRANT_AUTHORIZATION:
                    if (resultCode == Activity.RESULT_OK) {
                        view.setProgressing();
                        obtainGoogleDriveExchangeCode();
                    } else {
                        view.resetView();
                    }
                    return true;
            }
        }
        // Unknown request codes, and any result arriving while no view is attached, return false.
        return false;
    }

    /**
     * When coming back to the activity while the google client isn't connecting,
     * show the item as progressing if a Google Drive account is still being processed,
     * otherwise reset it.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        GdriveLinkItemView view = getView();
        // Acts only when a client exists and is not mid-connect; for example, resuming while
        // `connect()` is still pending leaves the view unchanged.
        if (view != null && mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
            // The sticky `AccountProcessingEvent` carries the latest processing state, including
            // the not-processing event posted when an unlink ends.
            AccountProcessingEvent event = mBus.getStickyEvent(AccountProcessingEvent.class);
            if (event != null && event.type == ExternalType.GDRIVE && event.processing) {
                view.setProgressing();
            } else {
                view.resetView();
            }
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // NOP
    }

    @Override
    void unlinkAccount(final String id) {
        final GdriveLinkItemView view = getView();
        if(view != null) {
            // The unlink request carries only the GDRIVE type and the given external id.
            final LinkData linkData = new LinkData(new AuthData.Builder()
                    .setType(ExternalType.GDRIVE)
                    .setExternalId(id)
                    .build());
            // The type is captured now so that `onNext` can still purge data after the view is
            // gone.
            final ExternalType type = view.getType();
            // The timing name joins "unlink" and the enum name, giving "unlinkGDRIVE".
            Timing.createAndStart("unlink" + linkData.authData.type.name(), 60 * 1000, null);
            mUserManager.unlink(linkData)
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            GdriveLinkItemView view = getView();
                            // `doOnTerminate` runs on both success and error, so the processing
                            // state is always cleared when the unlink ends.
                            mBus.postSticky(new AccountProcessingEvent(false, ExternalType.GDRIVE));
                            if (view != null) {
                                unregisterObserver();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<User>() {
                        @Override
                        public void onError(Throwable e) {
                            GdriveLinkItemView innerView = getView();
                            if (innerView != null) {
                                try {
                                    ((LinkContentView) innerView.getParent().getParent().getParent()).showErrorDialog(e);
                                    innerView.setError();
                                } catch (Throwable t) {
                                    Timber.d(t, "Something wrong when set error to LinkContentView.");
                                    mLogger.error(innerView.getContext(), t, false);
                                }
                            }
                        }

                        @Override
                        public void onNext(User user) {
                            GdriveLinkItemView innerView = getView();
                            if (innerView == null) {
                                // With no view, data is still purged using a null context, but the
                                // stored account name is kept.
                                Crawlers.purgeData(null, mPurgeRequestTaskQueue, type, id);
                            } else {
                                Crawlers.purgeData(innerView.getContext(), mPurgeRequestTaskQueue, type, id);
                                // Removing the name makes the next `linkAccount` go through the
                                // account picker.
                                mGoogleAccountName.remove();
                                innerView.setLinked(false, null);
                            }
                        }
                    });
            // When called on the main thread, results are posted there via `observeOn`, so this
            // runs before any success or error callback resets the view.
            view.setProgressing();

        }
    }

    // Google Methods
    // Call to this method must have a valid context.
    private void buildGoogleClientAndConnect() {
        // The previous client is detached and disconnected first, so two clients never deliver
        // callbacks to the same presenter. `mGoogleClientBuilder` must already exist.
        releaseGoogleClient();
        mGoogleApiClient = mGoogleClientBuilder.build();
        // An already-connected client goes straight to the token fetch; otherwise `connect()` is
        // started unless a connect is already pending, and `onConnected` continues the flow.
        if (mGoogleApiClient.isConnected()) {
            obtainGoogleExchangeCode();
        } else if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /** Detaches this presenter's callbacks from the current client, if any, and disconnects it. */
    private void releaseGoogleClient() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(mGoogleConnCallbacks);
            mGoogleApiClient.unregisterConnectionFailedListener(mGoogleConnFailedListener);
            mGoogleApiClient.disconnect();
        }
    }

    private void obtainGoogleDriveExchangeCode() {
        // `GoogleAuthUtil.getToken` blocks, so it runs on the io scheduler and its result is
        // observed on the main thread.
        Async.fromCallable(new Callable<String>() {
            @Override public String call() throws Exception {
                Activity activity = mActivityOwner.getActivity();
                if (activity == null) {
                    // A missing activity surfaces as an error; because the error handler also
                    // needs an activity, the flow then ends without feedback.
                    throw new IllegalArgumentException("Token cannot be null");
                }
                // Requests a token for the stored account name using the injected cross-platform
                // scope string.
                return GoogleAuthUtil.getToken(activity
                        , mGoogleAccountName.get()
                        , mGoogleCrossPlatformDriveScope);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterViewAction1<GdriveLinkPresenter, GdriveLinkItemView, String>(this) {
                    @Override public void call(GdriveLinkItemView view, String code) {
                        // A token equal to the last one stored is treated as stale: it is cleared
                        // from the token cache and fetched again through
                        // `clearGoogleExchangeCode`.
                        if (TextUtils.equals(mGoogleDriveOAuthCode.get(), code)) {
                            // Same code as the last one: clear the cached token and ask for a new one.
                            clearGoogleExchangeCode(code);
                        } else {
                            // The token is stored before linking, so that receiving the same value
                            // on a later attempt triggers the clearing path.
                            mGoogleDriveOAuthCode.set(code);
                            AuthData authData = new AuthData.Builder().setType(ExternalType.GDRIVE).setOAuth2(code)
                                    .build();
                            // The base class performs the actual link, given the OAuth2 `AuthData`
                            // and the view's current external id.
                            linked(authData, view.getExternalId());
                        }
                    }
                }, new PresenterViewAction1<GdriveLinkPresenter, GdriveLinkItemView, Throwable>(this) {
                    @Override public void call(GdriveLinkItemView view, Throwable throwable) {
                        Timber.w(throwable, "failed to obtain cross platform code");
                        Activity activity = mActivityOwner.getActivity();
                        if (null != activity) {
                            // `UserRecoverableAuthException` carries a consent `Intent`; its
                            // result comes back as `REQUEST_GRANT_AUTHORIZATION`, which retries
                            // the token fetch.
                            if (throwable instanceof UserRecoverableAuthException) {
                                UserRecoverableAuthException userRecoverableAuthException = (UserRecoverableAuthException) throwable;
                                // Let the user grant access through the provided Intent.
                                activity.startActivityForResult(userRecoverableAuthException.getIntent(),
                                        REQUEST_GRANT_AUTHORIZATION);
                            } else {
                                // Any other error ends the attempt through the base failure
                                // handling.
                                failConnect(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Clears the given token from the Google token cache on the io scheduler, then restarts the
     * token fetch on the main thread.
     */
    private void clearGoogleExchangeCode(final String code) {
        Async.fromCallable(new Callable<Void>() {
            @Override public Void call() throws Exception {
                Activity activity = mActivityOwner.getActivity();
                if (null != activity) {
                    // With no activity the clear is skipped, but the success branch still retries
                    // the fetch.
                    GoogleAuthUtil.clearToken(activity, code); // This will block.
                }
                return null;
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object o) {
                        Timber.d("clear token success, retry code exchange");
                        // The retry goes back through `obtainGoogleDriveExchangeCode`, where the
                        // new token is compared with the stored one again.
                        obtainGoogleExchangeCode();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Timber.w(throwable, "failed to clear token,");
                        failConnect(throwable);
                    }
                });
    }


    /**
     * Indirection used by the connection callbacks and the retry path; it always forwards to the
     * Drive token fetch.
     */
    private void obtainGoogleExchangeCode() {
        obtainGoogleDriveExchangeCode();
    }

    /**
     * EventBus delivers this on the main thread; only GDRIVE events whose external id matches the
     * view's are handled, so other linked accounts ignore it.
     */
    public void onEventMainThread(AccessTokenExpiredEvent event) {
        GdriveLinkItemView view = getView();
        if (view != null && event.type == ExternalType.GDRIVE && TextUtils.equals(event.externalId, view.getExternalId())) {
            // The cached profile is read on io and applied on the main thread to mark the item as
            // expired.
            mUserManager.getCachedProfile().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<User>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.w("something wrong with local user cached data");
                        }

                        @Override
                        public void onNext(User cachedUser) {
                            GdriveLinkItemView innerView = getView();
                            if (innerView != null) {
                                // A null cached user is only logged and is still passed to the
                                // expired-state setters.
                                if (cachedUser == null) {
                                    Timber.w("cached user data error");
                                }
                                // The primary account and secondary accounts use different expired
                                // presentations.
                                if (innerView.isPrimaryAccount()) {
                                    innerView.setPrimaryExpired(cachedUser);
                                } else {
                                    innerView.setExpired(cachedUser);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Chooses a recovery path in order: a user-recoverable Play Services error shows the error
     * dialog, a resolvable result starts its resolution, and anything else fails the connect.
     */
    private class GoogleOnConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override public void onConnectionFailed(ConnectionResult connectionResult) {
            GdriveLinkItemView view = getView();
            // The owning activity must be a `LinkActivity`, or this cast throws.
            LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
            if (view != null && activity != null) {
                Context context = view.getContext();
                int errorCode = connectionResult.getErrorCode();
                boolean isRecoverable = GooglePlayServicesUtil.isUserRecoverableError(errorCode);
                boolean hasResolution = connectionResult.hasResolution();
                Timber.d("errorCode: %d, isRecoverable: %b, hasResolution: %b", errorCode, isRecoverable,
                        hasResolution);

                if (isRecoverable) {
                    // A completed dialog returns through `REQUEST_GOOGLE_PLAY_SERVICES`, while
                    // cancelling it resets the view directly.
                    GooglePlayServicesUtil.getErrorDialog(errorCode, activity,
                            REQUEST_GOOGLE_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                        @Override public void onCancel(DialogInterface dialog) {
                            GdriveLinkItemView view = getView();
                            if (view != null) {
                                view.resetView();
                            }
                        }
                    }).show();
                } else if (hasResolution || errorCode == ConnectionResult.RESOLUTION_REQUIRED) {
                    try {
                        connectionResult.startResolutionForResult(activity,
                                REQUEST_GOOGLE_PLAY_SERVICES);
                    } catch (IntentSender.SendIntentException e) {
                        // If the resolution intent can no longer be sent, the attempt fails.
                        failConnect(e);
                    }
                } else {
                    // Unrecoverable: tell the user when the stored account is invalid, then fail.
                    if (errorCode == ConnectionResult.INVALID_ACCOUNT && mGoogleAccountName.isNotEmpty()) {
                        // The dialog names the stored account through the "email" placeholder of
                        // the message resource.
                        new AlertDialogBuilderWrapper(activity, true).setTitle(R.string.invalid_google_account)
                                .setMessage(Phrase.from(view.getResources(), R.string.invalid_google_account_message)
                                        .put("email", mGoogleAccountName.get())
                                        .format())
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                    // The failure is reported whether or not the invalid-account dialog was shown.
                    failConnect(UnrecoverableGoogleAuthException.newError(context, errorCode));
                }
            }
        }
    }

    private class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override public void onConnected(Bundle bundle) {
            // The token fetch starts only while a view is attached; otherwise the connected client
            // is left idle until the next release.
            if (getView() != null) {
                obtainGoogleExchangeCode();
            }
        }

        @Override public void onConnectionSuspended(int cause) {
            if (getView() != null) {
                Context context = getView().getContext();
                // A suspension is treated as a failed link, with the suspension cause wrapped in
                // the reported error.
                failConnect(GoogleConnectionSuspendedException.newError(context, cause));
            }
        }
    }    
}
