/*
 * Drives the account-linking screen. On load it prepares the activity menu and an optional banner
 * saying sync is not allowed, shows network or session error dialogs, then loads the user profile
 * to fill the LinkContentView adapter. The adapter gets the primary account plus enabled service
 * items, taken from a stored flag or from the backend's source list. While in its Mortar scope it
 * is registered on the EventBus, and it reacts on the main thread to network, session, profile,
 * account-processing and sync-progress events. Per-service child presenters receive the loaded
 * user and perform the link actions. Asynchronous work runs on the io scheduler and returns to the
 * main thread, and every callback rereads getView() because the view may be gone by then.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.ApiErrors;
import com.drarevio.mercury.data.api.BackendService;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.model.access.Sources;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.data.rx.EmptyObserver;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.service.gcm.GcmMessageObserver;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.service.user.AccountProcessingEvent;
import com.drarevio.mercury.service.user.UnknownPrimaryAuthDataException;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.AllServiceAvailable;
import com.drarevio.mercury.ui.LastSyncTime;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.OobeFinish;
import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.view.LinkContentView;
import com.drarevio.mercury.ui.view.LinkItem;
import com.drarevio.mercury.util.AccessUtils;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Networks;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.htc.lib1.cc.widget.HtcImageButton;
import com.htc.studio.software.BDILogger.Timing;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import flow.Flow;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Being a singleton, one instance outlives individual views. The banner field and the EventBus
 * registration are therefore carried across view changes.
 */
@Singleton
public class LinkContentPresenter extends BaseLoggedInPresenter<LinkContentView> {
    private final ActivityOwner mActivityOwner;
    private final EventBus mBus;
    private final UserManager mUserManager;
    private final ActionBarOwner mActionBarOwner;
    private final TelephonyManager mTelephonyManager;
    private final ConnectivityManager mConnectivityManager;
    private final BackendService mBackendService;
    private final BooleanLocalSetting mAllServiceAvailable;
    private final FacebookLinkPresenter mFacebookLinkPresenter;
    private final GdriveLinkPresenter mGdriveLinkPresenter;
    private final DropboxLinkPresenter mDropboxLinkPresenter;
    private final FlickrLinkPresenter mFlickrLinkPresenter;
    private final InstagramLinkPresenter mInstagramLinkPresenter;
    private final PicasaLinkPresenter mPicasaLinkPresenter;
    private final Flow mFlow;
    private final BooleanLocalSetting mOobeFinish;
    private final LongLocalSetting mLastSyncTime;
    private final DocSyncs mDocSyncs;

    /**
     * Holds the last banner created, so a second one is not stacked on top and sync-progress
     * events can hide it later.
     */
    private Crouton mSyncDisallowedCrouton;

    @Inject
    public LinkContentPresenter(ActivityOwner activityOwner, EventBus bus, UserManager userManager,
            ActionBarOwner actionBarOwner, TelephonyManager telephonyManager,
            ConnectivityManager connectivityManager, BackendService backendService,
            @AllServiceAvailable BooleanLocalSetting allServiceAvailable,
            FacebookLinkPresenter facebookLinkPresenter, GdriveLinkPresenter gdriveLinkPresenter,
            DropboxLinkPresenter dropboxLinkPresenter, FlickrLinkPresenter flickrLinkPresenter,
            InstagramLinkPresenter instagramLinkPresenter, PicasaLinkPresenter picasaLinkPresenter,
            @LinkScope Flow flow, @OobeFinish BooleanLocalSetting oobeFinish,
            @LastSyncTime LongLocalSetting lastSyncTime, DocSyncs docSyncs) {
        super(activityOwner, userManager);
        mActivityOwner = activityOwner;
        mBus = bus;
        mUserManager = userManager;
        mActionBarOwner = actionBarOwner;
        mTelephonyManager = telephonyManager;
        mConnectivityManager = connectivityManager;
        mBackendService = backendService;
        mAllServiceAvailable = allServiceAvailable;
        mFacebookLinkPresenter = facebookLinkPresenter;
        mGdriveLinkPresenter = gdriveLinkPresenter;
        mDropboxLinkPresenter = dropboxLinkPresenter;
        mFlickrLinkPresenter = flickrLinkPresenter;
        mInstagramLinkPresenter = instagramLinkPresenter;
        mPicasaLinkPresenter = picasaLinkPresenter;
        mFlow = flow;
        mOobeFinish = oobeFinish;
        mLastSyncTime = lastSyncTime;
        mDocSyncs = docSyncs;
    }

