/*
 * Tracks the signed-in user's session as an integer state held in an AtomicInteger and drives
 * login, account linking and unlinking, logout, profile refresh and token-expiry handling. Every
 * state change goes through changeUserState, which also posts a sticky UserStateChangedEvent on
 * the EventBus, and link progress is published as sticky LinkStatusEvents. Network work runs as
 * blocking calls inside Async.fromCallable on Schedulers.io(), and each call stores the returned
 * User as JSON in the local profile setting. The expired-account list stored in mTokenExpiredInfo
 * is read and written only while holding that object's monitor.
 */
package com.drarevio.mercury.service.user;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.Profiles;
import com.drarevio.mercury.data.api.BackendService;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.SessionToken;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.NotificationDeletedReceiver;
import com.drarevio.mercury.service.gcm.GcmMessageObserver;
import com.drarevio.mercury.service.sync.LocalDocSyncService;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Strings;
import com.bugsnag.android.Bugsnag;
import com.google.common.collect.Lists;
import com.htc.studio.software.BDILogger.Timing;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

@Singleton
public class UserManager {
    /**
     * Shared by all instances and used only by notifySessionTokenExpired.
     */
    private static final Object mLock = new Object();
    private final EventBus mBus;
    private final Application mApplication;
    final LocalServerService mLocalService;
    final BackendService mBackendService;
    private final TelephonyManager mTelephonyManager;
    final GsonLocalSetting mLocalUserProfile;
    private final StringLocalSetting mSessionToken;
    /**
     * Values used here: 0 logged in, 1 logging in, 2 set by logout before forceLogout runs, 3 the
     * state reached with no session or after logout, and 4 session token expired.
     */
    private AtomicInteger mUserState;
    final SyncProgressUpdater mSyncProgressUpdater;
    private final GsonLocalSetting mTokenExpiredInfo;
    private final NotificationManager mNotificationManager;
    /**
     * Both IDs are String.hashCode values of fixed strings, so they stay stable across runs and
     * can be used to cancel notifications shown in an earlier process.
     */
    public static final int SESSION_TOKEN_EXPIRED_NOTIFICATION_ID = "session_token_expired_notification_id".hashCode();
    private static final int ACCESS_TOKEN_EXPIRED_NOTIFICATION_ID = "access_token_expired_notification_id".hashCode();
    private final ContentResolver mContentResolver;
    private final DocSyncs mDocSyncs;
    private final BDILogs mLogger;

    @Inject
    public UserManager(Application application, EventBus bus, LocalServerService service,
                       BackendService backendService,
                       TelephonyManager telephonyManager,
                       @LocalUserProfile GsonLocalSetting userProfile,
                       @SessionToken StringLocalSetting sessionToken,
                       SyncProgressUpdater syncProgressUpdater,@TokenExpiredInfo GsonLocalSetting tokenExpiredInfo,
                       NotificationManager notificationManager,
                       ContentResolver contentResolver, DocSyncs docSyncs, BDILogs logger) {
        mApplication = application;
        mLocalService = service;
        mBackendService = backendService;
        mTelephonyManager = telephonyManager;
        mBus = bus;
        mSessionToken = sessionToken;
        mLocalUserProfile = userProfile;
        mTokenExpiredInfo = tokenExpiredInfo;
        mSyncProgressUpdater = syncProgressUpdater;
        mDocSyncs = docSyncs;
        mLogger = logger;
        // Starts at 3 before the checks below, so the state is never unset while the constructor
        // runs.
        mUserState = new AtomicInteger(3);
        mNotificationManager = notificationManager;
        mContentResolver = contentResolver;

        // Both a token and a cached profile are needed to resume a session; if either is missing,
        // the user starts logged out.
        if (mSessionToken.isNotEmpty() && mLocalUserProfile.isNotEmpty()) {
            // notifySessionTokenExpired stores this sentinel as the token, so after a restart the
            // manager comes back in state 4 instead of 0.
            if (TextUtils.equals("session_token_expired", mSessionToken.get()))
                changeUserState(4);
            else
                changeUserState(0);
        }
        else
            changeUserState(3);
    }

