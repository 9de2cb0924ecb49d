/*
 * Signs the user in with Facebook or with a Google account for Drive access, turning the resulting
 * credential into AuthData and handing it to UserManager.login. onLoadSafely registers for
 * activity callbacks and returns early when a cached profile exists; otherwise it reuses any
 * current Facebook token and prepares a GoogleApiClient.Builder. connect starts either the
 * Facebook LoginManager flow or a Google client connection, and results come back through
 * onActivityResult and the inner callback classes, which end in connected, cancelledConnect or
 * failConnect. The builder, the current client and the mGoogleConnecting flag are shared across
 * these paths, and the flag is saved so a Google attempt resumes after the activity is recreated.
 * A successful login sets up notifications, schedules a doc sync when the view is present and
 * requests a link crawl.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.ApiError;
import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.DeviceId;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.auth.FacebookReadPermissions;
import com.drarevio.mercury.data.auth.GoogleAccountName;
import com.drarevio.mercury.data.auth.GoogleConnectionSuspendedException;
import com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope;
import com.drarevio.mercury.data.auth.InvalidAuthDataException;
import com.drarevio.mercury.data.auth.UnrecoverableGoogleAuthException;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.data.rx.ErrorObserver;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.data.rx.PresenterViewAction1;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleCallbacksListener;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.LoginScope;
import com.drarevio.mercury.ui.view.LoginContentView;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.GCMUtil;
import com.drarevio.mercury.util.Strings;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.Timing;

import hugo.weaving.DebugLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * One instance serves the login screen; Facebook results arrive through mCallbackManager and
 * Google results through the request codes below, all handled in onActivityResult.
 */