    /**
     * The isRegistered check lets the scope be entered again without registering the same
     * subscriber twice.
     */
    @Override protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        if ((mBus != null) && !mBus.isRegistered(this)) {
            mBus.register(this);
        }
    }

    /**
     * Casts the owner's activity to LinkActivity, so this screen must only be hosted by that
     * activity.
     */
    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
        LinkContentView view = getView();
        LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();

        if (activity != null) {
            // The extra defaults to false, so the Done item is shown unless the caller explicitly
            // passes true.
            if(!activity.getIntent().getBooleanExtra("hide_done", false)) {
                activity.showMenuItem(R.id.done);
            }
            // Show the sync disallowed crouton when a login type was passed in
            // or a sync is scheduled.
            if (activity.getIntent().getIntExtra("login_type", ExternalType.UNKNOWN.getIntValue())
                    != ExternalType.UNKNOWN.getIntValue() || mDocSyncs.isSyncScheduled()) {
                // Either condition is enough: a login type other than UNKNOWN in the intent, or a
                // scheduled sync. The helper still shows nothing unless DocSyncs reports one of
                // the two handled disallow reasons.
                createAndShowSyncDisallowedCrouton(activity);
            }
        }

        mActionBarOwner.setConfig(new ActionBarOwner.Config.Builder(false, false, "").build());

        // A null cached state means nothing is known yet, so dialog code 1 is shown only when the
        // network is known to be disconnected.
        Networks.NetworkStateEvent event = Networks.getCachedCurrentState(mBus, mConnectivityManager);
        if (event != null && !event.connected) {
            view.showErrorDialog(1);
        }
        if (mUserManager.isSessionExpired()) {
            view.showErrorDialog(2);
        }

        // Uses the cached profile here. A later reconnect event calls this again, also with the
        // cache.
        setupAccounts(view, true);
    }

    @Override
    protected void onExitScope() {
        // Unregisters before the superclass tears down the scope, so no events are delivered to a
        // presenter without a scope.
        if (mBus != null && mBus.isRegistered(this)) {
            mBus.unregister(this);
        }

        // Removes any banner still on screen, including the one that only a dismiss click or a
        // sync event would otherwise hide.
        Crouton.cancelAllCroutons();

        super.onExitScope();
    }

    /**
     * Re-links the account of the cached user's primary type.
     */
    public void recoverUserAuthentication() {
        // Facebook as the primary type relinks Facebook, and every other type, UNKNOWN included,
        // relinks Gdrive. Errors and a null user are only logged, so nothing visible happens to
        // the user.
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
                        LinkContentView view = getView();
                        if(view != null) {
                            if(cachedUser == null) {
                                Timber.w("cached user data error");
                            } else {
                                if(cachedUser.getPrimaryType() == ExternalType.FACEBOOK) {
                                    mFacebookLinkPresenter.linkAccount();
                                } else {
                                    mGdriveLinkPresenter.linkAccount();
                                }
                            }
                        }
                    }
                });
    }
    
    /**
     * Loads the user profile and shows the available services. On failure an
     * error dialog is shown.
     */
    public void setupAccounts(final LinkContentView view, boolean useCache) {
        // Without an activity it returns before showing the progress dialog, so no dialog is left
        // hanging.
        final Activity activity = mActivityOwner.getActivity();
        if (activity == null) {
            return;
        }

        view.showProgressDialog();
        mUserManager.getProfile(useCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotObserver<User>() {
                    @Override
                    public void onError(Throwable t) {
                        // This handler covers both profile load failures and the exception thrown
                        // from onNext below. RxJava's subscribe wrapper routes an exception thrown
                        // in onNext to onError.
                        final LinkContentView view = getView();
                        if (view != null) {
                            if (t instanceof UnknownPrimaryAuthDataException) {
                                final LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
                                if (activity != null) {
                                    // The dialog cannot be cancelled, so its only exit is OK. OK
                                    // forces a logout and finishes the activity once the logout
                                    // terminates, whether it succeeds or fails.
                                    new AlertDialogBuilderWrapper(activity, true)
                                        .setTitle(R.string.clear_data_error_title)
                                            .setMessage(R.string.clear_data_error_message)
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        LinkContentView view = getView();
                                                        if (view != null) {
                                                            view.showProgressDialog();
                                                            mUserManager.forceLogout().subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .doOnTerminate(new Action0() {
                                                                        @Override
                                                                        public void call() {
                                                                            LinkContentView view = getView();
                                                                            if (view != null) {
                                                                                view.hideProgressDialog();
                                                                                mActivityOwner.finishCurrentActivity();
                                                                            }
                                                                        }
                                                                    }).subscribe(new EmptyObserver());
                                                        }
                                                    }
                                                })
                                                .disableCancel()
                                                    .show();
                                }
                            } else {
                                // Any other failure shows code 1 if the cached network state says
                                // disconnected, and code 3 otherwise (including when the state is
                                // unknown).
                                Networks.NetworkStateEvent event = Networks.getCachedCurrentState(mBus, mConnectivityManager);
                                if (event != null && !event.connected) {
                                    view.showErrorDialog(1);
                                } else {
                                    view.showErrorDialog(3);
                                }
                                view.hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onNext(final User user) {
                        final LinkContentView view = getView();
                        if (view != null) {
                            final ExternalType primaryAccount = user.getPrimaryType();

                            // Fail when the primary account cannot be determined.
                            if (primaryAccount == ExternalType.UNKNOWN) {
                                // Ends up in the clear-data dialog in onError above, and the
                                // adapter is left untouched.
                                throw new UnknownPrimaryAuthDataException("Unknown primary type");
                            }

                            // Every child presenter gets the user before the list is built, so any
                            // item the user taps already has the profile.
                            mFacebookLinkPresenter.setUser(user);
                            mGdriveLinkPresenter.setUser(user);
                            mDropboxLinkPresenter.setUser(user);
                            mFlickrLinkPresenter.setUser(user);
                            mInstagramLinkPresenter.setUser(user);
                            mPicasaLinkPresenter.setUser(user);

                            // Once the flag is set, the fixed id list is used and no backend
                            // request is made. The progress dialog is hidden right here because no
                            // asynchronous step follows.
                            if (mAllServiceAvailable.isTrue()) {
                                view.getAdapter().clearAdapter();
                                view.getAdapter().addPrimaryAccount(primaryAccount);
                                view.getAdapter().enableServiceItems(
                                        new int[]{2, 3, 4, 6}, primaryAccount);
                                view.hideProgressDialog();
                            } else {
                                // The request is built from the device's telephony-derived access
                                // data. doOnTerminate below hides the progress dialog on both
                                // success and error.
                                mBackendService.requestAvailableSources(AccessUtils.getDeviceAccessData(mTelephonyManager))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnTerminate(new Action0() {
                                            @Override
                                            public void call() {
                                                LinkContentView view = getView();
                                                if (view != null) {
                                                    view.hideProgressDialog();
                                                }
                                            }
                                        })
                                        .subscribe(new OneshotObserver<Sources>() {
                                            @Override
                                            public void onError(Throwable t) {
                                                LinkContentView view = getView();
                                                if (view != null) {
                                                    Networks.NetworkStateEvent event = Networks.getCachedCurrentState(mBus, mConnectivityManager);
                                                    if (event != null && !event.connected) {
                                                        view.showErrorDialog(1);
                                                    } else {
                                                        view.showErrorDialog(3);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onNext(Sources sources) {
                                                LinkContentView view = getView();
                                                // A null sources array leaves the current list as it
                                                // is. The progress dialog is still hidden by
                                                // doOnTerminate.
                                                if (view != null && sources.sources != null) {
                                                    view.getAdapter().clearAdapter();
                                                    view.getAdapter().addPrimaryAccount(primaryAccount);
                                                    view.getAdapter().enableServiceItems(sources.sources, primaryAccount);
                                                    // When exactly four sources come back, the flag is
                                                    // stored. The next setupAccounts call then takes the
                                                    // fixed-list branch and skips this request.
                                                    if (sources.sources.length == 4) {
                                                        mAllServiceAvailable.set(true);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing without a view, so no progress dialog or logout starts when the screen is gone.
     */
    public void logout() {
        final LinkContentView view = getView();
        if (view != null) {
            view.showProgressDialog();
            Timing.createAndStart("logout", 60 * 1000, null);
            // On completion a short success toast is shown, and on error a long failure toast. In
            // either case doOnTerminate then runs the local cleanup and finishes the activity.
            // EmptyObserver receives the terminal event, so the error does not go unhandled at
            // subscribe.
            mUserManager.logout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            LinkContentView view = getView();
                            Context context = null;
                            if (view != null) {
                                context = view.getContext();
                            }
                            if (context != null) {
                                Toast.makeText(context,
                                        Phrase.from(context.getResources(), R.string.logout_message)
                                                .putOptional("app", context.getString(R.string.application_name))
                                                .format(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LinkContentView view = getView();
                            Context context = null;
                            if (view != null) {
                                context = view.getContext();
                            }
                            if (context != null) {
                                Toast.makeText(context,
                                        Phrase.from(context.getResources(), R.string.logout_failed)
                                                .putOptional("app", context.getString(R.string.application_name))
                                                .format(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }).doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            final LinkContentView view = getView();
                            // Initialize the Facebook SDK if needed before logging out.
                            if(!FacebookSdk.isInitialized() && view != null) {
                                FacebookSdk.sdkInitialize(view.getContext());
                            }
                            // Reset the logged-in session.
                            LoginManager.getInstance().logOut();

                            // Clear the OOBE shared preferences
                            mOobeFinish.remove();
                            // Clear last sync time setting.
                            mLastSyncTime.remove();

                            if (view != null) {
                                // Hide the progress dialog.
                                view.hideProgressDialog();
                                // Finish the Link Activity.
                                if (mActivityOwner != null) {
                                    mActivityOwner.finishCurrentActivity();
                                }
                            }
                        }
                    }).subscribe(new EmptyObserver());
        }
    }

    public void goToAboutScreen() {
        // Navigates with the Flow injected for the link scope.
        mFlow.goTo(new CloudGalleryAboutScreen());
    }

    /**
     * Creates the banner that says why sync is not allowed and shows it, keeping at most one
     * visible.
     */
    private void createAndShowSyncDisallowedCrouton(Activity activity) {
        if (activity == null) {
            return;
        }

        // Only create one instance at a time, and never break the current
        // state.
        if (mSyncDisallowedCrouton != null && mSyncDisallowedCrouton.isShowing()) {
            return;
        }

        Resources res = activity.getResources();
        int resId = 0;
        // Only the network and power reasons map to a message. Any other reason leaves resId at 0,
        // and nothing is shown.
        DocSyncs.DisallowReason reason = mDocSyncs.getDisAllowedReason();
        if (reason == DocSyncs.DisallowReason.NETWORK_NOT_ALLOW) {
            resId = R.string.network_disallow;
        } else if (reason == DocSyncs.DisallowReason.POWER_NOT_SUFFICIENT) {
            resId = R.string.power_disallow;
        }

        if (resId != 0 && res != null) {
            // Pad the top by the status bar height and the action bar height.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId == 0) {
                resourceId = R.dimen.status_bar_height;
            }
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                        res.getDisplayMetrics());
            }
            // Adds the two heights so the banner sits below both bars. For example, a 72px status
            // bar plus a 168px action bar gives 240px of top padding.
            int paddingTop = res.getDimensionPixelSize(resourceId) + actionBarHeight;

            View croutonView = LayoutInflater.from(activity).inflate(
                    R.layout.setting_inform_crouton, null);
            croutonView.setPadding(0, paddingTop, 0, 0);
            TextView reasonText = (TextView) croutonView.findViewById(android.R.id.text1);
            reasonText.setText(resId);
            // Duration -1 is Crouton's infinite duration, so the banner stays until the dismiss
            // button, a sync progress event or scope exit hides it.
            mSyncDisallowedCrouton = Crouton
                    .make(activity, croutonView)
                    .setConfiguration(
                            new Configuration.Builder().setDuration(-1).build());
            final HtcImageButton dismiss = (HtcImageButton) croutonView
                    .findViewById(android.R.id.button1);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides whichever banner the field holds at click time.
                    if (mSyncDisallowedCrouton != null) {
                        Crouton.hide(mSyncDisallowedCrouton);
                    }
                }
            });
            mSyncDisallowedCrouton.show();
        }
    }

    /**
     * A profile update pushed through GCM shows error dialog code 5 whenever a view exists.
     */
    public void onEventMainThread(GcmMessageObserver.LocalProfileUpdateEvent event) {
        LinkContentView view = getView();
        if (view != null) {
            view.showErrorDialog(5);
        }
    }

    /**
     * Disconnecting shows code 1. Reconnecting dismisses code 1 and reloads the accounts from the
     * cache, which also shows the progress dialog again.
     */
    public void onEventMainThread(Networks.NetworkStateEvent event) {
        LinkContentView view = getView();
        if (view != null) {
            if (!event.connected) {
                view.showErrorDialog(1);
            } else {
                view.dismissErrorDialog(1);
                setupAccounts(view, true);
            }
        }
    }

    /**
     * Uses the same dialog code 2 as the session check on load, and only when the event says the
     * session expired.
     */
    public void onEventMainThread(ApiErrors.SessionTokenExpiredEvent event) {
        LinkContentView view = getView();
        if (event.expired && view != null) {
            view.showErrorDialog(2);
        }
    }

    /**
     * While an account is processing, every item of another type becomes unclickable, and items of
     * the same type keep their current state. When processing ends, all items become clickable
     * again.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AccountProcessingEvent event) {
        LinkContentView view = getView();
        if (view != null) {
            List<LinkItem> itemList = view.getAdapter().getItemList();
            if (event.processing) {
                for (LinkItem item : itemList) {
                    if (event.type != item.getExternalType()) {
                        item.setClickable(false);
                    }
                }
            } else {
                for (LinkItem item : itemList) {
                    item.setClickable(true);
                }
            }
        }
    }

    /**
     * State 1 hides the banner only if it is showing. State 2 with error code 6 creates and shows
     * it again, subject to the helper's one-at-a-time rule. Any other combination, or a missing
     * activity, does nothing.
     */
    public void onEventMainThread(SyncBatchProgressEvent event) {
        Activity activity = mActivityOwner.getActivity();
        if (activity != null) {
            if (event.state == 1
                    && mSyncDisallowedCrouton != null
                    && mSyncDisallowedCrouton.isShowing()) {
                Crouton.hide(mSyncDisallowedCrouton);
            } else if (event.state == 2
                    && event.errorCode == 6) {
                createAndShowSyncDisallowedCrouton(activity);
            }
        }
    }
}