    public boolean isLoggedInOrLoggingIn() {
        int state = mUserState.get();
        return state == 0 || state == 1;
    }

    public boolean isLoggingIn() {
        return mUserState.get() == 1;
    }

    public boolean isLoggedIn() {
        return mUserState.get() == 0;
    }

    public boolean isSessionExpired() {
        return mUserState.get() == 4;
    }

    public boolean isLoggedInOrSessionExpired() {
        int state = mUserState.get();
        return state == 0 || state == 4;
    }

    /**
     * The state checks and the switch to state 1 happen at call time on the caller's thread, while
     * the server work runs on Schedulers.io().
     */
    public Observable<User> login(final List<AuthData> authData) {
        // If we're already logged in or logging in, throw an error.
        if (isLoggedInOrLoggingIn()) {
            return Observable.error(newUserStateError(mApplication, Operation.LOGIN, mUserState.get()));
        }

        if (authData == null || authData.isEmpty()) {
            return Observable.error(newInputError("login with illegal args: %s", authData));
        }

        // Setting state 1 before the async work makes a second login attempted meanwhile fail the
        // isLoggedInOrLoggingIn check.
        changeUserState(1);
        mBus.postSticky(new LinkStatusEvent(0, null, authData.get(0).type));

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // reset is blocked on first, so loginUser always runs against a freshly reset
                // local service.
                mLocalService.reset().toBlocking().single();

                String network = mTelephonyManager.getNetworkOperator();
                User user = mLocalService.loginUser(network, authData).toBlocking().single();

                if (user == null || user.primaryAuthData == null) {
                    throw new UnknownPrimaryAuthDataException("AuthData must not be null.");
                }

				// The profile is stored before the state becomes 0, so anyone reacting to the
				// logged-in state can already read it with getCachedUserProfile.
				mLocalUserProfile.setGsonString(user);

                // A fresh login replaces any stored expired-account list with an empty one.
                synchronized (mTokenExpiredInfo) {
                    mTokenExpiredInfo.setGsonString(new ExpiredInfo());
                }

                changeUserState(0);

				// Turns sync progress on for each account linked to the new user.
				for (AuthData linkedAuthData : user.linkedAuthData) {
                    mSyncProgressUpdater.setEnabled(
                            linkedAuthData.type, linkedAuthData.externalId, true);
                }

                // Set bugsnag user information
                if (user.primaryAuthData.type != null) {
                    // Only the guid and email go to Bugsnag; the logger also receives the name of
                    // the primary account type.
                    Bugsnag.setUser(Long.toString(user.guid), Profiles.getEmail(user),
                            null);
                    mLogger.setUserInfo(Long.toString(user.guid), user.primaryAuthData.type.name());
                    mLogger.timing("authentication", "login",
                            user.primaryAuthData.type.name(), Timing.get("login"));
                }

                mBus.postSticky(new LinkStatusEvent(1,
                        user.primaryAuthData.externalId, user.primaryAuthData.type));

                return user;
            }
        }, Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The failure event reuses the type of the first AuthData, the same one posted
                // when the attempt began, and the state falls back to 3 so login can be retried.
                ExternalType type = authData.get(0).type;
                mBus.postSticky(new LinkStatusEvent(-1, null, type));
                if (type != null) {
                    mLogger.timing("authentication", "loginFailed",
                            authData.get(0).type.name(), Timing.get("login"));
                }
                changeUserState(3);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Document sync starts only after a successful completion, never after an error.
                LocalDocSyncService.startNow(mApplication);
            }
        });
    }

    public Observable<User> linkPrimary(final AuthData authData) {
        // Unlike login, this is also allowed while the session is expired (state 4), and success
        // then moves the state back to 0.
        if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.LINK_PRIMARY, mUserState.get()));
        }

        if (authData == null) {
            return Observable.error(newInputError("link primary with null auth data"));
        }

        // The sticky AccountProcessingEvent and the pending LinkStatusEvent with code 0 go out
        // before the work starts.
        mBus.postSticky(new AccountProcessingEvent(true, authData.type));
        mBus.postSticky(new LinkStatusEvent(0, null, authData.type));

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // Only the one new AuthData is sent, wrapped in a list, and the local service is
                // not reset first as it is in login.
                User user = mLocalService.loginUser(
                        mTelephonyManager.getNetworkOperator(),
                        Lists.newArrayList(authData)).toBlocking().single();

                if (user == null || user.primaryAuthData == null) {
                    throw new UnknownPrimaryAuthDataException("AuthData must not be null.");
                }

				mLocalUserProfile.setGsonString(user);

                synchronized (mTokenExpiredInfo) {
                    // If no expired list has been stored, nothing is removed and neither
                    // notification is cancelled.
                    ExpiredInfo expiredInfo = mTokenExpiredInfo.get(ExpiredInfo.class);
                    if (expiredInfo != null) {
                        ExpiredAccount account = new ExpiredAccount(user.primaryAuthData.type,
                                user.primaryAuthData.externalId);
                        boolean removed = expiredInfo.remove(account);
                        mTokenExpiredInfo.setGsonString(expiredInfo);
                        if (removed) {
                            mBus.post(new AccessTokenRefreshedEvent(account));
                            mNotificationManager.cancel(ACCESS_TOKEN_EXPIRED_NOTIFICATION_ID);
                        }
                        // The session-expired notification is cancelled whenever a stored list
                        // exists, even if this account was not in it.
                        mNotificationManager.cancel(SESSION_TOKEN_EXPIRED_NOTIFICATION_ID);
                    }
                }

                // State 0 is set without the session-token sentinel being cleared here.
                changeUserState(0);
                mBus.postSticky(new LinkStatusEvent(1,
                        user.primaryAuthData.externalId, user.primaryAuthData.type));

                if (authData.type != null) {
                    mLogger.timing("service", "link", authData.type.name(), Timing.get("link"));
                }

                return user;
            }
        }, Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (authData.type != null) {
                    mLogger.timing("service", "linkFailed", authData.type.name(), Timing.get("link"));
                }
                mBus.postSticky(new LinkStatusEvent(-1, null, authData.type));
            }
        });
    }

    public Observable<User> linkSecondary(final LinkData linkData) {
		if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.LINK_SECONDARY, mUserState.get()));
        }

        if (linkData == null || linkData.authData == null) {
            return Observable.error(newInputError("link account with illegal args: %s", linkData));
        }

        mBus.postSticky(new AccountProcessingEvent(true, linkData.authData.type));
        mBus.postSticky(new LinkStatusEvent(0, null, linkData.authData.type));

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // Secondary links go through the backend service, unlike primary links, which go
                // through the local service.
                User user = mBackendService.linkUser(linkData).toBlocking().single();

                if (user == null || user.primaryAuthData == null) {
                    throw new UnknownPrimaryAuthDataException("AuthData must not be null.");
                }

                // The returned user must now list an account of the requested type; if it does
                // not, the link counts as failed.
                AuthData newAuthData = user.getLinkedAuthData(linkData.authData.type);
                if (newAuthData == null) {
                    throw new UnknownPrimaryAuthDataException("LinkedAuthData must not be null.");
                }

                mLocalUserProfile.setGsonString(user);

                // afterLinked posts the success LinkStatusEvent, so it must come after the profile
                // is stored.
                afterLinked(newAuthData, linkData);

                if (linkData.authData.type != null) {
                    mLogger.timing("service", "link", linkData.authData.type.name(), Timing.get("link"));
                }

                return user;
            }
        }, Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (linkData.authData.type != null) {
                    mLogger.timing("service", "linkFailed", linkData.authData.type.name(), Timing.get("link"));
                }
                mBus.postSticky(new LinkStatusEvent(-1,
                        null, linkData.authData.type));
            }
        });
    }

    /**
     * Shared by linkSecondary and updateProfile. It enables sync for the account, removes it from
     * the expired list if it was there, and posts a LinkStatusEvent with code 1.
     */
    void afterLinked(final AuthData authData, final LinkData linkData) {
        mSyncProgressUpdater.setEnabled(authData.type, authData.externalId, true);

        // A blank externalId cannot name an ExpiredAccount, so the expired list is left untouched.
        if (!Strings.isBlank(linkData.authData.externalId)) {
            synchronized (mTokenExpiredInfo) {
                ExpiredInfo expiredInfo = mTokenExpiredInfo.get(ExpiredInfo.class);
                if (expiredInfo != null) {
                    ExpiredAccount account = new ExpiredAccount(linkData.authData.type,
                            linkData.authData.externalId);
                    boolean removed = expiredInfo.remove(account);
                    // The list is written back even when nothing was removed.
                    mTokenExpiredInfo.setGsonString(expiredInfo);
                    if (removed) {
                        mBus.post(new AccessTokenRefreshedEvent(account));
                        mNotificationManager.cancel(ACCESS_TOKEN_EXPIRED_NOTIFICATION_ID);
                    }
                }
            }
        }

        mBus.postSticky(new LinkStatusEvent(1,
                authData.externalId, authData.type));
    }

    public Observable<User> unlink(final LinkData linkData) {
        if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.UNLINK_ACCOUNT, mUserState.get()));
        }

        if (linkData == null || linkData.authData == null) {
            return Observable.error(newInputError("unlink account with illegal args: %s", linkData));
        }

        mBus.postSticky(new AccountProcessingEvent(true, linkData.authData.type));
        // Code 2 marks an unlink in progress; afterUnLinked later posts code 3, and an error posts
        // code -1.
        mBus.postSticky(new LinkStatusEvent(2,
                linkData.authData.externalId, linkData.authData.type));

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // The User returned by the server after unlinking replaces the cached profile.
                User user = mLocalService.unlinkUser(linkData).toBlocking().single();

                if (user == null || user.primaryAuthData == null) {
                    throw new UnknownPrimaryAuthDataException("AuthData must not be null.");
                }

                mLocalUserProfile.setGsonString(user);

                // Timing uses the key "unlink" followed by the type name, so each account type has
                // its own timer.
                UserManager.this.afterUnLinked(linkData.authData);

                if (linkData.authData.type != null) {
                    mLogger.timing("service", "unlink", linkData.authData.type.name(),
                            Timing.get("unlink" + linkData.authData.type.name()));
                }

                return user;
            }
        }, Schedulers.io()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (linkData.authData.type != null) {
                    mLogger.timing("service", "unlinkFailed", linkData.authData.type.name(),
                            Timing.get("unlink" + linkData.authData.type.name()));
                }
                mBus.postSticky(new LinkStatusEvent(-1,
                        linkData.authData.externalId, linkData.authData.type));
            }
        });
    }

    void afterUnLinked(final AuthData authData) {
        // Sync progress is turned off first, then the content provider's deleteDocs call is given
        // the type in the "externalType" extra so it removes that account's documents.
        mSyncProgressUpdater.setEnabled(authData.type, authData.externalId, false);

        Bundle extras = new Bundle();
        extras.putSerializable("externalType", authData.type);
        mContentResolver.call(PhotoPlatformContract.AUTHORITY_URI,
                "deleteDocs", null, extras);

        // Code 3 is posted only after the provider call returns.
        mBus.postSticky(new LinkStatusEvent(3,
                authData.externalId, authData.type));
    }

    public Observable<String> logout() {
        // Fails unless the state is 0 or 4; otherwise the state moves to 2 before forceLogout's
        // work begins.
        if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.LOGOUT, mUserState.get()));
        } else {
            changeUserState(2);
        }

        return forceLogout();
    }

    public Observable<String> forceLogout() {
        // No scheduler is set, so the whole logout runs on the subscribing thread, and each new
        // subscription repeats it.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Local credentials and settings are cleared first, so they are gone even if a
                    // later step throws.
                    mNotificationManager.cancelAll();
                    mSessionToken.remove();
                    mLocalUserProfile.remove();
                    mSyncProgressUpdater.disableSyncProgress();
                    synchronized (mTokenExpiredInfo) {
                        mTokenExpiredInfo.remove();
                    }

                    // A failed upload is logged and ignored, so a sync failure never stops the
                    // logout.
                    try {
                        mLocalService.syncUpPhotoDocuments().toBlocking().single();

                    } catch (Exception ex) {
                        Timber.w(ex,  "Sync up to backend failed before logout");
                    }

                    // Unlike the sync-up, a failure here or below goes to the outer catch and
                    // reaches the subscriber as an error.
                    mLocalService.reset().toBlocking().single();

                    // Disable the alarm and reset doc_sync_version.
                    mDocSyncs.cancelAlarm();
                    mDocSyncs.resetSyncVersion();

                    // An empty Bundle means no "externalType" extra, unlike the per-account call
                    // in afterUnLinked.
                    mContentResolver.call(PhotoPlatformContract.AUTHORITY_URI, "deleteDocs", null, Bundle.EMPTY);

                    // Emits "ok" once and completes, unless the subscriber has already
                    // unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext("ok");
                        subscriber.onCompleted();
                    }

                    mLogger.timing("authentication", "logout", null, Timing.get("logout"));

                } catch (Exception e) {
                    // An error is reported to the subscriber, but the finally block still resets
                    // the state.
                    Timber.w(e, "Something failed during logout.  Logout anyway.");
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    // Runs on both success and failure, so the user always ends in state 3 with
                    // crash and log user info cleared.
                    Bugsnag.setUser(null, null, null);
                    mLogger.setUserInfo(null, null);
                    changeUserState(3);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mLogger.timing("authentication", "logoutFailed", null, Timing.get("logout"));
            }
        });
    }

    /**
     * Passes queryLocal as true, so when the cache is skipped or empty the local service is
     * queried.
     */
    public Observable<User> getProfile(boolean fromCache) {
        return getProfile(fromCache, true);
    }

    public User getCachedUserProfile() {
        return mLocalUserProfile.get(User.class);
    }

    /**
     * Cache only: when no profile is stored, the observable emits null instead of querying.
     */
    public Observable<User> getCachedProfile() {
        return getProfile(true, false);
    }

    /**
     * Allowed only in states 0 and 4; for example, fromCache false with queryLocal true always
     * queries the local service and then overwrites the cache.
     */
    private Observable<User> getProfile(final boolean fromCache, final boolean queryLocal) {
        if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.GET_PROFILE, mUserState.get()));
        }

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                if (fromCache) {
                    User user = mLocalUserProfile.get(User.class);
                    if (user != null) {
                        return user;
                    }
                }

                if (queryLocal) {
                    User user = mLocalService.getUser().toBlocking().single();
                    if (user == null || user.primaryAuthData == null) {
                        InvalidUserDataException exception = new InvalidUserDataException("Invalid UserData of operation: " + Operation.GET_PROFILE);
                        Timber.e(exception, "Invalid UserData");
                        throw exception;
                    }

                    mLocalUserProfile.setGsonString(user);
                    return user;
                }

                // Reached only when queryLocal is false and no cached user is available.
                return null;
            }
        }, Schedulers.io());
    }

    public Observable<User> updateProfile() {
        if (!isLoggedInOrSessionExpired()) {
            return Observable.error(newUserStateError(mApplication, Operation.UPDATE_PROFILE, mUserState.get()));
        }

        return Async.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // The old profile must be read first, because getProfile(false) overwrites the
                // cache with the new one.
                User oldUser = mLocalUserProfile.get(User.class);
                // Blocks inside this io task on a nested io task, which always queries the local
                // service.
                User newUser = getProfile(false).toBlocking().single();

                // Diffs linked accounts by type only. Example: old links {A, B} and new links {B,
                // C} lead to afterUnLinked(A), afterLinked(C), and one profile-update event.
                if (newUser != null && oldUser != null) {
                    boolean fromServer = false;
                    // unlink in backend
                    for (AuthData authData : oldUser.linkedAuthData) {
                        if (newUser.getLinkedAuthData(authData.type) == null) {
                            afterUnLinked(authData);
                            fromServer = true;
                        }
                    }
                    // link in backend
                    for (AuthData authData : newUser.linkedAuthData) {
                        if (oldUser.getLinkedAuthData(authData.type) == null) {
                            afterLinked(authData, new LinkData(authData));
                            fromServer = true;
                        }
                    }

                    // post profile update event
                    if (fromServer) {
                        // The event is posted only if at least one link was added or removed.
                        mBus.post(new GcmMessageObserver.LocalProfileUpdateEvent());
                    }
                }

                return newUser;
            }
        }, Schedulers.io());
    }

    /**
     * Does nothing unless the state is exactly 0, so repeated expiry reports do not show the
     * notification again.
     */
    public void notifySessionTokenExpired() {
        if (isLoggedIn()) {
            synchronized (mLock) {
                // Stores the sentinel that the constructor checks on the next start.
                mSessionToken.set("session_token_expired");
                changeUserState(4);

                showSessionTokenExpiredNotification();
            }
        }
    }

    public void notifyTokenExpired(final ExternalType type, final String externalId) {
        // Ignored unless the state is 0 or 4; creates the list if none is stored, then adds the
        // account.
        if (isLoggedInOrSessionExpired()) {
            synchronized (mTokenExpiredInfo) {
                ExpiredInfo expiredInfo = mTokenExpiredInfo.get(ExpiredInfo.class);
                if (expiredInfo == null) {
                    expiredInfo = new ExpiredInfo();
                }
                // Whether a repeated (type, externalId) pair is added twice depends on
                // ExpiredInfo.add.
                expiredInfo.add(new ExpiredAccount(type, externalId));
                mTokenExpiredInfo.setGsonString(expiredInfo);
            }

            mBus.post(new AccessTokenExpiredEvent(type, externalId));
            showAccessTokenExpiredNotification();
        }
    }

    public List<ExpiredAccount> getTokenExpiredAccounts() {
        // Returns null when the state is neither 0 nor 4, and an empty list when none is stored,
        // storing that empty ExpiredInfo as well.
        if (!isLoggedInOrSessionExpired()) return null;

        List<ExpiredAccount> accounts;
        synchronized (mTokenExpiredInfo) {
            ExpiredInfo expiredInfo = mTokenExpiredInfo.get(ExpiredInfo.class);
            if (expiredInfo == null) {
                expiredInfo = new ExpiredInfo();
                mTokenExpiredInfo.setGsonString(expiredInfo);
            }
            accounts = expiredInfo.getExpiredAccounts();

            // check if the objects are ExpiredAccount objects
            try {
                // The empty loop casts each element to ExpiredAccount, so a stored list holding
                // another runtime type fails here with the raw stored string attached, not later
                // in a caller.
                for (ExpiredAccount account : accounts) {}
            } catch (ClassCastException e) {
                throw new RuntimeException(mTokenExpiredInfo.get(), e);
            }
        }

        return accounts;
    }

    public boolean isAccountTokenExpired(final ExternalType type, final String externalId) {
        // UNKNOWN types and blank IDs are never reported as expired; for example, (UNKNOWN, "42")
        // returns false without reading the list.
        if (type == ExternalType.UNKNOWN || Strings.isBlank(externalId)) return false;

        List<ExpiredAccount> accounts = getTokenExpiredAccounts();
        if (accounts == null || accounts.isEmpty()) {
            return false;
        }

        for (ExpiredAccount account : accounts) {
            if (account.type == type && TextUtils.equals(account.externalId, externalId)) {
                return true;
            }
        }

        return false;
    }

    ////////////////////////////////////////////////////////////
    // Getters

    public String getSessionToken() {
        return mSessionToken.get();
    }

    public int getUserState() {
        return mUserState.get();
    }

    public static class UserStateChangedEvent {
        public final int state;

        public UserStateChangedEvent(int state) {
            this.state = state;
        }
    }

    /**
     * This is the only place the state is written, so every change also updates the sticky event
     * that late subscribers receive.
     */
    void changeUserState(int newState) {
        mUserState.set(newState);
        mBus.postSticky(new UserStateChangedEvent(newState));
    }

    /**
     * Tapping the notification opens LoginActivity, and dismissing it broadcasts the
     * SESSION_TOKEN_EXPIRED cancel action.
     */
    public void showSessionTokenExpiredNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(
                mApplication,
                0,
                new Intent(mApplication, LoginActivity.class),
                0);

        final String appName = mApplication.getString(R.string.application_name);

        final Intent deleteIntent = new Intent(
                "com.drarevio.mercury.action.SESSION_TOKEN_EXPIRED_NOTIFICATION_CANCELED");

        // The notification ID doubles as the request code, so this PendingIntent is kept apart
        // from the access-token one.
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(mApplication,
                SESSION_TOKEN_EXPIRED_NOTIFICATION_ID, deleteIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplication)
                .setSmallIcon(R.drawable.stat_notify_sync_error)
                .setContentTitle(Phrase.from(mApplication, R.string.notification_sync_failed)
                        .put("app", appName)
                        .format())
                .setContentText(mApplication.getString(R.string.notification_session_token_expired))
                .setDeleteIntent(pendingDeleteIntent)
                .setContentIntent(contentIntent);

        Notification notification = builder.build();
        // Vibration and sound are OR-ed into the defaults after build, keeping whatever defaults
        // the builder set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        mNotificationManager.notify(SESSION_TOKEN_EXPIRED_NOTIFICATION_ID, notification);
        // Right after showing, posts the matching cancel event with false.
        mBus.post(new NotificationDeletedReceiver.SessionTokenExpiredNotificationCanceledEvent(
                false));
    }

    public void showAccessTokenExpiredNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(
                mApplication,
                0,
                new Intent(mApplication, LoginActivity.class),
                0);

        final String appName = mApplication.getString(R.string.application_name);

        final Intent deleteIntent = new Intent(
                "com.drarevio.mercury.action.ACCESS_TOKEN_EXPIRED_NOTIFICATION_CANCELED");

        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(mApplication,
                ACCESS_TOKEN_EXPIRED_NOTIFICATION_ID, deleteIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplication)
                .setSmallIcon(R.drawable.stat_notify_sync_error)
                .setContentTitle(Phrase.from(mApplication, R.string.notification_sync_failed)
                        .put("app", appName)
                        .format())
                .setContentText(mApplication.getString(R.string.notification_access_token_expired))
                .setDeleteIntent(pendingDeleteIntent)
                .setContentIntent(contentIntent);

        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        mNotificationManager.notify(ACCESS_TOKEN_EXPIRED_NOTIFICATION_ID, notification);
        mBus.post(new NotificationDeletedReceiver.AccessTokenExpiredNotificationCanceledEvent(
                false));
    }

    /**
     * Each operation carries a string resource naming it in user-state error messages.
     */
    static enum Operation {
        LOGIN(R.string.user_manager_login),
        LOGOUT(R.string.user_manager_logout),
        LINK_PRIMARY(R.string.user_manager_link_primary),
        LINK_SECONDARY(R.string.user_manager_link_secondary),
        UNLINK_ACCOUNT(R.string.user_manager_unlink_account),
        GET_PROFILE(R.string.user_manager_get_profile),
        UPDATE_PROFILE(R.string.user_manager_update_profile);

        private final int resourceId;

        private Operation(int rid) {
            this.resourceId = rid;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

    /**
     * Builds a localized message from the operation's name and a description of the state;
     * UserStates.getDescription must return a string resource ID.
     */
    static IllegalStateException newUserStateError(Context context, Operation operation, int userState) {
        return new IllegalStateException(Phrase.from(context,
                R.string.user_manager_error_user_state)
                .put("operation", context.getString(operation.getResourceId()))
                .put("state", context.getString(UserStates.getDescription(userState)))
                .format().toString());
    }

    /**
     * With no arguments the message is used verbatim, so a stray '%' is not parsed. With
     * arguments, a null list passed as "login with illegal args: %s" gives "login with illegal
     * args: null".
     */
    static IllegalArgumentException newInputError(String message, Object... args) {
        if (args.length == 0) {
            return new IllegalArgumentException(message);
        } else {
            return new IllegalArgumentException(String.format(message, args));
        }
    }
}