@Singleton
public class LoginPresenter extends BasePresenter<LoginContentView>
        implements PreferenceManager.OnActivityResultListener, ActivityLifecycleCallbacksListener {
    /**
     * Bundle key under which onSave stores mGoogleConnecting and from which onLoadSafely restores
     * it.
     */
    private static final String STATE_GOOGLE_CONNECTING = "state_google_connecting";
    /**
     * Request codes that onActivityResult matches; 101 serves both the Play Services error dialog
     * and startResolutionForResult, so both return to the same case.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 100;
    private static final int REQUEST_GPLAY_ERROR_DIALOG = 101;
    private static final int REQUEST_APPROVE_ACCESS = 102;

    private final ActivityOwner mActivityOwner;
    private final ActivityLifecycleOwner mActivityLifecycleOwner;
    private final OnActivityResultOwner mOnActivityResultOwner;
    private final PackageManager mPackageManager;
    private final UserManager mUserManager;
    private final String[] mFacebookReadPermissions;
    /**
     * Registered with LoginManager only when a Facebook connect starts, and replaced by null in
     * onExitScope.
     */
    private final FacebookLoginCallback mFacebookLoginCallback;
    /**
     * Every activity result is passed to this manager, which is how the Facebook SDK completes a
     * login and calls mFacebookLoginCallback.
     */
    private final CallbackManager mCallbackManager;
    private final StringLocalSetting mGoogleAccountName;
    private final String mGoogleCrossPlatformDriveScope;
    /**
     * Holds the last Drive exchange code; obtainGoogleDriveExchangeCode compares a new code
     * against it to spot one that has already been used.
     */
    private final StringLocalSetting mGoogleDriveOAuthCode;
    private final GoogleConnectionCallbacks mGoogleConnCallbacks;
    private final GoogleOnConnectionFailedListener mGoogleConnFailedListener;
    private final Api mGoogleApi;
    private final Scope[] mGoogleScopes;
    private final GcmNotificationSetter mGcmNotificationSetter;
    private final String mDeviceId;
    private final DocSyncs mDocSyncs;
    private final CrawlerRequestTaskQueue mCrawlerRequestTaskQueue;
    /**
     * Null until a Google connect is started or resumed; each new connect releases the old client
     * and builds a new one.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built in onLoadSafely only; it stays null when that method returns early with a cached
     * profile, and the GDRIVE connect and account-picker paths check for that.
     */
    private GoogleApiClient.Builder mGoogleClientBuilder;
    /**
     * Set true when a Google connect starts and cleared by cancelledConnect or failConnect while a
     * view exists.
     */
    private boolean mGoogleConnecting;

    /**
     * Stores the injected objects and creates the Facebook and Google callback objects plus a
     * fresh CallbackManager; it starts no login.
     */
    @Inject
    LoginPresenter(ActivityOwner activityOwner,
                   @LoginScope ActivityLifecycleOwner activityLifecycleOwner,
                   @LoginScope OnActivityResultOwner onActivityResultOwner,
                   PackageManager packageManager,
                   UserManager userManager,
                   @FacebookReadPermissions String[] facebookReadPermissions,
                   @GoogleAccountName StringLocalSetting googleAccountName,
                   @GoogleCrossPlatformDriveScope String googleCrossPlatformDriveScope,
                   @GoogleCrossPlatformDriveScope StringLocalSetting googleDriveOAuthCode,
                   Api googleApi,
                   Scope[] googleScopes,
                   GcmNotificationSetter gcmNotificationSetter,
                   @DeviceId String deviceId,
                   DocSyncs docSyncs,
                   @CrawlerCrawlRequest CrawlerRequestTaskQueue taskQueue) {
        mActivityOwner = activityOwner;
        mActivityLifecycleOwner = activityLifecycleOwner;
        mOnActivityResultOwner = onActivityResultOwner;
        mPackageManager = packageManager;
        mUserManager = userManager;
        mFacebookReadPermissions = facebookReadPermissions;
        mFacebookLoginCallback = new FacebookLoginCallback();
        mCallbackManager = CallbackManager.Factory.create();
        mGoogleAccountName = googleAccountName;
        mGoogleCrossPlatformDriveScope = googleCrossPlatformDriveScope;
        mGoogleDriveOAuthCode = googleDriveOAuthCode;
        mGoogleConnCallbacks = new GoogleConnectionCallbacks();
        mGoogleConnFailedListener = new GoogleOnConnectionFailedListener();
        mGoogleApi = googleApi;
        mGoogleScopes = googleScopes;
        mGcmNotificationSetter = gcmNotificationSetter;
        mDeviceId = deviceId;
        mDocSyncs = docSyncs;
        mCrawlerRequestTaskQueue = taskQueue;
    }

    @Override
    @DebugLog
    protected void onLoadSafely(Bundle savedInstanceState) {
        // Without a view there is nothing to set up, so registration and all later steps are
        // skipped as well.
        LoginContentView view = getView();
        if (view == null) {
            return;
        }
        final Context context = view.getContext();

        // Registration routes onActivityResumed and onActivityResult to this presenter;
        // onExitScope undoes it.
        mActivityLifecycleOwner.register(this);
        mOnActivityResultOwner.register(this);

        // Skip the login if a cached user profile is available.
        if (mUserManager.isLoggedInOrSessionExpired()) {
            // Any failure while reading the cached profile is logged, and the code falls through
            // to the normal login setup instead of ending.
            User user = null;
            try {
                user = mUserManager.getCachedProfile().toBlocking().first();
            } catch (Throwable ignored) {
                Timber.w(ignored, "Unable to get user");
            }
            // Any primary type other than Facebook gets the Google icon. Returning here skips
            // Facebook init and the Google builder, so mGoogleClientBuilder stays null.
            if (user != null) {
                if (user.getPrimaryType() == ExternalType.FACEBOOK) {
                    view.setSettingResource(R.drawable.ic_setting_facebook);
                } else {
                    view.setSettingResource(R.drawable.ic_setting_google);
                }
                view.triggerOObeAnimation(user);
                return;
            }
        }

        // The SDK is initialized before AccessToken.getCurrentAccessToken is read just below.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(view.getContext());
        }
        // Reuse the current Facebook access token if present.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A non-blank stored token starts a login at once, and the method then goes on with the
        // Google setup below.
        if (accessToken != null && !Strings.isBlank(accessToken.getToken())) {
            AuthData authData = new AuthData.Builder()
                .setType(ExternalType.FACEBOOK)
                .setOAuth2(accessToken.getToken(), null, accessToken.getExpires().getTime())
                .build();
            connected(authData);
        }

        // Get Play Services Availability.
        int gmsStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Google is disabled when Play Services is not installed, or when the status is anything
        // other than SUCCESS or SERVICE_VERSION_UPDATE_REQUIRED; an update-required status keeps
        // the button enabled and leaves that case to the connection-failed listener.
        if (!Applications.isGooglePlayServicesInstalled(mPackageManager)
                || (gmsStatus != ConnectionResult.SUCCESS && gmsStatus != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)) {
            view.disableGoogle();
        }

        // A restored state carries the saved flag; a fresh start always begins with no Google
        // attempt in progress.
        if (savedInstanceState != null) {
            mGoogleConnecting = savedInstanceState.getBoolean(STATE_GOOGLE_CONNECTING);
        } else {
            mGoogleConnecting = false;
        }

        // The builder is tied to the current activity and collects every injected scope; a stored
        // account name is applied only when the setting is not empty.
        mGoogleClientBuilder = new GoogleApiClient.Builder(mActivityOwner.getActivity());
        mGoogleClientBuilder.addApi(mGoogleApi);
        for (Scope scope: mGoogleScopes) {
            mGoogleClientBuilder.addScope(scope);
        }
        mGoogleClientBuilder.addConnectionCallbacks(mGoogleConnCallbacks);
        mGoogleClientBuilder.addOnConnectionFailedListener(mGoogleConnFailedListener);
        if (mGoogleAccountName.isNotEmpty()) {
            mGoogleClientBuilder.setAccountName(mGoogleAccountName.get());
        }
        // Resume a Google connection attempt that was in progress when the state was saved.
        if (mGoogleConnecting) {
            mGoogleApiClient = mGoogleClientBuilder.build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    @DebugLog
    protected void onSave(Bundle outState) {
        // The flag is saved so onLoadSafely can reconnect. The progress dialog is dismissed here,
        // and onActivityResumed shows it again while UserManager still reports a login in
        // progress.
        super.onSave(outState);
        outState.putBoolean(STATE_GOOGLE_CONNECTING, mGoogleConnecting);

        LoginContentView view = getView();
        if (view != null) {
            view.dismissProgressDialog();
        }
    }

    @Override
    @DebugLog
    protected void onExitScope() {
        // After unregistering from both owners, a null callback is registered with LoginManager so
        // Facebook results no longer reach this presenter, and the Google client is released.
        if (mOnActivityResultOwner != null) {
            mOnActivityResultOwner.unregister(this);
        }
        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.unregister(this);
        }
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().registerCallback(mCallbackManager, null);
        }
        releaseGoogleClient();

        super.onExitScope();
    }

    /**
     * Opens the Google account picker. If that fails, Google Play Services is
     * probably missing or too old, so the user is asked to install or update it.
     */
    @DebugLog
    public void pickGoogleAccount() {
        // The picker needs an activity to start from and to receive its result.
        Activity activity = mActivityOwner.getActivity();
        if (activity == null) {
            return;
        }
        // Used only in the log message; it stays -1 when the Play Services package is not found.
        int gmsVersion = -1;
        try {
            try {
                gmsVersion = mPackageManager.getPackageInfo("com.google.android.gms", 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {}
            // The picker offers only "com.google" accounts and answers with
            // REQUEST_ACCOUNT_PICKER. Any exception while building or starting it is handled by
            // the catch below.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            activity.startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
        } catch (Exception e) {
            Timber.w(e, "Google Play Services might be missing or its version is too old. Version: %s", gmsVersion);
            Applications.ensureGooglePlayServices(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Shows again the progress dialog that onSave dismissed, if a login is still running.
        LoginContentView view = getView();
        if (view != null && mUserManager.isLoggingIn()) {
            view.showProgressDialog();
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {}

    @Override
    @DebugLog
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an activity the result is reported as not handled.
        Activity activity = mActivityOwner.getActivity();
        if (activity == null) {
            return false;
        }

        boolean result = false;
        // Every result goes to Facebook first, whatever its request code; this method returns true
        // only for the three Google request codes.
        if (mCallbackManager != null) { // Handle Facebook login callbacks.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                result = true;
                if (resultCode != Activity.RESULT_OK) {
                    cancelledConnect();
                    break;
                }

                // The "authAccount" extra is stored in the setting, so later loads reuse it. An
                // empty name, or a builder that was never created, ends the attempt as cancelled.
                mGoogleAccountName.set(data.getStringExtra("authAccount"));
                if (mGoogleAccountName.isNotEmpty() && mGoogleClientBuilder != null) {
                    mGoogleClientBuilder.setAccountName(mGoogleAccountName.get());
                    connect(ExternalType.GDRIVE);
                } else {
                    cancelledConnect();
                }
                break;

            // RESULT_OK from the Play Services dialog or resolution retries the whole Google
            // connection; any other result cancels.
            case REQUEST_GPLAY_ERROR_DIALOG:
                result = true;
                if (resultCode == Activity.RESULT_OK) {
                    connect(ExternalType.GDRIVE);
                } else {
                    cancelledConnect();
                }
                break;

            // After the user grants access only the code exchange runs again; any other result
            // leaves the state as it is.
            case REQUEST_APPROVE_ACCESS:
                result = true;
                if (resultCode == Activity.RESULT_OK) {
                    obtainGoogleDriveExchangeCode();
                }
                break;

            default:
                break;
        }
        return result;
    }

    @DebugLog
    public void connect(ExternalType type) {
        LoginContentView view = getView();
        if (view == null) {
            return;
        }

        if (type == ExternalType.FACEBOOK) {
            // Disable the button to prevent double attempts.
            view.setFacebookButtonClickable(false);
            view.showProgressDialog();
            Async.fromCallable(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Activity activity = mActivityOwner.getActivity();
                    if (activity == null) {
                        return null;
                    }

                    if (!FacebookSdk.isInitialized()) {
                        FacebookSdk.sdkInitialize(activity);
                    }

                    try {
                        // Register the login callback, then start the login with read permissions.
                        LoginManager.getInstance().registerCallback(
                            mCallbackManager, mFacebookLoginCallback);
                        LoginManager.getInstance().logInWithReadPermissions(activity,
                            Arrays.asList(mFacebookReadPermissions));
                    } catch (Exception e) {
                        Timber.w(e, "Facebook register callback or login error");
                    }
                    return null;
                }
            }, Schedulers.io()).subscribe(new ErrorObserver<Void>() {
                @Override public void onError(Throwable e) {
                    failConnect(e);
                }
            });

        } else if (type == ExternalType.GDRIVE && mGoogleClientBuilder != null) {
            mGoogleConnecting = true;
            releaseGoogleClient();
            mGoogleApiClient = mGoogleClientBuilder.build();
            mGoogleApiClient.connect();
            view.showProgressDialog();
        }
    }

    /** Detaches this presenter's callbacks from the current client, if any, and disconnects it. */
    private void releaseGoogleClient() {
        // Callbacks are unregistered before disconnecting, so the old client does not call back
        // into this presenter.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(mGoogleConnCallbacks);
            mGoogleApiClient.unregisterConnectionFailedListener(mGoogleConnFailedListener);
            mGoogleApiClient.disconnect();
        }
    }

    @DebugLog
    public void cancelledConnect() {
        LoginContentView view = getView();
        if (view == null) {
            return;
        }
        mGoogleConnecting = false;
        view.setFacebookButtonClickable(true);
        view.hideProgressDialog();
    }

    @DebugLog
    private void failConnect(Throwable error) {
        LoginContentView view = getView();
        if (view == null) {
            return;
        }
        mGoogleConnecting = false;
        Timber.e(error, "Failed to connect");
        view.setFacebookButtonClickable(true);
        view.showFailConnectDialog();
    }

    /**
     * Wraps a single credential so both sources share the list-based login path.
     */
    private void connected(AuthData auth) {
        connected(Lists.newArrayList(auth));
    }

    @DebugLog
    private void connected(List<AuthData> authList) {
        LoginContentView view = getView();
        Activity activity = mActivityOwner.getActivity();
        if (view == null || activity == null) {
            return;
        }

        // Filtering works on a copy, so the caller's list is left intact and passed whole to
        // InvalidAuthDataException. For example, one valid and one invalid entry log in with one;
        // if no entry is valid, the size is 0 and failConnect runs.
        final List<AuthData> authListCopy = Lists.newArrayList(authList);
        // Filter out any invalid AuthData objects.
        Iterator<AuthData> iter = authListCopy.iterator();
        while (iter.hasNext()) {
            AuthData auth = iter.next();
            if (!AuthData.hasValidOAuthCredentials(auth)) {
                Timber.w("connected with an invalid AuthData %s", auth);
                iter.remove();
            }
        }
        if (authListCopy.size() <= 0) {
            Context context = activity.getApplicationContext();
            failConnect(InvalidAuthDataException.newError(context, authList));
        } else {
            view.showProgressDialog();
            Timing.createAndStart("login", 120000, null);
            mUserManager.login(authListCopy)
                    .retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                          // Retry once if the first attempt fails with a 501.
                          return integer.intValue() == 1
                            && (throwable instanceof ApiError)
                            && ((ApiError) throwable).getApiResponse().code == 501;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotObserver<User>() {
                        @Override
                        public void onError(Throwable e) {
                            failConnect(e);
                        }

                        @Override
                        public void onNext(User user) {
                            Timber.d("logged in successfully with user: %s", user);
                            LoginContentView view = getView();

                            GCMUtil.setupNotifications(mGcmNotificationSetter, mDeviceId);
                            if (view != null) { // Do the full sequence if we can.
                                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.LOGIN_COMPLETED);
                                view.triggerOObeAnimation(user);
                                Crawlers.requestLinkCrawl(view.getContext(), mCrawlerRequestTaskQueue);
                            } else {
                                // Still request a crawl, without a context.
                                Crawlers.requestLinkCrawl(null, mCrawlerRequestTaskQueue);
                            }
                        }
                    });
        }
    }

    @DebugLog
    private void clearGoogleExchangeCode(final String code) {
        final LoginContentView view = getView();
        if (view == null) {
            return;
        }

        final Context context = view.getContext();
        Async.fromCallable(new Callable<Void>() {
            @Override public Void call() throws Exception {
                GoogleAuthUtil.clearToken(context, code);
                return null;
            }
        }, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override public void call(Object o) {
                Timber.d("clear token success, retry code exchange");
                obtainGoogleDriveExchangeCode();
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                Timber.w(throwable, "failed to clear token,");
                failConnect(throwable);
            }
        });
    }

    /**
     * Fetches a code for the stored account name and the cross-platform scope on the io scheduler
     * and handles the result on the main thread; it is reached from onConnected, from an approved
     * access request and from a cleared token.
     */
    private void obtainGoogleDriveExchangeCode() {
        LoginContentView view = getView();
        if (view == null) {
            return;
        }

        final Context context = view.getContext();
        view.showProgressDialog();
        Async.fromCallable(new Callable<String>() {
            @Override public String call() throws Exception {
                return GoogleAuthUtil.getToken(context, mGoogleAccountName.get(),
                        mGoogleCrossPlatformDriveScope);
            }
        }, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new PresenterViewAction1<LoginPresenter, LoginContentView, String>(this) {
                    // A new code is stored and sent as GDRIVE AuthData carrying only that code; a
                    // code equal to the stored one goes through clearGoogleExchangeCode, which
                    // comes back here.
                    @Override public void call(LoginContentView view, String code) {
                        // A code equal to the stored one is cleared and requested again.
                        if (TextUtils.equals(mGoogleDriveOAuthCode.get(), code)) {
                            clearGoogleExchangeCode(code);
                        } else {
                            mGoogleDriveOAuthCode.set(code);
                            AuthData authData = new AuthData.Builder()
                                    .setType(ExternalType.GDRIVE)
                                    .setOAuth2(code)
                                    .build();
                            LoginPresenter.this.connected(authData);
                        }
                    }
                },
                new PresenterViewAction1<LoginPresenter, LoginContentView, Throwable>(this) {
                    // A UserRecoverableAuthException opens its consent screen with
                    // REQUEST_APPROVE_ACCESS, whose OK result calls obtainGoogleDriveExchangeCode
                    // again; every other error fails the attempt.
                    @Override public void call(LoginContentView view, Throwable throwable) {
                        Timber.w(throwable, "failed to obtain cross platform code");
                        if (throwable instanceof UserRecoverableAuthException) {
                            Activity activity = mActivityOwner.getActivity();
                            if (activity != null) {
                                UserRecoverableAuthException e = (UserRecoverableAuthException)throwable;
                                activity.startActivityForResult(e.getIntent(), REQUEST_APPROVE_ACCESS);
                            }
                        } else {
                            failConnect(throwable);
                        }
                    }
                });
    }

    /**
     * Called by the Facebook SDK through mCallbackManager. onSuccess logs in only when the token
     * is non-null, non-blank and has an expiry; otherwise nothing happens. A
     * FacebookOperationCanceledException counts as a cancel, not a failure.
     */
    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        @Override public void onSuccess(LoginResult loginResult) {
            Timber.i("Facebook LoginManager callback onSuccess");
            if (getView() == null) {
                return;
            }
            AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken != null && !Strings.isBlank(accessToken.getToken())
                    && accessToken.getExpires() != null) {
                AuthData authData = new AuthData.Builder()
                        .setType(ExternalType.FACEBOOK)
                        .setOAuth2(accessToken.getToken(), null, accessToken.getExpires().getTime())
                        .build();
                LoginPresenter.this.connected(authData);
            }
        }
        @Override public void onCancel() {
            Timber.i("Facebook LoginManager callback onCancel");
            LoginContentView view = getView();
            if (view == null) {
                return;
            }
            LoginPresenter.this.cancelledConnect();
        }
        @Override public void onError(FacebookException e) {
            Timber.w(e, "Facebook LoginManager callback onError");
            LoginContentView view = getView();
            if (view == null) {
                return;
            }
            if (e instanceof FacebookOperationCanceledException) {
                LoginPresenter.this.cancelledConnect();
            } else {
                LoginPresenter.this.failConnect(e);
            }
        }
    }

    /**
     * A successful connection moves on to the code exchange; a suspension becomes a
     * GoogleConnectionSuspendedException carrying the suspension cause and fails the attempt.
     */
    private class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @DebugLog
        @Override public void onConnected(Bundle bundle) {
            LoginContentView view = getView();
            if (view == null) {
                return;
            }
            // Now that we're connected, fetch the cross-platform code to be
            // sent to the back-end.
            obtainGoogleDriveExchangeCode();
        }

        @DebugLog
        @Override public void onConnectionSuspended(int i) {
            LoginContentView view = getView();
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            failConnect(GoogleConnectionSuspendedException.newError(context, i));
        }
    }

    /**
     * Handles a failed Google connection in three cases, tried in order.
     */
    private class GoogleOnConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @DebugLog
        @Override public void onConnectionFailed(ConnectionResult connectionResult) {
            LoginContentView view = getView();
            Activity activity = mActivityOwner.getActivity();
            if (view == null || activity == null) {
                return;
            }
            Context context = view.getContext();

            int errorCode = connectionResult.getErrorCode();
            boolean isRecoverable = GooglePlayServicesUtil.isUserRecoverableError(errorCode);
            boolean hasResolution = connectionResult.hasResolution();
            Timber.d("errorCode: %d, isRecoverable: %b, hasResolution: %b", errorCode, isRecoverable, hasResolution);
            // A user-recoverable error shows the Play Services dialog, whose cancel ends the
            // attempt as cancelled.
            if (isRecoverable) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity,
                        REQUEST_GPLAY_ERROR_DIALOG, new DialogInterface.OnCancelListener() {
                            @Override public void onCancel(DialogInterface dialogInterface) {
                                cancelledConnect();
                            }
                        });
                errorDialog.show();
            } else if (hasResolution || errorCode == ConnectionResult.RESOLUTION_REQUIRED) {
                try {
                    connectionResult.startResolutionForResult(activity, REQUEST_GPLAY_ERROR_DIALOG);
                } catch (IntentSender.SendIntentException e) {
                    failConnect(e);
                }
            } else {
                failConnect(UnrecoverableGoogleAuthException.newError(context, errorCode));
            }
        }
    }
}
