/*
 * Shows the links screen as a list and turns row clicks into sync requests, setting dialogs,
 * navigation to the about screen, or the row's own click action. Construction injects services
 * through Mortar and builds the list adapter and a non-cancelable progress dialog. onFinishInflate
 * then binds the views, hands this view to LinkContentPresenter and attaches the adapter.
 * onDetachedFromWindow closes every dialog before dropping the view from the presenter. Public
 * methods show or hide progress and show or dismiss error dialogs keyed by an int type; each error
 * dialog is built on first use and then reused.
 */
package com.drarevio.mercury.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.UseBatteryPlan;
import com.drarevio.mercury.data.UseDataPlan;
import com.drarevio.mercury.data.api.ApiError;
import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.model.ApiResponse;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.CrawlerCrawlRequest;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.misc.TranslucentFrameLayout;
import com.drarevio.mercury.ui.screen.LinkContentPresenter;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.htc.lib1.cc.app.HtcProgressDialog;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import javax.inject.Inject;

import mortar.Mortar;

import timber.log.Timber;

/**
 * Displays the Links page
 */
public class LinkContentView extends RelativeLayout {
    /**
     * Filled by Mortar.inject in the constructor; the constructor reads mActivityOwner and the
     * settings right after that call, so injection must already be done at that point.
     */
    @Inject LinkContentPresenter mPresenter;
    @Inject @UseDataPlan BooleanLocalSetting mDataPlanSetting;
    @Inject @UseBatteryPlan IntLocalSetting mBatterySetting;
    @Inject UserManager mUserManager;
    @Inject DocSyncs mDocSyncs;
    @Inject ActivityOwner mActivityOwner;
    @Inject BatterySettingAdapter mBatterySettingAdapter;
    @Inject BDILogs mLogger;
    @Inject EventBus mBus;
    @CrawlerCrawlRequest @Inject CrawlerRequestTaskQueue mCrawlRequestTaskQueue;

    /**
     * Both views are bound by ButterKnife.inject in onFinishInflate and are null before then; the
     * frame stays null in layouts that lack profile_main.
     */
    @InjectView(android.R.id.list) ListView mListView;
    @InjectView(R.id.profile_main) @Optional TranslucentFrameLayout mTranslucentFrameLayout;

    /**
     * Captured once at construction and may be null; a non-null activity must be a LinkActivity,
     * or the cast in the constructor throws.
     */
    private LinkActivity mActivity;
    private LinkItemAdapter mAdapter;
    private final HtcProgressDialog mProgressDialog;

    /**
     * Each error dialog is created on the first showErrorDialog call for its type and kept for
     * reuse; null means it was never shown.
     */
    private Dialog mNetworkDisconnectDialog;
    private Dialog mAuthFailedDialog;
    private Dialog mServerDownDialog;
    private Dialog mAccountAlreadyLinkedDialog;
    private Dialog mProfileOutOfSyncDialog;

    /**
     * Time in milliseconds of the last crawl request sent from the sync row; it starts at 0, so
     * the first allowed tap always sends one.
     */
    private long mLastRequestCrawlTime;

    public LinkContentView(Context context) {
        this(context, null);
    }

