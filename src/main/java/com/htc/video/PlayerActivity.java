/*
 * Full-screen activity that plays the URI from its launch intent through an embedded player
 * fragment that implements IHtcPlayerAPI. onCreate injects dependencies through Mortar, then
 * setupUri and updateUri resolve the intent data with a content query; when that query ends,
 * openVideo and doOpenVideo hand the source to the player. Player callbacks arrive in
 * mOnEventListener and are routed to the on* handlers. All controller, navigation-bar and
 * waiting-cursor changes are posted to mUIHandler as UI_ACTION_* messages, and handleMessage acts
 * on them. Next and previous switching stops the player and sets flags under mSwitchLock;
 * onPlayerClose then reads those flags.
 */
package com.htc.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.RxContentResolver;
import com.drarevio.mercury.util.ApiLevels;
import com.drarevio.mercury.util.Connections;
import com.drarevio.mercury.util.IOUtils;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.lib1.cc.widget.HtcRimButton;
import com.htc.video.ui.HtcThemeActivity;
import com.htc.video.ui.Player;
import com.htc.video.util.Uris;
import com.htc.video.util.Windows;
import com.htc.video.utilities.Constants;
import com.htc.video.utilities.MediaPickerHelper;
import com.htc.video.utilities.MessageFactory;
import com.htc.video.utilities.network.NetworkCheck;
import com.htc.video.utilities.network.NetworkSwitch;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.ThreadHelper;
import com.htc.video.widget.BaseActionBar;
import com.htc.video.widget.DialogManager;
import com.htc.video.widget.IActionBarListener;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PlayerActivity extends HtcThemeActivity {
    // UI handler messages
    private static final int UI_ACTION_SHOW_CONTROLLER        = 1;
    private static final int UI_ACTION_HIDE_CONTROLLER        = 2;
    private static final int UI_ACTION_SHOW_CENTER_BTN        = 3;
    private static final int UI_ACTION_HIDE_CENTER_BTN        = 4;
    private static final int UI_ACTION_SHOW_WAITING           = 5;
    private static final int UI_ACTION_HIDE_WAITING           = 6;
    private static final int UI_ACTION_HIDE_WINDOW_BKG        = 7;
    private static final int UI_ACTION_SHOW_NOTIFICATION_BAR  = 8;
    private static final int UI_ACTION_HIDE_NOTIFICATION_BAR  = 9;
    private static final int MSG_OPEN_VIDEO                   = 13;
    private static final int UI_ACTION_UPDATE_SYSTEM_UI       = 14;
    private static final int UI_ACTION_HIDE_SYSTEM_UI         = 15;
    /**
     * handleMessage finishes the activity when it receives this code.
     */
    private static final int MSG_TEST_FINISH                  = 1001;

    // Dialog ids
    private static final int DIALOG_ID_SHOW_ERROR_MASSAGE        = 3;
    /**
     * showDialogFragment only builds a dialog for the ids in its switch; any other id is ignored.
     */
    private static final int DIALOG_ID_SHOW_NETWORK_SETTING      = 4;
    private static final int DIALOG_ID_SHOW_MEDIA_FAIL_MASSAGE   = 5;
    private static final int DIALOG_ID_SOCKET_CONNECTION_TIMEOUT = 6;
    private static final int DIALOG_ID_SHOW_NOT_SUPPORT          = 8;
    private static final int DIALOG_ID_AIRPLANE_MODE_ON          = 16;
    private static final int DIALOG_ID_SHOW_PARENTAL_ERROR       = 23;

    // Player events
    private static final int EVENT_BUFFERING_UPDATE       = 0;
    /**
     * Event codes are compared with the first argument of mOnEventListener.onEvent, so they must
     * equal the values the player fragment sends; unknown codes are only logged.
     */
    private static final int EVENT_COMPLETION             = 1;
    private static final int EVENT_ERROR                  = 2;
    private static final int EVENT_INFO                   = 3;
    private static final int EVENT_PREPARED               = 4;
    private static final int EVENT_SEEK_COMPLETE          = 5;
    private static final int EVENT_VIDEO_SIZE_CHANGED     = 6;
    private static final int EVENT_TOUCHSCREEN            = 7;
    private static final int EVENT_CONTROLLER_SELECTE     = 8;
    private static final int EVENT_PLAY                   = 10;
    private static final int EVENT_PAUSE                  = 11;
    private static final int EVENT_STOP                   = 12;
    private static final int EVENT_CLOSE                  = 13;
    private static final int EVENT_CLEAN_FRAME_BUFFER     = 15;
    private static final int EVENT_UPDATE_BEATS_INDICATOR = 22;
    private static final int EVENT_VIDEO_SPEED_CHANGE     = 25;
    private static final int EVENT_BOTTOM_DIALOG_SHOW     = 26;
    private static final int EVENT_CLICK_NEXT_VIDEO       = 31;
    private static final int EVENT_CLICK_PREVIOUS_VIDEO   = 32;
    private static final int EVENT_CAMERA_SHOT            = 37;

    // Activity request codes
    private static final int ACTIVITY_RESULT_REMOTE_PLAYER = 2;
    /**
     * onActivityResult reads a file path from the "data" extra of a result with this code, and
     * that path replaces the current URI.
     */
    private static final int REQ_CODE_LAUNCH_TRIM          = 124828;

    /**
     * Static cache of hasNavigationBar, shared by every instance in the process; null means the
     * check has not run yet.
     */
    private static Boolean sHasNavBar;

    /**
     * Built lazily by getScopeName and then reused, so the Mortar scope keeps one name for the
     * life of this instance.
     */
    private String msScopeName;
    private MortarActivityScope mActivityScope;

    /**
     * Filled by Mortar.inject in onCreate through the generated adapter; null before that call, so
     * updateUri must not run earlier.
     */
    @Inject MercuryProxy mMercuryProxy;
    @Inject RxContentResolver mRxContentResolver;

    /**
     * doOpenVideo sends parental settings only when the country is non-null and the setting is
     * above zero, so with these defaults nothing is sent.
     */
    private String msParentalCountry = "";
    private int miParentalSetting    = 0;

    /**
     * Set by onBeats; zero makes setActionBarBeatsLogo clear the indicator.
     */
    private int miBeatsLogoResourceID = 0;

    /**
     * RESULT_OK after prepare or completion, RESULT_CANCELED after an error or a new intent.
     */
    private int mReturnStatus = Activity.RESULT_CANCELED;

    private Fragment mFragment                   = null;
    private IHtcPlayerAPI mIHtcPlayer            = null;
    private NetworkCheck mNetworkHelper          = null;
    private BaseActionBar mVideoActionBar        = null;
    private DialogManager.AlertDialogFragment mAlertDialog    = null;
    private HtcRimButton mBtnCenter              = null;

    // Player info
    private Uri mUri               = null;
    private String mMimeType       = null;
    private ComponentName mCallingActivity = null;

    private MediaPickerHelper mMediaPicker        = null;
    private NetworkSwitch mNetworkSwitch          = null;

    private String[] mHeaders  = null;

    /**
     * Becomes true once prepareActionBar has run. showController prepares the bar lazily on its
     * first show, and onBeats postpones the logo until then.
     */
    private boolean mbIsActionBarPrepared  = false;
    private boolean mbIsBeatsSupported         = false;
    /**
     * Sent to the player as TAG_INSTANT_PLAY in openVideo. setupUri and onStop for streams set it
     * to true; onPause for local files may set it to false.
     */
    private boolean mbInstancePlay             = true;
    /**
     * onResume opens the video only while this is true; otherwise it shows the center play button
     * and waits for a tap.
     */
    private boolean mbAutoResume               = true;
    /**
     * Set only after the settings screen actually starts, so onStop can keep auto-resume on for a
     * stream when the user leaves for settings.
     */
    private boolean mbToSetting                = false;
    /**
     * From the "not_seekable" extra; forces the seek position to 0 and disables the seek bar.
     */
    private boolean mbNotSeekable              = false;

    /**
     * From the "position" extra, default 0. openVideo casts it to int, so a value outside int
     * range wraps.
     */
    private long miPosition                   = 0;
    /**
     * Zero is normal speed. Any other value keeps the controller on screen with no hide timeout.
     */
    private int miVideoSpeed                  = 0;

    /**
     * Final and created with the activity. Every UI_ACTION_* and MSG_* message and every posted
     * runnable goes through this handler.
     */
    private final PlayerHandler mUIHandler = new PlayerHandler(this);
    private View mRootView                       = null;
    /**
     * Written by the runnable that onCreate posts. Until that runs it is false, so controller show
     * and hide take the path without a navigation bar.
     */
    private boolean mIsNavbarExisted       = false;
    /**
     * Set in onDestroy; isBeDestroyed reads it only below API 17.
     */
    private boolean mbDestroyed      = false;

    /**
     * Of the action bar callbacks, only back/up does anything: it finishes the activity.
     */
    private IActionBarListener mActionBarListener = new IActionBarListener() {
        @Override
        public void onBackUpClick() {
            doFinish("app icon");
        }

        @Override
        public void onCloseButtonClick() {
        }

        @Override
        @DebugLog
        public void onOutputButtonClick() {
        }
    };

    /**
     * Listener set only when a navigation bar exists.
     */
    private View.OnSystemUiVisibilityChangeListener mOnSystemUiListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        @DebugLog
        public void onSystemUiVisibilityChange(int visibility) {
            // Put the beginning operation of UI_VISIBILITY_CHANGE to Queue of UIHandler to handle again.
            MessageFactory.removeMessage(UI_ACTION_UPDATE_SYSTEM_UI, mUIHandler);
            // Removing the pending message before sending collapses a burst of visibility changes,
            // so doUpdateSystemUI only handles the latest value, later in the handler queue.
            MessageFactory.sendMessageWithInt(UI_ACTION_UPDATE_SYSTEM_UI, visibility, mUIHandler);
        }
    };

    /**
     * Posted 150 ms after the navigation bar hides; doUpdateSystemUI cancels it if the bar shows
     * again first.
     */
    private Runnable mDelayHideController = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @DebugLog
    private void setNavVisibility(boolean visible) {
        // On API 17 and above the flags always include LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION,
        // so showing or hiding the bar does not resize the layout. Hiding adds HIDE_NAVIGATION:
        // visible=false on API 17 gives all three flags, and visible=true gives only the first
        // two. Below 17 the result is either HIDE_NAVIGATION or 0.
        int newVis = 0;

        if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        if (!visible) {
            newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (mRootView != null) {
            mRootView.setSystemUiVisibility(newVis);
        }
    }

    @DebugLog
    private boolean getNavigationVisibility() {
        // Returns false when there is no root view; otherwise the bar counts as visible when the
        // HIDE_NAVIGATION bit is clear. The focus request is a side effect of every call.
        boolean visible = false;
        if (mRootView != null) {
            mRootView.requestFocus();
            int visibility = mRootView.getSystemUiVisibility(); // Get currently visibility status
            Timber.i("getNavigationVisibility(), getSystemUiVisibility= %d", visibility);
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                visible = true;
            } else {
                visible = false;
            }
        }
        return visible;
    }

    @DebugLog
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Mortar scope creation and injection must come before setupUri, because updateUri uses
        // the injected mRxContentResolver.
        super.onCreate(savedInstanceState);

        final MercuryApp app = MercuryApp.get(this);
        // The scope is named by getScopeName; getSystemService returns it to Mortar lookups.
        mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app), new Player(getScopeName()));
        Mortar.inject(this, this);

        // The style, requestFeature and the window flag are applied before setContentView, because
        // Android rejects requestFeature once content is set.
        getTheme().applyStyle(R.style.Theme_noBackground, true);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_streaming_player, null);
        setContentView(mRootView);
        mFragment = getFragmentManager().findFragmentById(R.id.video_player);
        // The fragment view stays hidden until onResume passes its network checks.
        mFragment.getView().setVisibility(View.INVISIBLE);
        if (mFragment instanceof IHtcPlayerAPI) {
            mIHtcPlayer = (IHtcPlayerAPI) mFragment;
            mIHtcPlayer.setOnEventListener(mOnEventListener);
        }

        if (mUIHandler != null) {
            // The navigation-bar check runs from the handler queue after onCreate returns, so
            // mIsNavbarExisted is false for any earlier message.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Check the navigation bar existing or not
                    mIsNavbarExisted = hasNavigationBar();
                    if (mIsNavbarExisted) {
                        Timber.d("onCreate, NavigationBar exists, set SystemUiListener");
                        mRootView.setOnSystemUiVisibilityChangeListener(mOnSystemUiListener);
                        setNavVisibility(false);
                    } else {
                        Timber.d("onCreate, NavigationBar Not exists, Don't set SystemUiListener");
                    }
                }
            });
        }

        mIHtcPlayer.setControllerMode(602);
        // getCallingActivity is null unless the caller used startActivityForResult, and
        // isCallFromAlbum then returns false.
        mCallingActivity = getCallingActivity();

        // Starts the asynchronous URI query; the video is opened when that query terminates, not
        // here.
        setupUri(getIntent());

        // self defined actionbar
        mVideoActionBar = new BaseActionBar(this, getActionBar());
        mVideoActionBar.setListener(mActionBarListener);

        // The network helpers exist only for network or external content that is not local
        // streaming. In every other case mNetworkHelper stays null, so isNetworkReady returns
        // false and isUseMobileNetwork is skipped.
        if (isNetworkStreaming() || isExternalContent()) {
            if (mNetworkHelper == null && !Uris.isLocalStreaming(mUri)) {
                mNetworkHelper = new NetworkCheck(this);
            }
            if (mNetworkSwitch == null && !Uris.isLocalStreaming(mUri)) {
                mNetworkSwitch = new NetworkSwitch(this, mNetworkReceiver);
            }
        }

        // Sent once at creation; the player keeps this property for every video opened later.
        playerCaptureNoSave();
    }

    private void setActionBarTitle() {
        // A "title" extra wins. Without one, the title is the stream label when isNetworkStreaming
        // is true and the video label otherwise.
        if (mVideoActionBar != null) {
            String videoName = getIntent().getStringExtra("title");
            if (videoName != null) {
                mVideoActionBar.setTitle(videoName);
            } else {
                if (!isNetworkStreaming()) {
                    mVideoActionBar.setTitle(R.string.view_video_label);
                } else {
                    mVideoActionBar.setTitle(R.string.stream_player_label);
                }
            }
        }
    }

    private void setActionBarBeatsLogo(boolean support, int resId) {
        // A resId of 0 is also what hides the logo, so support=false and a zero id give the same
        // result.
        if (mVideoActionBar != null) {
            if (support) {
                Timber.d("setActionBarBeatsLogo(), Shows Beats Logo");
                mVideoActionBar.setBeatsIndicatorRes(resId);
            } else {
                Timber.d("setActionBarBeatsLogo(), Hides Beats Logo");
                mVideoActionBar.setBeatsIndicatorRes(0);
            }
        } else {
            Timber.w("setActionBarBeatsLogo(), Do Nothing! Video ActionBar is NULL.");
        }
    }

    private void prepareActionBar() {
        // Runs once, lazily, from showController. It adds the player's more button, logs the
        // TV-button constants without acting on them, and applies the last logo values stored by
        // onBeats.
        if (mVideoActionBar == null) {
            Timber.w("prepareActionBar(), Didn't Prepare! ActionBar is NULL.");
        } else {
            // Set Title
            setActionBarTitle();

            // Add more button
            ActionBarItemView moreButtonView = null;
            if (mIHtcPlayer != null) {
                moreButtonView = mIHtcPlayer.getMoreButtonView();
            }
            if (moreButtonView != null) {
                mVideoActionBar.addView(moreButtonView);
            }

            // TV button state
            Timber.d("prepareActionBar(), ---------- Check if to show TV Button ----------");
            Timber.d("prepareActionBar(), DISABLE_TV_BUTTON    = %b", Constants.DISABLE_TV_BUTTON);
            Timber.d("prepareActionBar(), IsMediaOutputExisted = %b", Constants.isMediaOutputExisted(getApplicationContext()));
            Timber.d("prepareActionBar(), ------------------------------------------------");

            // Add Beats logo
            mVideoActionBar.addBeatsIndicator();
            setActionBarBeatsLogo(mbIsBeatsSupported, miBeatsLogoResourceID);

            mbIsActionBarPrepared = true;
        }
    }

    @DebugLog
    @Override
    public void onStart() {
        // Monitoring starts here and stops in onStop, so onAirPlaneMode only fires while the
        // activity is started.
        super.onStart();

        if (mNetworkHelper != null) {
            mNetworkHelper.startMonitor(mINetworkReceiver);
        }
    }

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();

        // When the base activity reports it is recreating, none of the playback steps below run.
        if (super.isRecreating()) {
            Timber.i("onResume() skip by restart");
            return;
        }

        // ActionBar is transparent only in portrait rotation.
        if (mUIHandler != null) {
            // Posted so the rotation is read from the handler queue. Rotations 0 and 180 get the
            // transparent bar, and 90 and 270 an opaque one.
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mVideoActionBar != null) {
                        final int rotation = Windows.getWindowRotation(PlayerActivity.this);
                        if (rotation == Surface.ROTATION_0
                                || rotation == Surface.ROTATION_180) {
                            mVideoActionBar.enableTransparentColor(true);
                        } else {
                            mVideoActionBar.enableTransparentColor(false);
                        }
                    }
                }
            });
        }

        MessageFactory.sendMessage(UI_ACTION_HIDE_CENTER_BTN, mUIHandler);

        Timber.d("mUri = %s", mUri);
        Timber.d("mime type = %s", getIntent().getType());

        // Handle network requirement.
        if (isNetworkStreaming() && !Uris.isLocalStreaming(mUri)) {
            // Airplane mode blocks only remote streams with neither Wi-Fi nor USB networking. The
            // early return leaves the fragment view invisible and the video closed.
            if (mNetworkHelper != null && mNetworkHelper.isAirplaneModeOn()
                    && !mNetworkHelper.isWifiNetwork() && !mNetworkHelper.isUSBNetwork()) {
                showDialogFragment(DIALOG_ID_AIRPLANE_MODE_ON);
                MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                return;
            }

            // Also true when mNetworkHelper is null, because isNetworkReady needs the helper.
            if (!isNetworkReady()) {
                showDialogFragment(DIALOG_ID_SHOW_NETWORK_SETTING);
                MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                return;
            }
        }

        // Start play video
        if (mFragment != null) {
            mFragment.getView().setVisibility(View.VISIBLE);
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        // Opening needs mUri, which the asynchronous query may not have set yet; openVideo then
        // only logs the null URI, and the query's terminate callback opens it later.
        if (mbAutoResume) {
            openVideo(mUri);
        } else {
            MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
            MessageFactory.sendMessage(UI_ACTION_HIDE_WAITING, mUIHandler);
            MessageFactory.sendMessage(UI_ACTION_SHOW_CENTER_BTN, mUIHandler);
        }
    }

    @DebugLog
    @Override
    public void onPause() {
        super.onPause();

        // Only local files decide instant play here. With duration 60000 and position 59700, 300
        // is under 500, so the flag becomes true; position 0 also gives true; position 30000 gives
        // false. A duration of 0 or less leaves the flag unchanged.
        if (!isNetworkStreaming()) {
            int pos = mIHtcPlayer.getCurrentPosition();
            int duration = mIHtcPlayer.getDuration();
            Timber.d("[onPause]: pos = %d/%d", pos, duration);
            if (duration > 0) {
                if (duration - pos < 500 || pos == 0) {
                    mbInstancePlay = true;
                } else {
                    mbInstancePlay = false;
                }
            } else {
                Timber.d("[onPause]: IHtcPlayer doesn't ready for check instance play");
            }
            mbAutoResume = true;
        }

        Windows.keepScreenOn(this, false);
        MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
    }

    @DebugLog
    @Override
    public void onStop() {
        super.onStop();

        // A reopen that was waiting for the close event is dropped once the activity stops.
        mbNewAfterStop = false;

        // A stream always restarts with instant play. It resumes by itself only when the stop came
        // from opening network settings, and that one-shot flag is cleared here.
        if (isNetworkStreaming()) {
            mbInstancePlay = true;
            if (mbToSetting) {
                mbAutoResume = true;
                mbToSetting = false;
            } else {
                mbAutoResume = false;
            }
        }

        Timber.d("[onStop]: bAutoResume = %b, bInstancePlay = %b ", mbAutoResume, mbInstancePlay);

        hideWaitingCursor();
        hideController();

        if (mNetworkHelper != null) {
            mNetworkHelper.stopMonitor();
        }
        // Any APN switch still pending is cancelled, so onAPNSwitched will not reopen the video
        // while stopped.
        if (mNetworkSwitch != null && mNetworkSwitch.isAPNSwichRequest()) {
            // Stop the pending APN switch request
            mNetworkSwitch.stopRequest();
        }
    }

    @DebugLog
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mbDestroyed = true;
    }

    @DebugLog
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the same transparency rule as onResume, but from the configuration orientation
        // instead of the display rotation.
        super.onConfigurationChanged(newConfig);
        // ActionBar is transparent only in portrait
        if (mVideoActionBar != null) {
            if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                mVideoActionBar.enableTransparentColor(true);
            } else {
                mVideoActionBar.enableTransparentColor(false);
            }
        }
    }

    @DebugLog
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;

        // The remote-player result always finishes the activity. A trim result with RESULT_OK and
        // a non-null "data" path sends that path back to the caller, re-resolves it through
        // updateUri (which reopens playback) and tells the player to start over.
        switch (requestCode) {
        case ACTIVITY_RESULT_REMOTE_PLAYER:
            doFinish("close dlna");
            break;
        case REQ_CODE_LAUNCH_TRIM:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    path = data.getStringExtra("data");
                    Timber.i("[onActivityResult] Update URI after TRIM = %s", path);
                    if (path != null) {
                        Intent i = new Intent();
                        i.putExtra("data", path);
                        setResult(RESULT_OK, i);

                        updateUri(Uri.parse(path));
                        playerEnableStartOver(true);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @DebugLog
    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is swapped before setupUri, so later getIntent reads (title,
        // isExternalContent) see the new one. setupUri reopens playback asynchronously, and the
        // result status starts again at canceled.
        if (intent != null) {
            mReturnStatus = Activity.RESULT_CANCELED;
            setIntent(intent);
            setupUri(intent);
            MessageFactory.sendMessage(UI_ACTION_HIDE_CENTER_BTN, mUIHandler);
            Timber.i("onNewIntent() New Uri: %s", intent.getDataString());
        }

        super.onNewIntent(intent);
        // Passing 0 and 0 turns off the transition animation for the relaunch.
        overridePendingTransition(0, 0);
    }

    private String[] getIntentHeaders(Intent intent) {
        // The extra is a flat key,value array. It is accepted only when non-empty with an even
        // length: ["K1","v1","K2","v2"] passes, while a 3-element array or null yields null. The
        // loop only logs the keys.
        String headers[] = null;
        headers = intent.getStringArrayExtra("headers");
        if (headers != null && headers.length > 0 && headers.length % 2 == 0) {
            Timber.d("header,  size: %d", headers.length);
            for (int i = 0; i < headers.length - 1; i += 2) {
                String key = null;
                key = headers[i];
                Timber.d("header, key: %s", key);
            }
        } else {
            Timber.d("getIntentHeaders,  failed");
            headers = null;
        }
        return headers;
    }

    @DebugLog
    private void setupUri(Intent intent) {
        // Headers are set before updateUri, so the query's onNext can later replace them with
        // proxy headers for redirected URIs.
        mHeaders = getIntentHeaders(intent);

        // primary data
        updateUri(intent.getData());

        // mime type
        mMimeType = intent.getType();

        // setup not-seekable attribute
        mbNotSeekable = intent.getBooleanExtra("not_seekable", false);
        Timber.d("setupUri(), NotSeekable flag from intent = %b", mbNotSeekable);

        // shared secondary data
        miPosition = intent.getLongExtra("position", 0);
        // Each new intent restarts with instant play and auto-resume, whatever onPause or onStop
        // set for the previous video.
        mbInstancePlay = true;
        mbAutoResume = true;
    }

    /**
     * Each player* helper wraps its value in a Bundle under the same tag it sends, and does
     * nothing while the player is null.
     */
    private void playerSetupInstantPlay(boolean flag) {
        Bundle bData = new Bundle();
        bData.putBoolean("TAG_INSTANT_PLAY", flag);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_INSTANT_PLAY", bData);
        }
    }

    private void playerEnableStartOver(boolean flag) {
        Bundle bData = new Bundle();
        bData.putBoolean("TAG_VIDEO_START_OVER", flag);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_VIDEO_START_OVER", bData);
        }
    }

    /**
     * The bundle is empty; the tag alone asks the player to disable the seek bar.
     */
    private void playerDisableSeekbar() {
        Bundle bData = new Bundle();
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_FORCE_DISABLE_SEEKBAR", bData);
        }
    }

    private void playerDisableAutoDLNA(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_DISABLE_AUTO_DLNA", flag);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_DISABLE_AUTO_DLNA", bundle);
        }
    }

    private void playerSetParental(String country, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("parental_country", country);
        bundle.putInt("parental_setting", value);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_PARENTAL_SETTING", bundle);
        }
    }

    private void playerStreamingSeekTo(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_RTSP_SEEK_BEFORE_PREPARED", flag);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_RTSP_SEEK_BEFORE_PREPARED", bundle);
        }
    }

    private void playerEnablePlayListMode(boolean flag) {
        // The flag is sent only when isSupportPlayListMode passes; otherwise the call does
        // nothing.
        if (isSupportPlayListMode()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("TAG_PLAYLIST_MODE", flag);
            if (mIHtcPlayer != null) {
                mIHtcPlayer.setProperty("TAG_PLAYLIST_MODE", bundle);
            }
        }
    }

    private void playerCaptureNoSave() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_CAPTURE_NO_SAVE", true);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.setProperty("TAG_CAPTURE_NO_SAVE", bundle);
        }
    }

    private boolean isCallFromAlbum() {
        // Compares the calling package without regard to case; returns false when the caller did
        // not start this activity for a result.
        if (mCallingActivity != null &&
            "com.htc.album".equalsIgnoreCase(mCallingActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    private boolean isSupportPlayListMode() {
        // True only when Constants.isCMCC() holds, the content is local, a player exists, and the
        // player's TAG_PLAYLIST_MODE bundle has "isSupport" set to true.
        boolean result = false;
        if (Constants.isCMCC() && !isNetworkStreaming() && mIHtcPlayer != null) {
            Bundle propBundle = mIHtcPlayer.getProperty("TAG_PLAYLIST_MODE");
            if (propBundle != null) {
                result = propBundle.getBoolean("isSupport", false);
            }
        }
        return result;
    }

    private void playerSetupMoreItem() {
    }

    @DebugLog
    private void openVideo(Uri uri) {
        // A null player or URI only logs. A player whose state is not 0 is not reopened now;
        // mbNewAfterStop makes onPlayerClose call openVideo again once the close event arrives.
        if (mIHtcPlayer == null) {
            Timber.i("openVideo() mIHtcPlayer == null");
        } else if (uri == null) {
            Timber.i("openVideo() uri == null");
        } else if (mIHtcPlayer.getState() != 0) {
            // Player is not idle, open the video once it is closed
            Timber.i("openVideo() mIHtcPlayer.getState() = %d", mIHtcPlayer.getState());
            Timber.i("openVideo() skip to onClosed");
            mbNewAfterStop = true;
        } else {
            mbNewAfterStop = false;

            playerSetupInstantPlay(mbInstancePlay);
            playerSetupMoreItem();

            // seek
            if (mbNotSeekable) {
                // A non-seekable source always starts at 0. Otherwise the intent position is used,
                // and a negative position skips the seek.
                mIHtcPlayer.seekTo(0);
            } else if (miPosition >= 0) {
                mIHtcPlayer.seekTo((int) miPosition);
            }

            // disable auto DLNA
            playerDisableAutoDLNA(true);

            // The seek-before-prepared property is sent only for streams and only on API levels
            // that ApiLevels.isAbove accepts.
            if (isNetworkStreaming() && ApiLevels.isAbove(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                playerStreamingSeekTo(true);
            }

            // For streams on mobile data where NetworkSwitch wants a different APN, opening is
            // deferred. The waiting cursor shows, the request starts, and mNetworkReceiver posts
            // MSG_OPEN_VIDEO, which calls doOpenVideo with the settings made above.
            if (isNetworkStreaming() && isUseMobileNetwork() && mNetworkHelper != null) {
                int iNetworkType = mNetworkHelper.getMobileNetworkType();
                if (mNetworkSwitch != null && mNetworkSwitch.isNeedChangeApn(mUri, iNetworkType)) {
                    // If APN switch is needed, show waiting cursor and hide controller
                    MessageFactory.sendMessage(UI_ACTION_SHOW_WAITING, mUIHandler);
                    MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);

                    // Debug
                    Timber.d("openVideo() current iNetworkType = %d", iNetworkType);
                    Timber.d("openVideo() current apn = %s", mNetworkSwitch.getActiveAPN());
                    Timber.d("openVideo() current apn type = %d", mNetworkSwitch.getActiveNetworkType());
                    mNetworkSwitch.startRequest(mUri, iNetworkType); // start APN switch request
                    return;
                }
            }

            doOpenVideo();
        }
    }

    @DebugLog
    private void doOpenVideo() {
        Uri uri = mUri;
        if (isNetworkStreaming()) {
            HashMap<String, String> headers = new HashMap<String, String>();

            // setup headers
            if (mHeaders != null && mHeaders.length > 0 && mHeaders.length % 2 == 0) {
                Timber.d("header,  size = %d", mHeaders.length);
                // Stepping by 2 to length-1 pairs each key with the next value; the even-length
                // check above keeps i+1 in range.
                for (int i = 0; i < mHeaders.length - 1; i += 2) {
                    String key = null;
                    String values = null;
                    key = mHeaders[i];
                    values = mHeaders[i + 1];
                    headers.put(key, values);
                }
            }

            // setup mimetype
            if (mMimeType != null && mMimeType.length() > 0) {
                headers.put("x-htc-mimetype", mMimeType);
                Timber.d("header: x-htc-mimetype = %s", mMimeType);
            } else {
                Timber.d("can not set x-htc-mimetype due to mimetype is empty");
            }

            // set setDataSource
            mIHtcPlayer.setDataSource(uri, headers);
        } else {
            mIHtcPlayer.setDataSource(uri, null); // setup null headers for local file
        }

        // set parental rate after setData
        if (msParentalCountry != null && miParentalSetting > 0) {
            playerSetParental(msParentalCountry, miParentalSetting);
        }

        // disable seekbar
        if (mbNotSeekable) {
            Timber.d("openVideo(), disable SeekBar.");
            playerDisableSeekbar();
        }

        // Streams show the waiting cursor with a "connecting" subtitle until onPrepared; local
        // files drop the subtitle.
        if (isNetworkStreaming()) {
            MessageFactory.sendMessage(UI_ACTION_SHOW_WAITING, mUIHandler);
            MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER,  mUIHandler);
            if (mVideoActionBar != null) {
                mVideoActionBar.enableSecondaryText(true);
                mVideoActionBar.setSecondaryText(R.string.streamplayer_text_connecting);
            }
        } else {
            if (mVideoActionBar != null) {
                mVideoActionBar.enableSecondaryText(false);
            }
        }
        // The screen stays on until onPrepared, onPlayerPause or onError turns it off.
        Windows.keepScreenOn(this, true);
    }

    public void handleMessage(Message msg) {
        // With a navigation bar, show and hide act on the bar first. Showing a hidden bar leads to
        // a visibility change, and doUpdateSystemUI then shows the controller. Hiding the bar
        // leads doUpdateSystemUI to schedule mDelayHideController 150 ms later. Without a bar, the
        // controller is shown or hidden directly.
        switch (msg.what) {
        case MSG_OPEN_VIDEO:
            doOpenVideo();
            break;
        case MSG_TEST_FINISH:
            Timber.d("[UIHandler]: UI_ACTION_TEST_FINISH");
            doFinish("Test only one hour for live streaming.");
            break;
        case UI_ACTION_SHOW_CONTROLLER:
            Timber.d("[UIHandler]: UI_ACTION_SHOW_CONTROLLER");
            if (mIsNavbarExisted
                    && !getNavigationVisibility()) { // Check if need show NaviBar
                setNavVisibility(true);
            } else {
                showController();
            }
            break;
        case UI_ACTION_HIDE_CONTROLLER:
            Timber.d("[UIHandler]: UI_ACTION_HIDE_CONTROLLER");
            if (mIsNavbarExisted) { // Check if need hide NaviBar
                setNavVisibility(false);
            } else {
                hideController();
            }
            break;
        case UI_ACTION_SHOW_CENTER_BTN:
            Timber.d("[UIHandler]: UI_ACTION_SHOW_CENTER_BTN");
            showCenterButton();
            break;
        case UI_ACTION_HIDE_CENTER_BTN:
            Timber.d("[UIHandler]: UI_ACTION_HIDE_CENTER_BTN");
            hideCenterButton();
            break;
        case UI_ACTION_SHOW_WAITING:
            Timber.d("[UIHandler]: UI_ACTION_SHOW_WAITING");
            showWaitingCursor();
            break;
        case UI_ACTION_HIDE_WAITING:
            Timber.d("[UIHandler]: UI_ACTION_HIDE_WAITING");
            hideWaitingCursor();
            break;
        case UI_ACTION_HIDE_WINDOW_BKG:
            Timber.d("[UIHandler]: UI_ACTION_HIDE_WINDOW_BKG");
            hideBackground();
            break;
        case UI_ACTION_SHOW_NOTIFICATION_BAR:
            Timber.d("[UIHandler]: UI_ACTION_SHOW_NOTIFICATION_BAR");
            showNotificationBar();
            break;
        case UI_ACTION_HIDE_NOTIFICATION_BAR:
            Timber.d("[UIHandler]: UI_ACTION_HIDE_NOTIFICATION_BAR");
            hideNotificationBar();
            break;
        case UI_ACTION_UPDATE_SYSTEM_UI:
            Timber.d("[UIHandler]: UI_ACTION_UPDATE_SYSTEM_UI");
            // Deal with sequence problem for updating status bar
            doUpdateSystemUI(msg);
            break;
        case UI_ACTION_HIDE_SYSTEM_UI:
            if (mIsNavbarExisted
                    && getNavigationVisibility()) {
                Timber.d("[UIHandler]: UI_ACTION_HIDE_SYSTEM_UI");
                setNavVisibility(false);
            } else {
                Timber.d("[UIHandler]: UI_ACTION_HIDE_SYSTEM_UI skip");
            }
            break;
        default:
            Timber.d("UIHandler: UI_ACTION_UNKNOWN(%d)", msg.what);
            break;
        }
    }

    private void doUpdateSystemUI(Message msg) {
        // Reads the visibility value that mOnSystemUiListener attached to the message; 0 is used
        // when it is missing.
        int iVis = msg.getData().getInt("int", 0);

        Timber.i("doUpdateSystemUI(), visibility = %d", iVis);

        // A shown bar cancels the delayed hide and shows the controller with a 5000 ms timeout,
        // unless a volume key or bottom dialog set mbNotShowController.
        if ((iVis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            Timber.i("doUpdateSystemUI(), NaviBar is Showing");
            if (mUIHandler != null) {
                mUIHandler.removeCallbacks(mDelayHideController); // Cancel scheduled HideController when NavBar show again
            }
            if (!mbNotShowController) {
                Timber.i("doUpdateSystemUI(), NotShowController is False, Show Controller");
                showController();
                resetControllerTimeout();
            } else {
                Timber.i("doUpdateSystemUI(), NotShowController is True, Not show Controller");
            }
        } else {
            Timber.i("doUpdateSystemUI(), NaviBar is Hiding");
            if (mUIHandler != null) {
                mUIHandler.postDelayed(mDelayHideController, 150); // add 150ms delay for workaround NavBar auto show duration.
            }
        }

        // The reset after every visibility change means that suppression covers only the next
        // change.
        setNotShowControllerFlag(false);// back to default to "Show"
    }

    @DebugLog
    private void clickPlayButton() {
        openVideo(mUri);
        MessageFactory.sendMessage(UI_ACTION_HIDE_CENTER_BTN, mUIHandler);
    }

    private void onBuffering(Bundle bundle) {
        // Only RTSP streams with a non-negative percent update the subtitle. For 40 the text is
        // the buffering string formatted with 40, followed by "%"; for 0 it is formatted with an
        // empty string and no sign.
        int percent = bundle.getInt("int2");

        // Only RTSP streams with a non-negative percentage update the text.
        if (isNetworkStreaming() && mVideoActionBar != null && Uris.isRtsp(mUri) && percent >= 0) {
            String text = null;
            if (percent == 0) {
                text = getString(R.string.streamplayer_text_buffering,"");
            } else {
                text = getString(R.string.streamplayer_text_buffering, percent) + "%";
            }
            mVideoActionBar.setSecondaryText(text);
        }
    }

    @DebugLog
    private void onPrepared(Bundle bundle) {
        // Clears the waiting cursor, marks success, starts the controller's 5000 ms hide timeout
        // and lets the screen turn off.
        if (mIHtcPlayer != null) {
            MessageFactory.sendMessage(UI_ACTION_HIDE_WAITING, mUIHandler);
        }
        mReturnStatus = Activity.RESULT_OK;

        // The playlist helper is built once, on a background thread, and only for an album caller
        // with playlist support; next and previous stay inactive until it exists.
        if (isCallFromAlbum()
                && isSupportPlayListMode()
                && mMediaPicker == null)
        {
            postToBackGround(new Runnable() {
                @Override
                public void run() {
                    mMediaPicker = new MediaPickerHelper(PlayerActivity.this, mUri);
                }
            }, "playlist");
        }

        if (isNetworkStreaming() && mVideoActionBar != null) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_connecting);
        }

        // let the controller disappear after the timeout
        resetControllerTimeout();

        Windows.keepScreenOn(this, false);
    }

    @DebugLog
    private void onComplete(Bundle bundle) {
        // Natural completion returns RESULT_OK and closes the player.
        mReturnStatus = Activity.RESULT_OK;
        doFinish("playback complete");
    }

    @DebugLog
    private void onError(Bundle bundle) {
        if (bundle == null) {
            Timber.w("onError: Can not show error msg due to null bundle");
            return;
        }

        // Only implErr selects the dialog. -1999, -1101, -1100 and MEDIA_ERROR_UNSUPPORTED, and
        // -1003 to -1001 each map to their dialog; any other value, including the -999 default
        // when the key is missing, gets the generic error. frameworkErr is only logged.
        int frameworkErr = bundle.getInt("framework_err", -999);
        int implErr = bundle.getInt("impl_err", -999);
        Timber.d("[onError]: frameworkErr=%d, implErr=%d", frameworkErr, implErr);

        mReturnStatus = Activity.RESULT_CANCELED;
        Windows.keepScreenOn(this, false);

        // Show the error msg
        MessageFactory.sendMessage(UI_ACTION_HIDE_WAITING, mUIHandler);
        switch (implErr) {
        case -1999:
            showDialogFragment(DIALOG_ID_SOCKET_CONNECTION_TIMEOUT);
            break;
        case -1101:
            showDialogFragment(DIALOG_ID_SHOW_PARENTAL_ERROR);
            break;
        case -1100:
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            showDialogFragment(DIALOG_ID_SHOW_NOT_SUPPORT);
            break;
        case -1003:
        case -1002:
        case -1001:
            showDialogFragment(DIALOG_ID_SHOW_MEDIA_FAIL_MASSAGE);
            break;
        default:
            showDialogFragment(DIALOG_ID_SHOW_ERROR_MASSAGE);
            break;
        }
    }

    @DebugLog
    private void onInfo(Bundle bundle) {
        String title = bundle.getString("meta_title");
        int what = bundle.getInt("int2");

        // Buffering start shows a buffering subtitle and cancels any pending hide, so the
        // controller stays up. Buffering end sets the playing text for state 2 or the paused text
        // for state 4, leaves other states alone, and restarts the hide timeout.
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (mVideoActionBar != null) {
                mVideoActionBar.setSecondaryText(R.string.dlna_controller_state_buffering);
                MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (mVideoActionBar != null) {
                if (mIHtcPlayer.getState() == 2) {
                    mVideoActionBar.setSecondaryText(R.string.streamplayer_text_playing);
                } else if (mIHtcPlayer.getState() == 4) {
                    mVideoActionBar.setSecondaryText(R.string.streamplayer_text_pause);
                }
                resetControllerTimeout();
            }
            break;
        default:
            break;
        }

        // set customized title
        if (title != null && mVideoActionBar != null) {
            mVideoActionBar.setTitle(title);
        }
    }

    @DebugLog
    private void onPlay(Bundle bundle) {
        if (isNetworkStreaming() && mVideoActionBar != null) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_playing);
        }
    }

    @DebugLog
    private void onPlayerPause(Bundle bundle) {
        Windows.keepScreenOn(this, false);
        if (isNetworkStreaming() && mVideoActionBar != null) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_pause);
        }
    }

    @DebugLog
    private void onPlayerStop(Bundle bundle) {
        if (isNetworkStreaming() && mVideoActionBar != null) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_stop);
            // check if player is real stop, due to EVENT_STOP will receive when player pause(HLS) too.
            int mDuration = mIHtcPlayer.getDuration();
            if (mDuration == 0) {
                MessageFactory.sendMessage(UI_ACTION_SHOW_CENTER_BTN, mUIHandler);
                MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
            }
        }
    }

    @DebugLog
    private void onPlayerClose(Bundle bundle) {
        if (mbNextAfterStop) {
            doNextVideo();
        } else if (mbPreviousAfterStop) {
            doPreviousVideo();
        } else if (mbNewAfterStop) {
            openVideo(mUri);
        }
    }

    private void onTouchEvent(Bundle bundle) {
        // After touch event, controller timeout should reset
        MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
        MessageFactory.removeMessage(UI_ACTION_SHOW_CONTROLLER, mUIHandler);
        if (mVideoActionBar != null) {
            if (mVideoActionBar.isShowing()) {
                Timber.d("onTouchEvent() hide");
                if (miVideoSpeed == 0) {
                    MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                }
            } else {
                Timber.d("onTouchEvent() show");
                if (!isNetworkStreaming() || mIHtcPlayer.getState() >= 1) {
                    MessageFactory.sendMessage(UI_ACTION_SHOW_CONTROLLER, mUIHandler);
                    resetControllerTimeout();
                }
            }
        }
    }

    @DebugLog
    private void onControllerSelect(Bundle bundle) {
        resetControllerTimeout();
    }

    private void onBeats(Bundle bundle) {
        // The values are stored even before the bar is ready, so prepareActionBar can apply them
        // later.
        mbIsBeatsSupported      = bundle.getBoolean("beats_indicator_is_support", false);
        miBeatsLogoResourceID   = bundle.getInt("beats_indicator_resource", 0);

        Timber.d("onBeats(), Beats Supported = %b, LogoResourceID = %d", mbIsBeatsSupported, miBeatsLogoResourceID);

        if (mbIsActionBarPrepared) {
            setActionBarBeatsLogo(mbIsBeatsSupported, miBeatsLogoResourceID);
        } else {
            Timber.d("onBeats(), ActionBar is Not Prepared. Don't set Beats Logo");
        }
    }

    private void onCleanFrameBuffer(Bundle bundle) {
        // clean_frame=true cancels any pending background removal and paints the window black.
        // false schedules the window background's removal after clean_frame_delay, but only while
        // the controller is hidden. A null bundle is ignored.
        if (bundle != null) {
            boolean bIsClean = bundle.getBoolean("clean_frame", false);
            int delay = bundle.getInt("clean_frame_delay", 0);

            if (bIsClean) {
                if (mUIHandler.hasMessages(UI_ACTION_HIDE_WINDOW_BKG)) {
                    mUIHandler.removeMessages(UI_ACTION_HIDE_WINDOW_BKG);
                }
                Window window = getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(R.color.black);
                }
                Timber.d("onCleanFrameBuffer() Clean AP frame buffer");
            } else {
                if (mVideoActionBar != null && mVideoActionBar.isShowing()) {
                    Timber.d("onCleanFrameBuffer() Controller still showing");
                } else {
                    if (mUIHandler.hasMessages(UI_ACTION_HIDE_WINDOW_BKG)) {
                        mUIHandler.removeMessages(UI_ACTION_HIDE_WINDOW_BKG);
                    }
                    MessageFactory.sendMessageDelay(UI_ACTION_HIDE_WINDOW_BKG, mUIHandler, delay);
                    Timber.d("onCleanFrameBuffer() Set AP background NULL");
                }
            }
        }
    }

    @DebugLog
    private void onNextVideo(Bundle bundle) {
        // Works only with a playlist helper, a player state of 1 or more, and no switch already
        // pending. The player is stopped, and the flags under mSwitchLock make onPlayerClose load
        // the next item on EVENT_CLOSE.
        if (mMediaPicker != null) {
            if (mIHtcPlayer != null) {
                int iState = mIHtcPlayer.getState();
                if (iState >= 1 && !mbNextAfterStop && !mbPreviousAfterStop) {
                    mIHtcPlayer.stop();
                    synchronized (mSwitchLock) {
                        mbNextAfterStop = true;
                        mbPreviousAfterStop = false;
                        mbNewAfterStop = false;
                    }
                }
            } else {
                Timber.d("onNextVideo failed , no mIHtcPlayer");
            }
        }
    }

    @DebugLog
    private void doNextVideo() {
        // The flag is cleared first, so another next or previous can be accepted while this one
        // loads.
        synchronized (mSwitchLock) {
            mbNextAfterStop = false;
        }
        if (mMediaPicker != null) {
            int idx = mMediaPicker.nextIndex();
            Uri uri = mMediaPicker.getContentUri(idx);
            // The picker URI goes straight to the player with no headers and no updateUri query;
            // mUri is updated afterwards, so isNetworkStreaming follows the new item.
            mIHtcPlayer.setDataSource(uri, null);
            playerEnableStartOver(true);
            playerSetupInstantPlay(true);
            mUri = uri;
        } else {
            Timber.d("doNextVideo failed , no mMediaPicker");
        }
    }

    @DebugLog
    private void onPreviousVideo(Bundle bundle) {
        if (mMediaPicker != null) {
            if (mIHtcPlayer != null) {
                int state = mIHtcPlayer.getState();
                // Same guard and stop as onNextVideo, but it marks a previous switch instead.
                if (state >= 1 && !mbNextAfterStop && !mbPreviousAfterStop) {
                    mIHtcPlayer.stop();
                    synchronized (mSwitchLock) {
                        mbNextAfterStop = false;
                        mbPreviousAfterStop = true;
                        mbNewAfterStop = false;
                    }
                }
            } else {
                Timber.d("doPreviousVideo failed , no mMediaPicker");
            }
        }
    }

    @DebugLog
    private void onCameraShot(Bundle bundle) {
        String pic_path   = bundle.getString("pic_path");
        String video_path = bundle.getString("video_path");

        Timber.d("onCameraShot pic_path = %s",   pic_path);
        Timber.d("onCameraShot video_path = %s", video_path);
    }

    @DebugLog
    private void doPreviousVideo() {
        synchronized (mSwitchLock) {
            mbPreviousAfterStop = false;
        }
        if (mMediaPicker != null) {
            int prev_idx  = mMediaPicker.preIndex();
            Uri uri = mMediaPicker.getContentUri(prev_idx);
            mIHtcPlayer.setDataSource(uri, null);
            playerEnableStartOver(true);
            playerSetupInstantPlay(true);
            mUri = uri;
        } else {
            Timber.d("doPreviousVideo failed , no mMediaPicker");
        }
    }

    private void onVideoSpeedChange(Bundle bundle) {
        // Any speed other than 0 replaces pending messages with an immediate show and no hide
        // timeout. Going back to 0 restarts the 5000 ms timeout. A null bundle is ignored.
        if (bundle != null) {
            miVideoSpeed = bundle.getInt("KEY_INT_VIDEO_SPEED", 0);
            if (miVideoSpeed == 0) {
                resetControllerTimeout();
            } else {
                MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                MessageFactory.removeMessage(UI_ACTION_SHOW_CONTROLLER, mUIHandler);
                MessageFactory.sendMessage(UI_ACTION_SHOW_CONTROLLER, mUIHandler);
            }
        }
    }

    private boolean isNetworkStreaming() {
        if (mUri != null) {
            String scheme = mUri.getScheme();
            if ("rtsp".equalsIgnoreCase(scheme)
                    || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    || "dtcp".equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    @DebugLog
    private boolean isExternalContent() {
        if (getIntent() != null) {
            final Uri uri = getIntent().getData();
            if (uri != null) {
                final String key = PhotoPlatformContract.Originals.getDocKey(uri);
                return Document.isExternal(key);
            }
        }
        return false;
    }

    @DebugLog
    private void showDialogFragment(int dialogId) {
        // Only the network-settings dialog has two buttons, with SettingDialogListener. Every
        // other case uses one button and SimpleDialogListener, which finishes the activity.
        switch (dialogId) {
        case DIALOG_ID_SHOW_ERROR_MASSAGE:
            showDialog(R.string.ls_cannot_play_video, R.string.ls_video_cannot_be_played, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        case DIALOG_ID_SHOW_NETWORK_SETTING:
            showDialog(R.string.st_connection_failed, R.string.ls_application_requires_network, R.string.nn_settings, com.htc.lib1.cc.R.string.va_cancel, false, new SettingDialogListener(this));
            break;
        case DIALOG_ID_SHOW_MEDIA_FAIL_MASSAGE:
            showDialog(R.string.ls_cannot_play_video, R.string.dialog_error_text_connect_failed, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        case DIALOG_ID_SOCKET_CONNECTION_TIMEOUT:
            showDialog(R.string.st_connection_failed, R.string.dialog_error_text_connect_timeout, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        case DIALOG_ID_SHOW_NOT_SUPPORT:
            showDialog(R.string.st_warning, R.string.dialog_error_text_not_support, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        case DIALOG_ID_AIRPLANE_MODE_ON:
            showDialog(R.string.ls_cannot_play_video, R.string.lockscreen_carrier_airplanemode_on, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        case DIALOG_ID_SHOW_PARENTAL_ERROR:
            showDialog(R.string.ls_cannot_play_video, R.string.dialog_error_parental_check, com.htc.lib1.cc.R.string.va_ok, 0, false, new SimpleDialogListener(this));
            break;
        default:
            break;
        }
    }

    private void showDialog(int dialogTitle, int dialogMsg, int positiveBtn, int negativeBtn, boolean cancelTouchOut, DialogManager.IDialogListener listener) {
        // Any fragment already tagged "dialog" is removed in the same transaction, so only one
        // alert is shown at a time. The transaction goes on the back stack.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        mAlertDialog = DialogManager.AlertDialogFragment.newInstance(dialogTitle, dialogMsg, positiveBtn, negativeBtn, listener, cancelTouchOut, android.R.drawable.ic_dialog_alert);
        // Failures from show, for example after the state was saved, are logged instead of thrown;
        // mAlertDialog still refers to the new fragment.
        try {
            mAlertDialog.show(ft, "dialog");
        } catch (Exception e) {
            Timber.w(e, "showDialog error");
        }
    }

    private void doNetworkSetting() {
        // Opens the system settings in a new task. mbToSetting is set only when the launch
        // succeeds, so onStop keeps auto-resume for a stream only then.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.Settings");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            mbToSetting = true;
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "doNetworkSetting error");
        }
    }

    @DebugLog
    private boolean isUseMobileNetwork() {
        // Mobile data counts only when it is up and no Wi-Fi, WiMAX or USB network is active;
        // false without a helper.
        if (mNetworkHelper != null
                && mNetworkHelper.isMobileNetworkOK()
                && !mNetworkHelper.isWifiNetwork()
                && !mNetworkHelper.isWimaxOK()
                && !mNetworkHelper.isUSBNetwork()) {
            return true;
        }
        return false;
    }

    private boolean isNetworkReady() {
        if (mNetworkHelper != null && mNetworkHelper.isNetworkOK()) {
            return true;
        }
        return false;
    }

    private void hideBackground() {
        // Removing the window background leaves the video surface as the only backdrop.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
    }

    private void showWaitingCursor() {
        // The text is the loading_video string; without a player nothing is shown.
        String text = getResources().getString(R.string.loading_video);
        if (mIHtcPlayer != null) {
            mIHtcPlayer.showWaitingCursor(text);
        }
    }

    private void hideWaitingCursor() {
        if (mIHtcPlayer != null) {
            mIHtcPlayer.hideWaitingCursor();
        }
    }

    @DebugLog
    private void hideController() {
        // The pending hide message is dropped first, so an explicit hide is not followed by a
        // stale one.
        MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
        if (mVideoActionBar != null) {
            mVideoActionBar.hide();
        }
        if (mIHtcPlayer != null) {
            mIHtcPlayer.hideController();
        }
    }

    @DebugLog
    private void showController() {
        // streaming is preparing, don't show controller
        if ((isNetworkStreaming() && mIHtcPlayer.getState() < 1)) {
            return;
        }

        MessageFactory.removeMessage(UI_ACTION_SHOW_CONTROLLER, mUIHandler);
        if (mVideoActionBar != null) {
            if (mbIsActionBarPrepared) {
                mVideoActionBar.show();
            } else {
                prepareActionBar();
                mVideoActionBar.show();
            }
        }
        if (mIHtcPlayer != null) {
            mIHtcPlayer.showController();
        }
    }

    @DebugLog
    private void hideCenterButton() {
        // The button is hidden at once, but removed on the fragment view's queue. The local btn
        // keeps the reference because mBtnCenter is cleared right after. If the fragment has no
        // view, the method returns before clearing mBtnCenter.
        if (mBtnCenter != null) {
            mBtnCenter.setVisibility(View.GONE);
            final HtcRimButton btn = mBtnCenter;

            // Remove the button from the fragment view
            if (mFragment != null) {
                View root = mFragment.getView();
                if (root == null) {
                    return;
                }
                root.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mFragment != null) {
                            View root = mFragment.getView();
                            if (root != null && root instanceof ViewGroup) {
                                ((ViewGroup) root).removeView(btn);
                            }
                        }
                    }
                });
            }

            mBtnCenter = null;
        }
    }

    @DebugLog
    private void showCenterButton() {
        // button is not exist
        if (mBtnCenter == null && mFragment != null) {
            mBtnCenter = new HtcRimButton(this);
            mBtnCenter.setOnClickListener(mCenterOnClickListener);
            mBtnCenter.setBackgroundColor(0);
            mBtnCenter.setBackgroundResource(com.htc.lib1.cc.R.drawable.common_media_play);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBtnCenter.setLayoutParams(lp);
            final HtcRimButton btn = mBtnCenter;

            // Add the button to the fragment view
            if (mFragment != null) {
                View root = mFragment.getView();
                if (root == null) {
                    return;
                }
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mFragment != null) {
                            View root = mFragment.getView();
                            if (root != null && root instanceof ViewGroup) {
                                ((ViewGroup) root).addView(btn);
                            }
                        }
                    }
                });
            }
        }

        if (mBtnCenter != null) {
            mBtnCenter.setVisibility(View.VISIBLE);
        }
    }

    private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    @DebugLog
    private void showNotificationBar() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @DebugLog
    private void hideNotificationBar() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void resetControllerTimeout() {
        // The default hide delay is 5000 ms; dpad navigation uses 15000.
        resetControllerTimeout(5000);
    }

    @DebugLog
    private void resetControllerTimeout(int delayTime) {
        // Removing before sending keeps at most one hide pending, so each call restarts the
        // countdown.
        MessageFactory.removeMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
        MessageFactory.sendMessageDelay(UI_ACTION_HIDE_CONTROLLER, mUIHandler, delayTime);
    }

    @DebugLog
    private void setNotShowControllerFlag(boolean bValue) {
        // The log prints the new value before the old one.
        if (mbNotShowController != bValue) {
            Timber.i("setNotShowControllerFlag(%b->%b)", bValue, mbNotShowController);
            mbNotShowController = bValue;
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isBeDestroyed() {
        // (17 <= build) use default function.
        if (ApiLevels.isAtOrAbove(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return this.isDestroyed();
        }
        return mbDestroyed;
    }

    @DebugLog
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once destroyed, every key is consumed and ignored.
        if (isBeDestroyed())
            return true;// onDestroy has called.

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        {
            // Back and media-stop finish the activity on one edge of the key press and consume
            // both edges.
            if (action == KeyEvent.ACTION_DOWN) {
                doFinish("back key");
            }
            return true;
        }
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // The player UI shows or hides the controller by itself
            return super.dispatchKeyEvent(event);

        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // The first dpad press only reveals the controller and is consumed. Later presses
            // stretch the timeout to 15000 ms and then reach super for focus movement.
            if (mVideoActionBar != null) {
                if (!mVideoActionBar.isShowing()) {
                    // When user has press the DPAD and controller is NOT show at yet.
                    // we should show controller first.
                    showController();
                    return true;
                } else {
                    // When user has press DPAD and controller is show,
                    // keep the controller longer so the focus can move among it.
                    resetControllerTimeout(15000);
                }
            }
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_MUTE:
            // With a navigation bar, volume keys stop the next bar reveal from showing the
            // controller and hide the bar 2000 ms later. The key then goes to the player; without
            // a player it falls through to the media-key cases.
            if (mIsNavbarExisted) {     // there is a Nav bar
                setNotShowControllerFlag(true); // ask UI not to show controller
                // handle volume bar and UI sequence.
                MessageFactory.removeMessage(UI_ACTION_HIDE_SYSTEM_UI, mUIHandler);
                MessageFactory.sendMessageDelay(UI_ACTION_HIDE_SYSTEM_UI, mUIHandler, 2000);
            }
            if (mIHtcPlayer != null) {
                return mIHtcPlayer.dispatchKeyEvent(event);
            }

        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            // For a stream showing the center button, key-up acts as a tap on it. Otherwise
            // control falls through to default and the player.
            if (action == KeyEvent.ACTION_UP
                    && isNetworkStreaming()
                    && mBtnCenter != null
                    && mBtnCenter.getVisibility() == View.VISIBLE) {
                clickPlayButton();
                return true;
            }
        default:
            if (mIHtcPlayer != null) {
                return mIHtcPlayer.dispatchKeyEvent(event);
            }
            break;
        case KeyEvent.KEYCODE_MEDIA_STOP:
            if (action == KeyEvent.ACTION_UP) {
                doFinish("KEYCODE_MEDIA_STOP");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onBottomDialogShow() {
        // Acts only while the controller shows. Without a navigation bar the controller is hidden
        // through the handler. With one, the controller is hidden directly, the next bar reveal is
        // kept from showing it, and the bar is hidden 2000 ms later.
        if (mVideoActionBar != null && mVideoActionBar.isShowing()) {
            if (!mIsNavbarExisted){  // For none NaviBar
                MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
            } else {                       // For there is a NaviBar
                setNotShowControllerFlag(true); // ask UI not to show controller
                MessageFactory.removeMessage(UI_ACTION_HIDE_SYSTEM_UI, mUIHandler);
                MessageFactory.sendMessageDelay(UI_ACTION_HIDE_SYSTEM_UI, mUIHandler, 2000);
                if (mUIHandler != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideController();
                        }
                    });
                }
            }
        }
    }

    //
    //
    // Variable for event listener
    //
    //
    private final IHtcPlayerAPI.OnEventListener mOnEventListener = new IHtcPlayerAPI.OnEventListener() {
        @Override
        public void onEvent(int event, Bundle data) {
            switch (event) {
            case EVENT_BOTTOM_DIALOG_SHOW:
                Timber.d("[onEvent]: EVENT_BOTTOM_DIALOG_SHOW");
                onBottomDialogShow();
                break;
            case EVENT_BUFFERING_UPDATE:
                Timber.d("[onEvent]: EVENT_BUFFERING_UPDATE");
                onBuffering(data);
                break;
            case EVENT_CAMERA_SHOT:
                Timber.d("[onEvent]: EVENT_CAMERA_SHOT");
                onCameraShot(data);
                break;
            case EVENT_CLEAN_FRAME_BUFFER:
                Timber.d("[onEvent]: EVENT_CLEAN_FRAME_BUFFER");
                onCleanFrameBuffer(data);
                break;
            case EVENT_CLICK_NEXT_VIDEO:
                Timber.d("[onEvent]: EVENT_CLICK_NEXT_VIDEO");
                onNextVideo(data);
                break;
            case EVENT_CLICK_PREVIOUS_VIDEO:
                Timber.d("[onEvent]: EVENT_CLICK_PREVIOUS_VIDEO");
                onPreviousVideo(data);
                break;
            case EVENT_CLOSE:
                Timber.d("[onEvent]: EVENT_CLOSE");
                onPlayerClose(data);
                break;
            case EVENT_COMPLETION:
                Timber.d("[onEvent]: EVENT_COMPLETION");
                onComplete(data);
                break;
            case EVENT_CONTROLLER_SELECTE:
                Timber.d("[onEvent]: EVENT_CONTROLLER_SELECTE");
                onControllerSelect(data);
                break;
            case EVENT_ERROR:
                Timber.d("[onEvent]: EVENT_ERROR");
                onError(data);
                break;
            case EVENT_INFO:
                Timber.d("[onEvent]: EVENT_INFO");
                onInfo(data);
                break;
            case EVENT_PAUSE:
                Timber.d("[onEvent]: EVENT_PAUSE");
                onPlayerPause(data);
                break;
            case EVENT_PLAY:
                Timber.d("[onEvent]: EVENT_PLAY");
                onPlay(data);
                break;
            case EVENT_PREPARED:
                Timber.d("[onEvent]: EVENT_PREPARED");
                onPrepared(data);
                break;
            case EVENT_SEEK_COMPLETE:
                Timber.d("[onEvent]: EVENT_SEEK_COMPLETE");
                break;
            case EVENT_STOP:
                Timber.d("[onEvent]: EVENT_STOP");
                onPlayerStop(data);
                break;
            case EVENT_UPDATE_BEATS_INDICATOR:
                Timber.d("[onEvent]: EVENT_UPDATE_BEATS_INDICATOR");
                onBeats(data);
                break;
            case EVENT_TOUCHSCREEN:
                Timber.d("[onEvent]: EVENT_TOUCHSCREEN");
                onTouchEvent(data);
                break;
            case EVENT_VIDEO_SIZE_CHANGED:
                Timber.d("[onEvent]: EVENT_VIDEO_SIZE_CHANGED");
                break;
            case EVENT_VIDEO_SPEED_CHANGE:
                Timber.d("[onEvent]: EVENT_VIDEO_SPEED_CHANGE");
                onVideoSpeedChange(data);
                break;
            default:
                Timber.d("[onEvent]: EVENT_UNKNOWN(%d)", event);
                break;
            }
        }
    };

    //
    //
    // Settings for APN switch.
    //
    //
    private final NetworkSwitch.IConnectivityReceiver mNetworkReceiver = new NetworkSwitch.IConnectivityReceiver() {
        @Override
        public void onAPNSwitched(boolean result) {
            // MSG_OPEN_VIDEO is posted whatever the switch result, so doOpenVideo runs even when
            // the APN switch failed.
            MessageFactory.sendMessage(MSG_OPEN_VIDEO, mUIHandler);
        }
    };

    //
    //
    // Settings for network checking.
    //
    //
    private final NetworkCheck.INetworkReceiver mINetworkReceiver = new NetworkCheck.INetworkReceiver() {
        @Override
        public void onAirPlaneMode() {
            // Only remote streams are stopped and warned; local files keep playing in airplane
            // mode.
            if (mIHtcPlayer != null && isNetworkStreaming() && !Uris.isLocalStreaming(mUri)) {
                mIHtcPlayer.stop();
                showDialogFragment(DIALOG_ID_AIRPLANE_MODE_ON);
            }
        }
    };

    /**
     * Guards the three switch flags that onNextVideo, onPreviousVideo and the do*Video methods
     * write.
     */
    private final Object mSwitchLock = new Object();
    private boolean mbNextAfterStop = false;
    private boolean mbPreviousAfterStop = false;
    private boolean mbNewAfterStop = false;
    private boolean mbNotShowController = false;

    /**
     * ThreadHelper runs the job off the main thread; the description is passed along with it.
     */
    private void postToBackGround(final Runnable job, final String description) {
        ThreadHelper.postToBackGround(job, description);
    }

    @DebugLog
    private void updateUri(final Uri uri) {
        // Queries the intent URI for a "url" column on the io scheduler and handles the result on
        // the main thread. onNext runs before the terminate callback, so the callback already sees
        // the new mUri. mUri is only ever set from the query row; with no row, or a null uri, it
        // keeps its earlier value, which is null at first launch.
        if (uri != null) {
            mRxContentResolver.query(uri, new String[]{"url"}, null, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            // Let seekbar become seek function when call from album, once the
                            // query has resolved mUri.
                            if (mUri != null && !isNetworkStreaming() && isCallFromAlbum()
                                    && isSupportPlayListMode()) {
                                // Playlist mode is enabled only after the query has resolved mUri,
                                // because isNetworkStreaming depends on it.
                                playerEnablePlayListMode(true);
                            }
                            // These are the same airplane and network checks as onResume. They run
                            // again because the query can finish after onResume has passed.
                            if (isNetworkStreaming() && !Uris.isLocalStreaming(mUri)) {
                                if (mNetworkHelper != null && mNetworkHelper.isAirplaneModeOn()
                                        && !mNetworkHelper.isWifiNetwork() && !mNetworkHelper.isUSBNetwork()) {
                                    showDialogFragment(DIALOG_ID_AIRPLANE_MODE_ON);
                                    MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                                    return;
                                }

                                if (!isNetworkReady()) {
                                    showDialogFragment(DIALOG_ID_SHOW_NETWORK_SETTING);
                                    MessageFactory.sendMessage(UI_ACTION_HIDE_CONTROLLER, mUIHandler);
                                    return;
                                }
                            }

                            // Runs after either success or error, so a failed query still tries to
                            // open whatever mUri holds.
                            openVideo(mUri);
                        }
                    }).subscribe(new OneshotObserver<Cursor>() {
                @Override
                public void onError(Throwable e) {
                    Timber.w(e, "update Uri error");
                }

                @DebugLog
                @Override
                public void onNext(Cursor cursor) {
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            String url = cursor.getString(0);
                            mUri = Uri.parse(url);
                            // For the two URI kinds that Connections recognizes, request headers
                            // come from mMercuryProxy and replace those from the intent.
                            if (Connections.isDropboxUri(mUri)) {
                                mHeaders = mMercuryProxy.getDropboxRequestHeaders();
                            } else if (Connections.isBackendRedirectUri(mUri)) {
                                mHeaders = mMercuryProxy.getBackendRequestHeaders();
                            }
                        }
                    } catch (Throwable t) {
                        Timber.w(t, "Unable to get uri: %s", mUri);
                    } finally {
                        // The cursor is closed in finally, so a bad row or parse error still
                        // releases it.
                        IOUtils.closeQuietly(cursor);
                    }
                    Timber.d("mUri: %s", mUri);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasNavigationBar() {
        // The first answer is cached process-wide in sHasNavBar. On API 17 and above a bar is
        // inferred when the usable size differs from the real size: 1080x1794 against 1080x1920
        // gives true, and equal sizes give false. Below 17, or without a display, the answer stays
        // true.
        boolean result = true;

        if (sHasNavBar != null) {
            Timber.d("hasNavigationBar(), Static result = %b", sHasNavBar);
            result = sHasNavBar;
            return result;
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null && wm.getDefaultDisplay() != null) {
            if (ApiLevels.isAtOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                if (!size.equals(realSize)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            Timber.w("hasNavigationBar(), Can't get the correct result, WindowManager or wm.getDefaultDisplay() is null!. Default result is true");
        }

        sHasNavBar = result;
        return result;
    }

    /**
     * The positive button opens network settings, and the other two buttons finish the activity.
     * onPositive casts mActivity, so this listener must be built with a PlayerActivity.
     */
    static class SettingDialogListener implements DialogManager.IDialogListener {
        final HtcThemeActivity mActivity;
        public SettingDialogListener(HtcThemeActivity activity) {
            mActivity = activity;
        }
        @Override
        public void onPositive() {
            ((PlayerActivity) mActivity).doNetworkSetting();
        }
        @Override
        public void onNegative() {
            mActivity.doFinish("cancel");
        }
        @Override
        public void onCancel() {
            mActivity.doFinish("cancel");
        }
    }

    /**
     * The positive button and cancel finish the activity; the negative button does nothing.
     */
    static class SimpleDialogListener implements DialogManager.IDialogListener {
        final HtcThemeActivity mActivity;
        public SimpleDialogListener(HtcThemeActivity activity) {
            mActivity = activity;
        }
        @Override
        public void onPositive() {
            mActivity.doFinish("cancel");
        }
        @Override
        public void onNegative() {
        }
        @Override
        public void onCancel() {
            mActivity.doFinish("cancel");
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Mortar looks up its scope through this service name, and gets this activity's scope.
        return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
    }

    String getScopeName() {
        // An existing name is reused, first from this field and then from
        // getLastNonConfigurationInstance. Otherwise the class name plus "-" and a random UUID is
        // used, cached for later calls.
        if (msScopeName == null) {
            msScopeName = (String) getLastNonConfigurationInstance();
        }
        if (msScopeName == null) {
            msScopeName = PlayerActivity.class.getName() + "-" + UUID.randomUUID().toString();
        }
        return msScopeName;
    }
}
