/*
 * Links and unlinks a Picasa (Google) account for one link-item view. linkAccount either
 * reconnects a GoogleApiClient with the stored account name or opens the Google account picker.
 * The picker, connection-resolution and consent screens each report back through onActivityResult
 * under their own request code. A connected client leads to obtainPicasaExchangeCode, which
 * fetches a token off the main thread, clears and refetches it when it equals the stored code, and
 * otherwise stores it and passes it to linked. The client builder is created in onLoadSafely, and
 * the later connect steps depend on it. Bus and owner registrations are added in onEnterScope and
 * removed in onExitScope.
 */
package com.drarevio.mercury.ui.screen;

import android.accounts.AccountManager;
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
import com.drarevio.mercury.data.auth.GoogleConnectionSuspendedException;
import com.drarevio.mercury.data.auth.PicasaAccountName;
import com.drarevio.mercury.data.auth.PicasaCode;
import com.drarevio.mercury.data.auth.PicasaCrossPlatformScope;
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
import com.drarevio.mercury.ui.view.LinkContentView;
import com.drarevio.mercury.ui.view.PicasaLinkItemView;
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
 * Implements the activity-result listener to receive the three request codes below, and the
 * lifecycle listener so the item view can be refreshed when the host resumes.
 */
@Singleton
public class PicasaLinkPresenter
        extends BaseLinkItemPresenter<PicasaLinkItemView>
        implements PreferenceManager.OnActivityResultListener, ActivityLifecycleCallbacksListener {
    /**
     * These three codes are distinct so onActivityResult can route each result to its own case; a
     * code outside them returns false.
     */
    private static final int PICK_PICASA_ACCOUNT_REQUEST_CODE = 800;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 801;
    private static final int REQUEST_CODE_PICASA_CROSS_PLATFORM_CODE = 802;

    /**
     * Stays null until the first buildGoogleClientAndConnect, and is replaced by a newly built
     * client on every connect attempt.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in onLoadSafely only when a host activity exists; buildGoogleClientAndConnect and
     * the account-picker result dereference it, so they rely on onLoadSafely having run with a
     * host.
     */
    private GoogleApiClient.Builder mGoogleClientBuilder;

    private final ActivityOwner mActivityOwner;
    private final UserManager mUserManager;
    private final EventBus mBus;
    private final OnActivityResultOwner mOnActivityResultOwner;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;

    private final StringLocalSetting mPicasaAccountName;
    /**
     * Holds the last token obtained, so that a token returned again with the same value can be
     * detected and cleared.
     */
    private final StringLocalSetting mPicasaOAuthCode;
    private final String mPicasaCrossPlatformScope;

    /**
     * These listener instances are created once so the same objects can be unregistered from any
     * client in releaseGoogleClient.
     */
    private final GoogleConnectionCallbacks mGoogleConnCallbacks;
    private final GoogleOnConnectionFailedListener mGoogleConnFailedListener;

    private final Api mGoogleApi;
    private final Scope[] mPicasaScopes;
    private final BDILogs mLogger;

    @Inject
    public PicasaLinkPresenter(ActivityOwner activityOwner,
            UserManager userManager,
            EventBus bus,
            @LinkScope OnActivityResultOwner onActivityResultOwner,
            @LinkScope ActivityLifecycleOwner activityLifecycleOwner,
            @PicasaAccountName StringLocalSetting picasaAccountName,
            @PicasaCrossPlatformScope String picasaCrossPlatformScope,
            @PicasaCode StringLocalSetting picasaOAuthCode,
            Api googleApi,
            Scope[] picasaScopes,
            @CrawlerCrawlRequest CrawlerRequestTaskQueue crawlTaskQueue,
            @CrawlerPurgeRequest CrawlerRequestTaskQueue purgeTaskQueue,
            ContentResolver contentResolver,
            SyncProgressUpdater syncProgressUpdater,
            DocSyncs docSyncs,
            BDILogs logger) {
        // The base presenter receives the shared dependencies; the purge queue used in
        // unlinkAccount is read from the base through mPurgeRequestTaskQueue.
        super(activityOwner, userManager, contentResolver, crawlTaskQueue, purgeTaskQueue, bus,
                syncProgressUpdater, docSyncs, logger);
        mBus = bus;
        mUserManager = userManager;
        mOnActivityResultOwner = onActivityResultOwner;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mActivityOwner = activityOwner;

        mPicasaAccountName = picasaAccountName;
        mPicasaCrossPlatformScope = picasaCrossPlatformScope;
        mGoogleConnCallbacks = new GoogleConnectionCallbacks();
        mGoogleConnFailedListener = new GoogleOnConnectionFailedListener();
        mGoogleApi = googleApi;
        mPicasaScopes = picasaScopes;
        mPicasaOAuthCode = picasaOAuthCode;
        mLogger = logger;
    }

    /**
     * Returns silently, without showing progress, when either the item view or the host activity
     * is gone.
     */
    @Override public void linkAccount() {
        Activity host = mActivityOwner.getActivity();
        PicasaLinkItemView view = getView();
        if (view == null || host == null) {
            return;
        }

        // Progress is shown before either path starts; cancel and failure paths reset the view
        // later.
        view.setProgressing();
        // The reconnect path needs both an external id on the view and a stored account name; for
        // example, a first link with a blank external id always goes to the picker.
        if (!Strings.isBlank(view.getExternalId()) && mPicasaAccountName.isNotEmpty()) {
            buildGoogleClientAndConnect();
        } else {
            pickGoogleAccount();
        }
    }

    @Override protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // The isRegistered check keeps a repeated scope entry from calling register a second time
        // for the same subscriber.
        if (mBus != null  && !mBus.isRegistered(this)) {
            mBus.register(this);
        }
        if (mOnActivityResultOwner != null) {
            mOnActivityResultOwner.register(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.register(this);
        }
    }

    @Override protected void onLoadSafely(Bundle savedInstanceState) {
        Activity host = mActivityOwner.getActivity();
        if (host != null) {
            // The builder is rebuilt on each load so that it is bound to the current host activity
            // rather than to an earlier one.
            mGoogleClientBuilder = new GoogleApiClient.Builder(host);

            mGoogleClientBuilder.addApi(mGoogleApi);
            for (Scope s : mPicasaScopes) {
                mGoogleClientBuilder.addScope(s);
            }
            mGoogleClientBuilder.addConnectionCallbacks(mGoogleConnCallbacks);
            mGoogleClientBuilder.addOnConnectionFailedListener(mGoogleConnFailedListener);

            // Presetting the stored account lets the reconnect path in linkAccount connect without
            // showing the picker again.
            if (mPicasaAccountName.isNotEmpty()) {
                mGoogleClientBuilder.setAccountName(mPicasaAccountName.get());
            }

            // The base load runs only when a host exists; with no activity, both the builder and
            // the base load are skipped.
            super.onLoadSafely(savedInstanceState);
        }
    }

    /**
     * Listeners are removed before the client is released, so no bus event, activity result or
     * lifecycle callback reaches this presenter after exit.
     */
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

        // Disconnects the client and detaches the connection callbacks, so a late connect or
        // failure callback cannot act on a presenter whose scope has ended.
        releaseGoogleClient();

        super.onExitScope();
    }

    public void pickGoogleAccount() {
        Activity host = mActivityOwner.getActivity();
        if (host == null) return;
        try {
            // Asks for no preselected account, restricts the choice to Google accounts and always
            // prompts; the choice returns under PICK_PICASA_ACCOUNT_REQUEST_CODE.
            Intent picker = AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{ GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE }, true, null, null, null,
                    null);
            host.startActivityForResult(picker, PICK_PICASA_ACCOUNT_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure to start the picker resets the progress set in linkAccount and then
            // hands the host to Applications.ensureGooglePlayServices.
            Timber.w(e, "failed to start account picker");
            PicasaLinkItemView view = getView();
            if (view != null) {
                view.resetView();
            }
            Applications.ensureGooglePlayServices(host);
        }
    }

    /**
     * Returns true for its own three codes, so the result counts as handled, and false for other
     * codes or when the view is gone; in every case a non-OK result resets the view.
     */
    @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        PicasaLinkItemView view = getView();
        if (view == null) return false;

        switch (requestCode) {
            case PICK_PICASA_ACCOUNT_REQUEST_CODE: {
                if (resultCode != Activity.RESULT_OK) {
                    view.resetView();
                    return true;
                }

                view.setProgressing();
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                // The chosen name is stored before it is checked, so an empty name is still
                // written and the request then goes to failConnect.
                mPicasaAccountName.set(accountName);
                if (!TextUtils.isEmpty(accountName) && mPicasaAccountName.isNotEmpty()) {
                    // The builder gets the new name first, so the client rebuilt next signs in
                    // with the account that was just picked.
                    mGoogleClientBuilder.setAccountName(mPicasaAccountName.get());
                    buildGoogleClientAndConnect();
                } else {
                    failConnect(new IllegalArgumentException("Account name can not be null"));
                }
                return true;
            }
            case CONNECTION_FAILURE_RESOLUTION_REQUEST: {
                if (resultCode != Activity.RESULT_OK) {
                    view.resetView();
                    return true;
                }

                // After the user resolves a connection problem, a fresh client is built and
                // connected from the start.
                view.setProgressing();
                buildGoogleClientAndConnect();
                return true;
            }
            case REQUEST_CODE_PICASA_CROSS_PLATFORM_CODE: {
                if (resultCode != Activity.RESULT_OK) {
                    view.resetView();
                    return true;
                }

                // After the user grants consent, only the token fetch is retried; the existing
                // client is kept.
                view.setProgressing();
                obtainPicasaExchangeCode();
                return true;
            }
        }
        return false;
    }

    @Override public void onActivityResumed(Activity activity) {
        PicasaLinkItemView view = getView();
        // Does nothing before any client exists or while one is still connecting, so an attempt in
        // progress keeps its progress state.
        if (view == null || mGoogleApiClient == null || mGoogleApiClient.isConnecting()) return;

        // The sticky AccountProcessingEvent holds the latest processing state; progress is shown
        // only while a Picasa account is marked as processing.
        AccountProcessingEvent event = mBus.getStickyEvent(AccountProcessingEvent.class);
        if (event != null && event.type == ExternalType.PICASA && event.processing) {
            view.setProgressing();
        } else {
            view.resetView();
        }
    }

    @Override public void onActivityDestroy(Activity activity) {
    }

    /**
     * Starts the unlink on the io scheduler and delivers its result on the main thread; progress
     * is set right after subscribing, on the calling thread.
     */
    @Override void unlinkAccount(final String id) {
        PicasaLinkItemView view = getView();
        if (view == null) return;

        LinkData linkData = new LinkData(new AuthData.Builder()
                .setType(ExternalType.PICASA)
                .setExternalId(id)
                .build());
        // Starts a timing named "unlink" plus the type name, here "unlinkPICASA", with a limit of
        // 60 * 1000 = 60000 ms.
        Timing.createAndStart("unlink" + linkData.authData.type.name(), 60 * 1000, null);
        mUserManager.unlink(linkData)
                .doOnTerminate(new Action0() {
                    @Override public void call() {
                        PicasaLinkItemView view = getView();
                        mBus.postSticky(new AccountProcessingEvent(false, ExternalType.PICASA));
                        if (view != null) {
                            unregisterObserver();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotObserver<User>() {
                    @Override public void onError(Throwable e) {
                        PicasaLinkItemView view = getView();
                        if (view != null) {
                            try {
                                // The LinkContentView sits three levels above the item view
                                LinkContentView parent =(LinkContentView)view.getParent().getParent().getParent();
                                parent.showErrorDialog(e);
                                view.setError();
                            } catch (Throwable t) {
                                Timber.d(t, "Something wrong when set error to LinkContentView.");
                                mLogger.error(view.getContext(), t, false);
                            }
                        }
                    }

                    @Override public void onNext(User user) {
                        PicasaLinkItemView view = getView();
                        if (view == null) {
                            // The purge is still queued when the view is gone, with a null
                            // context; removing the stored account name and updating the view
                            // happen only when a view exists.
                            Crawlers.purgeData(null, mPurgeRequestTaskQueue, ExternalType.PICASA, id);
                        } else {
                            Crawlers.purgeData(view.getContext(), mPurgeRequestTaskQueue, ExternalType.PICASA, id);

                            mPicasaAccountName.remove();
                            view.setLinked(false, null);
                        }
                    }
                });
        view.setProgressing();
    }

    /**
     * Releases any previous client first so its callbacks stop firing, then builds a new one from
     * the shared builder. If the new client is already connected, the token is fetched directly;
     * otherwise connect() is called, and onConnected leads to the same fetch. A client that is
     * already connecting is left to finish.
     */
    private void buildGoogleClientAndConnect() {
        releaseGoogleClient();
        mGoogleApiClient = mGoogleClientBuilder.build();
        if (mGoogleApiClient.isConnected()) {
            obtainPicasaExchangeCode();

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

    /**
     * GoogleAuthUtil.getToken blocks, so it runs on the io scheduler and its result is handled on
     * the main thread. A missing activity throws into the error handler below, where nothing
     * further happens because the activity is still absent.
     */
    private void obtainPicasaExchangeCode() {
        Async.fromCallable(new Callable<String>() {
            @Override public String call() throws Exception {
                String token;
                Activity activity = mActivityOwner.getActivity();
                if (activity != null) {
                    token = GoogleAuthUtil.getToken(activity,
                            mPicasaAccountName.get(), mPicasaCrossPlatformScope);
                } else {
                    throw new IllegalArgumentException("Token can not be null");
                }
                return token;
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterViewAction1<PicasaLinkPresenter, PicasaLinkItemView, String>(this) {
                    @Override public void call(PicasaLinkItemView view, String token) {
                        // A token equal to the stored code has been used before, so it is cleared
                        // from the cache and fetched again; for example, stored "A" and fetched
                        // "A" lead to clearToken("A") followed by a fresh getToken.
                        if (TextUtils.equals(mPicasaOAuthCode.get(), token)) {
                            clearGoogleExchangeCode(token);
                        } else {
                            // The new token is saved before linking, so the next fetch can detect
                            // it if the same value is returned again.
                            mPicasaOAuthCode.set(token);
                            AuthData authData = new AuthData.Builder()
                                    .setType(ExternalType.PICASA)
                                    .setOAuth2(token)
                                    .build();
                            linked(authData, view.getExternalId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // error occurred while requesting token
                        Timber.w(throwable, "failed to obtain cross platform code");
                        Activity activity = mActivityOwner.getActivity();
                        if (activity != null) {
                            // A user-recoverable error carries a consent intent; its result
                            // returns under REQUEST_CODE_PICASA_CROSS_PLATFORM_CODE and retries
                            // the fetch. Any other error goes to failConnect.
                            if (throwable instanceof UserRecoverableAuthException) {
                                UserRecoverableAuthException authException =
                                        (UserRecoverableAuthException) throwable;
                                activity.startActivityForResult(authException.getIntent(),
                                        REQUEST_CODE_PICASA_CROSS_PLATFORM_CODE);
                            } else {
                                failConnect(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Clears the cached token on the io scheduler and then retries obtainPicasaExchangeCode on the
     * main thread; if no activity exists, nothing is cleared but the retry still runs. A failure
     * to clear goes to failConnect.
     */
    private void clearGoogleExchangeCode(final String token) {
        Async.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Activity activity = mActivityOwner.getActivity();
                if (activity != null) {
                    GoogleAuthUtil.clearToken(activity, token);
                }
                return null;
            }
        }, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override public void call(Object o) {
                        Timber.d("clear token success, retry code exchange");
                        obtainPicasaExchangeCode();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Timber.w(throwable, "failed to clear token,");
                        failConnect(throwable);
                    }
                });
    }

    /**
     * Sorts connection failures into three outcomes: a Play Services error dialog, an
     * unrecoverable failure, or a resolution flow. The dialog and the resolution flow both report
     * back under CONNECTION_FAILURE_RESOLUTION_REQUEST.
     */
    private class GoogleOnConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            PicasaLinkItemView view = getView();
            // The cast requires the host to be a LinkActivity; any other activity type throws
            // ClassCastException here.
            LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
            if (view == null || activity == null) {
                return;
            }

            Context context = view.getContext();

            int errorCode = connectionResult.getErrorCode();
            boolean isRecoverable = GooglePlayServicesUtil.isUserRecoverableError(errorCode);
            boolean hasResolution = connectionResult.hasResolution();
            Timber.d("errorCode: %d, isRecoverable: %b, hasResolution: %b",
                    errorCode, isRecoverable, hasResolution);

            if (isRecoverable) {
                // If the user cancels the dialog, the view is reset, because onActivityResult is
                // not called in that case.
                GooglePlayServicesUtil.getErrorDialog(errorCode, activity,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                PicasaLinkItemView view = getView();
                                if (view != null) {
                                    view.resetView();
                                }
                            }
                        }
                ).show();
            } else if (!hasResolution && errorCode != ConnectionResult.RESOLUTION_REQUIRED) {
                // The invalid-account dialog names the stored email. It is shown in addition to
                // the failConnect call that follows, not in place of it.
                if (errorCode == ConnectionResult.INVALID_ACCOUNT && mPicasaAccountName.isNotEmpty()) {
                    new AlertDialogBuilderWrapper(activity, true)
                            .setTitle(R.string.invalid_google_account)
                            .setMessage(
                                    Phrase.from(view.getResources(), R.string.invalid_google_account_message)
                                            .put("email", mPicasaAccountName.get())
                                            .format())
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                failConnect(UnrecoverableGoogleAuthException.newError(context, errorCode));
            } else {
                try {
                    connectionResult.startResolutionForResult(activity,
                            CONNECTION_FAILURE_RESOLUTION_REQUEST);
                } catch (IntentSender.SendIntentException sie) {
                    failConnect(sie);
                }
            }
        }
    }

    /**
     * onConnected leads straight to the token fetch; a suspension becomes a failConnect error, but
     * only while a view exists to take its context.
     */
    private class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle bundle) {
            obtainPicasaExchangeCode();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            PicasaLinkItemView view = getView();
            if (view != null) {
                failConnect(GoogleConnectionSuspendedException.newError(view.getContext(), cause));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AccessTokenExpiredEvent. Only Picasa
     * events whose external id matches the view's id are handled; they load the cached profile on
     * the io scheduler and mark the view expired.
     */
    public void onEventMainThread(AccessTokenExpiredEvent event) {
        PicasaLinkItemView view = getView();
        if (view == null) return;
        if (event.type == ExternalType.PICASA &&
                TextUtils.equals(event.externalId, view.getExternalId())) {

            mUserManager.getCachedProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<User>() {
                        @Override public void onError(Throwable e) {
                            Timber.w("something wrong with local user cached data");
                        }

                        @Override public void onNext(User cachedUser) {
                            PicasaLinkItemView view = getView();
                            if (view != null) {
                                // A null cached user is logged but still passed to setExpired.
                                if (cachedUser == null) {
                                    Timber.w("cached user data error");
                                }
                                view.setExpired(cachedUser);
                            }
                        }
                    });
        }
    }
}