    public LinkContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Skipped when isInEditMode() reports a layout-tool preview.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }

        mActivity = (LinkActivity) mActivityOwner.getActivity();
        // The adapter receives the same setting and bus instances that the settings dialogs below
        // write to.
        mAdapter = new LinkItemAdapter(context,
                mUserManager, mDataPlanSetting, mBatterySetting, mBus);

        // Falls back to the view's context when the owner has no activity.
        mProgressDialog = new HtcProgressDialog(mActivity != null ? mActivity : context);
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        // Because the dialog can't be cancelled, only hideProgressDialog or detaching from the
        // window closes it.
        mProgressDialog.setCancelable(false);
    }

    @OnItemClick(android.R.id.list)
    void onItemClick(final View view, final int position) {
        // Disabled rows are ignored before any logging or action.
        if (!getAdapter().isEnabled(position)) return;

        int viewType = mAdapter.getItemViewType(position);
        // 2: sync item, 3: setting item, 4: about item, 0: no action
        if (viewType == 2) {
            // The sync row first asks why syncing might be disallowed and logs the reason's name;
            // only reasons other than network or power lead to a sync.
            DocSyncs.DisallowReason reason = mDocSyncs.getDisAllowedReason();
            mLogger.event("ui", "click", BDILogs.Label.item("sync", reason.name()));
            if (reason == DocSyncs.DisallowReason.NETWORK_NOT_ALLOW) {
                ((LinkSyncItemView) view).setDisallowReasonText(R.string.network_disallow);
            } else if (reason == DocSyncs.DisallowReason.POWER_NOT_SUFFICIENT) {
                ((LinkSyncItemView) view).setDisallowReasonText(R.string.power_disallow);
            } else {
                // A crawl request goes out at most once per 60000 ms. A tap at t=100000 sends one;
                // a tap at t=130000 skips it, since 30000 is not over 60000. startNow and the
                // syncing text still run on every allowed tap.
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastRequestCrawlTime > 60000) {
                    mLastRequestCrawlTime = currentTime;
                    Crawlers.requestSyncCrawl(getContext(), mCrawlRequestTaskQueue);
                }
                mDocSyncs.startNow();
                ((LinkSyncItemView) view).setSyncingNow();
            }
        } else if (viewType == 3) {
            // The row's setting type picks the dialog; types other than 0 and 1 are only logged.
            final int settingType = ((LinkSettingItemView) view).getSettingType();
            mLogger.event("ui", "click", BDILogs.Label.item("settings"), settingType);
            switch (settingType) {
                case 0: { // data usage
                    new AlertDialogBuilderWrapper(getContext(), true)
                            .setTitle(R.string.sync_options)
                            .setItems(R.array.data_settings,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Position 0 stores false and any other position
                                            // stores true. The row text is then read back from the
                                            // setting, so which=1 shows wifi_or_data_plan and
                                            // which=0 shows wifi_only.
                                            mDataPlanSetting.set(which != 0);
                                            mLogger.event("ui", "click",
                                                    BDILogs.Label.item("settings_data"), which);
                                            int res = R.string.wifi_only;
                                            if (mDataPlanSetting.isTrue()) {
                                                res = R.string.wifi_or_data_plan;
                                            }
                                            ((LinkSettingItemView) view).setSettingText(R.string.data_usage, res);
                                            // Rescheduling happens only when a sync is already
                                            // scheduled, so a setting change alone never schedules
                                            // a new one.
                                            if (mDocSyncs.isSyncScheduled()) {
                                                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SETTING_CHANGED);
                                            }
                                            // If the new setting makes syncing allowed right now,
                                            // all pending Crouton messages are cancelled.
                                            if (mDocSyncs.getDisAllowedReason() == DocSyncs.DisallowReason.ALLOWED_SYNC_NOW) {
                                                Crouton.cancelAllCroutons();
                                            }
                                        }
                                    })
                            .show();
                    break;
                }
                case 1: { // battery usage
                    new AlertDialogBuilderWrapper(getContext(), true)
                            .setTitle(R.string.sync_options)
                            .setAdapter(mBatterySettingAdapter,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The chosen position is stored unchanged as the
                                            // battery setting; only value 1 shows
                                            // only_when_charging, and any other value, such as 0
                                            // or 2, shows unlimited.
                                            mBatterySetting.set(which);
                                            mLogger.event("ui", "click",
                                                    BDILogs.Label.item("settings_battery"),
                                                    which);
                                            int res = R.string.unlimited;
                                            if (mBatterySetting.get() == 1) {
                                                res = R.string.only_when_charging;
                                            }
                                            ((LinkSettingItemView) view).setSettingText(R.string.battery_usage, res);
                                            // Applies the same rescheduling and Crouton rules as
                                            // the data usage dialog.
                                            if (mDocSyncs.isSyncScheduled()) {
                                                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SETTING_CHANGED);
                                            }
                                            if (mDocSyncs.getDisAllowedReason() == DocSyncs.DisallowReason.ALLOWED_SYNC_NOW) {
                                                Crouton.cancelAllCroutons();
                                            }
                                        }
                                    })
                            .show();
                    break;
                }
                default:
                    break;
            }
        } else if (viewType == 4) {
            mLogger.event("ui", "click", BDILogs.Label.item("about"));
            mPresenter.goToAboutScreen();
        } else if (viewType != 0) {
            // Any other nonzero type acts only when the row is a SecondaryLinkItemView; other rows
            // are ignored.
            if (view instanceof SecondaryLinkItemView) {
                ((SecondaryLinkItemView)view).invokeClick();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before the presenter takes this view and before mListView receives
        // the adapter.
        ButterKnife.inject(this);
        mPresenter.takeView(this);
        mListView.setAdapter(mAdapter);
        // The status-bar inset and action bar title are applied only when the layout has the
        // profile_main frame and an activity was captured at construction.
        if (mTranslucentFrameLayout != null && mActivity != null) {
            mTranslucentFrameLayout.adjustLayout(mActivity.setInsetStatusBar());
            mActivity.setHTCActionBarText(getResources().getString(R.string.one_gallery));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with screenStop in onDetachedFromWindow; both are keyed by this class's simple
        // name.
        mLogger.screenStart(LinkContentView.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Every dialog is dismissed before super and before the presenter drops the view, so none
        // stays open after the view leaves its window.
        if (mNetworkDisconnectDialog != null) mNetworkDisconnectDialog.dismiss();
        if (mAuthFailedDialog != null) mAuthFailedDialog.dismiss();
        if (mServerDownDialog != null) mServerDownDialog.dismiss();
        if (mAccountAlreadyLinkedDialog != null) mAccountAlreadyLinkedDialog.dismiss();
        if (mProfileOutOfSyncDialog != null) mProfileOutOfSyncDialog.dismiss();
        if (mProgressDialog != null) mProgressDialog.dismiss();
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
        mLogger.screenStop(LinkContentView.class.getSimpleName());
    }

    public LinkItemAdapter getAdapter() {
        return mAdapter;
    }

    public void showProgressDialog() {
        // Asks the owner for the current activity at call time rather than using the one captured
        // at construction, and skips showing when there is none or it is finishing.
        Activity activity = mActivityOwner.getActivity();
        if (activity == null || activity.isFinishing()) return;

        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        Activity activity = mActivityOwner.getActivity();
        // Also returns early when the dialog isn't showing; hide() keeps the dialog object, so the
        // next showProgressDialog reuses it.
        if (activity == null || activity.isFinishing() || !mProgressDialog.isShowing()) return;

        mProgressDialog.hide();
    }

    // Maps an API error to a dialog type: 2 auth failed, 3 server failed, 4 already linked, 0 none
    private synchronized int getErrorType(Throwable error) {
        // A null error, a throwable that is not an ApiError, a missing response, or an unlisted
        // code such as 500 all leave 0, which showErrorDialog treats as no dialog.
        int errorType = 0;
        if (error != null && error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            ApiResponse response = apiError.getApiResponse();
            if (response != null) {
                Timber.d("error resp: %s", response);
                if (response.code == 401 ||
                        response.code == 419) {
                    errorType = 2;
                } else if (response.code == 404) {
                    errorType = 3;
                } else if (response.code == 412) {
                    errorType = 4;
                }
            }
        }

        return errorType;
    }

    public void showErrorDialog(Throwable errorSnapshot) {
        // This overload can only produce types 0, 2, 3 and 4; the network (1) and profile
        // out-of-sync (5) dialogs are reached only by passing the int directly.
        int errorType = getErrorType(errorSnapshot);
        showErrorDialog(errorType);
    }

    public void showErrorDialog(int errorType) {
        // Each case builds its dialog on the first call and keeps the one returned by show().
        // Later calls re-show it only if it isn't already showing, so repeated errors never stack
        // duplicate dialogs. Unknown types, including 0, do nothing.
        switch (errorType) {
            case 1: { // network disconnected
                if (mNetworkDisconnectDialog != null) {
                    if (!mNetworkDisconnectDialog.isShowing()) {
                        mNetworkDisconnectDialog.show();
                    }
                } else {
                    mNetworkDisconnectDialog = new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.no_network)
                    .setMessage(R.string.link_error_msg_network_error)
                    .setPositiveButton(R.string.menu_settings,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Opens the system wireless settings, but only if an activity
                                    // is still current when the button is tapped.
                                    Activity activity = mActivityOwner.getActivity();
                                    if (activity != null) {
                                        activity.startActivity(
                                                new Intent("android.settings.WIRELESS_SETTINGS"));
                                    }
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
                }
                break;
            }
            case 2: { // authentication failed
                if (mAuthFailedDialog != null) {
                    if (!mAuthFailedDialog.isShowing()) {
                        mAuthFailedDialog.show();
                    }
                } else {
                    mAuthFailedDialog = new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.token_expired)
                    .setMessage(R.string.link_error_msg_auth_failed)
                    .setPositiveButton(R.string.connect,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    mPresenter.recoverUserAuthentication();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
                }

                break;
            }
            case 3: { // server failed
                if (mServerDownDialog != null) {
                    if (!mServerDownDialog.isShowing()) {
                        mServerDownDialog.show();
                    }
                } else {
                    mServerDownDialog = new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.service_unavailable)
                    .setMessage(R.string.link_error_msg_server_failed)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK finishes the current activity; unlike the other error
                                    // dialogs, no negative button is set here.
                                    mActivityOwner.finishCurrentActivity();
                                }
                            })
                    .show();
                }

                break;
            }
            case 4: { // account already linked
                if (mAccountAlreadyLinkedDialog != null) {
                    if (!mAccountAlreadyLinkedDialog.isShowing()) {
                        mAccountAlreadyLinkedDialog.show();
                    }
                } else {
                    mAccountAlreadyLinkedDialog = new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.account_link_failed)
                    .setMessage(R.string.link_error_msg_account_linked)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK and cancel both call setupAccounts with false, so closing
                                    // the dialog by cancelling still reruns account setup.
                                    mPresenter.setupAccounts(LinkContentView.this, false);
                                }
                            })
                    .setOnCacnelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mPresenter.setupAccounts(LinkContentView.this, false);
                                }
                            })
                    .show();
                }

                break;
            }
            case 5: { // profile out of sync
                if (mProfileOutOfSyncDialog != null) {
                    if (!mProfileOutOfSyncDialog.isShowing()) {
                        mProfileOutOfSyncDialog.show();
                    }
                } else {
                    mProfileOutOfSyncDialog = new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.profile_out_of_sync)
                    .setMessage(R.string.profile_out_of_sync_msg)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Works like the already-linked dialog, but both OK and cancel
                                    // pass true to setupAccounts.
                                    mPresenter.setupAccounts(LinkContentView.this, true);
                                }
                            })
                    .setOnCacnelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mPresenter.setupAccounts(LinkContentView.this, true);
                        }
                    })
                    .show();
                }

                break;
            }
            default:
                break;
        }
    }

    public void dismissErrorDialog(int errorType) {
        // Dismisses a dialog only if it exists and is showing. The object is kept, so a later
        // showErrorDialog for the same type re-shows it instead of rebuilding it.
        switch (errorType) {
            case 1:{
                if (mNetworkDisconnectDialog != null && mNetworkDisconnectDialog.isShowing()) {
                    mNetworkDisconnectDialog.dismiss();
                }
                break;
            }
            case 2:{
                if (mAuthFailedDialog != null && mAuthFailedDialog.isShowing()) {
                    mAuthFailedDialog.dismiss();
                }

                break;
            }
            case 3:{
                if (mServerDownDialog != null && mServerDownDialog.isShowing()) {
                    mServerDownDialog.dismiss();
                }

                break;
            }
            case 4:{
                if (mAccountAlreadyLinkedDialog != null && mAccountAlreadyLinkedDialog.isShowing()) {
                    mAccountAlreadyLinkedDialog.dismiss();
                }

                break;
            }
            case 5:{
                if (mProfileOutOfSyncDialog != null && mProfileOutOfSyncDialog.isShowing()) {
                    mProfileOutOfSyncDialog.dismiss();
                }

                break;
            }
            default:
                break;
        }
    }
}
