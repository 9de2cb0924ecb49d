/*
 * Plays one video in a full-screen player fragment, either a local item or a stream whose URI
 * scheme is rtsp, http, https or dtcp. setup_uri reads the URI, mime type, headers, start position
 * and seek flag from the intent. onResume checks airplane mode and the network for remote streams,
 * then openvideo configures the player and doOpenVideo sets its data source, sometimes only after
 * NetworkSwitch changes the APN and posts START_ACTIVITY. Player events come in through
 * mOnEventListener and go to the on* handlers. Controller, center button, cursor and system UI
 * changes go through numbered mUIHandler messages so they can be delayed or cancelled.
 */
package com.htc.video;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.lib1.cc.widget.HtcRimButton;
import com.htc.video.utilities.BaseActivity;
import com.htc.video.utilities.Constants;
import com.htc.video.utilities.MediaPickerHelper;
import com.htc.video.utilities.MessageFactory;
import com.htc.video.utilities.network.NetworkCheck;
import com.htc.video.utilities.network.NetworkSwitch;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.utilities.ThreadHelper;
import com.htc.video.widget.BaseActionBar;
import com.htc.video.widget.DialogManager;
import com.htc.video.widget.IActionBarListener;

import java.util.HashMap;
import java.util.Set;

/**
 * The annotation tells lint that the class relies on API 17 calls, such as Display.getRealSize in
 * hasNavigationBar and Activity.isDestroyed in isBeDestroyed.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ViewVideo extends BaseActivity {

    private static final String TAG = "ViewVideo";

    // Private
    private String  msParentalCountry  = "";
    /**
     * Parental value handed to the player by doOpenVideo, but only when it is above zero and
     * msParentalCountry is non-null; the default 0 skips that step.
     */
    private int     miParentalSetting  = 0;
    /**
     * Outcome tracker: onPrepared and onComplete set RESULT_OK, while onError and each onNewIntent
     * reset it to RESULT_CANCELED.
     */
    private int     mReturnStatus      = RESULT_CANCELED;
    private int     miBeatsLogoResourceID; // Valid only when mbIsBeatsSupported is true
    /**
     * Player fragment from the layout; its view stays INVISIBLE from onCreate until onResume
     * passes the network checks, and it is also the parent view of the center play button.
     */
    private Fragment mFgm 			   = null;
    /**
     * The same object as mFgm, cast only when the fragment implements IHtcPlayerAPI, so it stays
     * null for any other fragment type.
     */
    private IHtcPlayerAPI mIHtcPlayer  = null;
    /**
     * Created only for non-local streams; while it is null, isNetworkReady and isUseMobileNetwork
     * both return false.
     */
    private NetworkCheck  mNetworkHelper = null;
    private BaseActionBar   mVideoActionBar     = null;
    /**
     * Last dialog created by showDialog; onResume dismisses it so an old error does not stay over
     * a new attempt.
     */
    private DialogManager.AlertDialogFragment mAlertDialog    = null;
    /**
     * Created lazily by showCenterBtn and set back to null by hideCenterBtn, so it is non-null
     * only while the button sits in the fragment view.
     */
    private HtcRimButton	 mBtnCenter  		= null;

    /**
     * Current video; isStreaming, isLocalStreaming and isRTSP all read it, and doNextVideo and
     * doPreviousVideo replace it when switching.
     */
    private Uri                mUri              = null;
    private String             mMimeType         = null;
    /**
     * Caller taken from getCallingActivity, which is null unless this activity was started for a
     * result; isCallFromAlbum then returns false.
     */
    private ComponentName      mCallingActivity  = null;
    private MediaPickerHelper  mMediaPicker      = null;
    private NetworkSwitch      mNetworkSwitch    = null;
    /**
     * Flat key/value array from the "headers" extra; get_intent_headers leaves it null unless the
     * array is non-empty and of even length.
     */
    private String[]           mHeaders          = null;
    /**
     * Static cache for hasNavigationBar: null means not measured yet, and once set it is shared by
     * every instance in the process.
     */
    private static Boolean     mbHasNavBar 		  = null;

    /**
     * Set once by prepareActionBar; showController prepares the bar on first show, and onBeats
     * applies the logo immediately only after this is true.
     */
    private boolean      mbIsActionBarPrepared = false;
    private boolean      mbIsBeatsSupported    = false; // Updated through the beats indicator event
    /**
     * Sent to the player as TAG_INSTANT_PLAY when a video opens; onPause recomputes it for local
     * files and onStop forces it true for streams.
     */
    private boolean      mbInstancePlay        = true;
    /**
     * When true, onResume opens mUri; when false, it leaves the player idle and shows the center
     * button instead.
     */
    private boolean      mbAutoResume          = true;
    /**
     * Set only after the settings activity actually starts, so the next onStop keeps auto-resume
     * on and then clears this flag.
     */
    private boolean      mbToSetting           = false;
    private boolean      mbNotSeekable         = false;
    /**
     * Start position from the "position" extra, default 0; it is cast to int for seekTo, and a
     * negative value skips the seek.
     */
    private long         miPosition            = 0;
    /**
     * Playback speed from the player's speed event; any non-zero value keeps onTouchEvent from
     * hiding the controller.
     */
    private int          miVideoSpeed          = 0;
    private View mRootView					   = null;


    /**
     * Result of hasNavigationBar, filled in by the runnable posted from onCreate; when true,
     * controller show and hide go through navigation bar visibility.
     */
    private boolean mIsNavbarExisted = false;

    /**
     * Changes the root view's system UI flags; the resulting visibility callback reaches
     * doUpdateSystemUI through message 14, so the controller follows the navigation bar rather
     * than being toggled here.
     */
    private void setNavVisibility(boolean visible) {
    	if(LOG.isDebug()){
    		LOG.D(TAG, "setNavVisibility(), " + visible);
    	}

        // Both layout flags are always set, so the content is laid out as if the bar were hidden
        // and does not shift when the bar shows or hides.
        int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (!visible) {
            newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }


        // Does nothing before onCreate has inflated the root view.
        if(null != mRootView){
            mRootView.setSystemUiVisibility(newVis);
        }
    }

    /**
     * Returns true when the HIDE_NAVIGATION bit is clear on the root view, and false when the root
     * view is null.
     */
    private boolean getNavVisibility(){
    	boolean b = false;
    	if(null != mRootView){
    		mRootView.requestFocus();
    		int visibility = mRootView.getSystemUiVisibility();
    		if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)== 0){
    			b = true;
    		}else{
    			b = false;
    		}
    	}
    	LOG.I(TAG, "getNavVisibility(),  return =  " + b);
    	return b;
    }
    /**
     * Activity life cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AutoProf markers 301 and 302 under the AutoTest tag bracket the start and finish of each
        // lifecycle method.
        LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onCreate][START]");
        LOG.I(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        getTheme().applyStyle(R.style.Theme_noBackground, true);
        Window window = getWindow();
        if (null != window) {
            // requestFeature must run before setContentView, or the platform throws, so the
            // overlay action bar is requested ahead of inflating the layout.
            window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mRootView = LayoutInflater.from(this).inflate(R.layout.main_viewvideo, null);
        setContentView(mRootView);

        // The fragment comes from the inflated layout, so this lookup must follow setContentView.
        mFgm = getFragmentManager().findFragmentById(R.id.videofgm);
        mFgm.getView().setVisibility(View.INVISIBLE);
        if (mFgm instanceof IHtcPlayerAPI) {
            mIHtcPlayer = (IHtcPlayerAPI) mFgm;
            mIHtcPlayer.setOnEventListener(mOnEventListener);
        }
        // Deferred to the next main-loop pass; the navigation bar check, the system UI listener
        // and the first hide all happen after onCreate returns.
        if(null != mUIHandler){
            mUIHandler.post(new Runnable() {
				@Override
				public void run() {
		            mIsNavbarExisted = hasNavigationBar();
					if(mIsNavbarExisted){
		                LOG.D(TAG, "onCreate(), NavigationBar exists, set SystemUiListener");
		                mRootView.setOnSystemUiVisibilityChangeListener(mOnSystemUiListener);
		                setNavVisibility(false);
		            }else{
		                LOG.D(TAG, "onCreate(), NavigationBar Not exists, Don't set SystemUiListener");
		            }
				}
            });

        }

        // Needs mIHtcPlayer to have been assigned above.
        mIHtcPlayer.setControllerMode(602);

        mCallingActivity = getCallingActivity();

        // Must run before the isStreaming checks below, because those read mUri, which setup_uri
        // sets.
        setup_uri(getIntent());

        mVideoActionBar = new BaseActionBar(this, getActionBar());
        mVideoActionBar.setListener(mActionBarListener);


        if (isStreaming()) {
            if (null == mNetworkHelper && !isLocalStreaming()) {
                mNetworkHelper = new NetworkCheck(this);
            }

            if (null == mNetworkSwitch && !isLocalStreaming()) {
                mNetworkSwitch = new NetworkSwitch(this, mNetworkReceiver);
            }
        }

        playerCaptureNoSave();

        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onCreate][FINISH]");
    }

    /**
     * Title order: the "title" extra first, then a local video label for non-streams, then a
     * stream player label.
     */
    private void setActionBarTitle() {
        if (null != mVideoActionBar) {

            String videoName = getIntent().getStringExtra("title");
            if (null != videoName) {
                mVideoActionBar.setTitle(videoName);
            } else if (!isStreaming()) {
                mVideoActionBar.setTitle(R.string.view_video_label);
            } else
                mVideoActionBar.setTitle(R.string.stream_player_label);
        }
    }

    /**
     * A false bSupport passes resource 0, which hides the logo whatever iResourseID holds.
     */
    private void setActionBarBeatsLogo(boolean bSupport, int iResourseID) {
        if (null != mVideoActionBar) {
            if (bSupport) { // Show Beats Logo.
                LOG.D(TAG, "setActionBarBeatsLogo(), Shows Beats Logo");
                mVideoActionBar.setBeatsIndicatorRes(iResourseID);
            } else { // Always hide Beats Logo when NOT Supported
                LOG.D(TAG, "setActionBarBeatsLogo(), Hides Beats Logo");
                mVideoActionBar.setBeatsIndicatorRes(0);
            }
        } else { // else, do nothing.
            LOG.W(TAG, "setActionBarBeatsLogo(), Do Nothing! VideActionBar is NULL.");
        }
    }

    /**
     * Called by showController the first time the controller is shown; it sets the title, adds the
     * player's more button and the logo slot, then marks the bar as prepared.
     */
    private void prepareActionBar() {
        if (null == mVideoActionBar) {
            LOG.W(TAG, "prepareActionBar(), Didn't Prepare! ActionBar is NULL.");
            return;
        }

        // Set Title
        setActionBarTitle();

        ActionBarItemView moreButtonView = null;
        if(mIHtcPlayer != null){
            moreButtonView = mIHtcPlayer.getMoreButtonView();
        }

        if(moreButtonView!=null){
            mVideoActionBar.addView(moreButtonView);
        }

        if (LOG.isDebug()) {
            LOG.D(TAG, "prepareActionBar(), ---------- Check if to show TV Button ----------");
            LOG.D(TAG, "prepareActionBar(), " + "Constants.DISABLE_TV_BUTTON = "
                    + Constants.DISABLE_TV_BUTTON);
            LOG.D(TAG, "prepareActionBar(), " + "IsMediaOutputExisted        = "
                    + Constants.isMediaOutputExisted(getApplicationContext()));
            LOG.D(TAG, "prepareActionBar(), ------------------------------------------------");
        }

        // Set Beats logo
        mVideoActionBar.addBeatsIndicator();
        // Applies values stored by any beats event that arrived before the bar existed, since
        // onBeats only stores them in that case.
        setActionBarBeatsLogo(mbIsBeatsSupported, miBeatsLogoResourceID);

        mbIsActionBarPrepared = true;
    }

    @Override
    public void onStart() {
        LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onStart][START]");
        LOG.I(TAG, "onStart()");
        super.onStart();

        // Monitoring runs from onStart to onStop; mINetworkReceiver stops a remote stream and
        // shows a dialog if airplane mode turns on.
        if(isStreaming() && mNetworkHelper != null){
			mNetworkHelper.startMonitor(mINetworkReceiver);
        }
        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onStart][FINISH]");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips all UI and playback work when BaseActivity reports a re-create.
        if (super.isReCreate()) {
            LOG.I(TAG, "onResume() skip by restart");
            return;
        }


        // Rotation 0 or 180 gives a transparent action bar and 90 or 270 an opaque one;
        // onConfigurationChanged applies the same split by orientation.
        if(null != mUIHandler){
           mUIHandler.post(new Runnable() {
               @Override
               public void run() {
                   if (null != mVideoActionBar) {
                       final int rotation = getRotation();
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


        LOG.I(TAG, "onResume(), ++");
        // The center button is hidden at the start of every resume; the branch below shows it
        // again if playback is not resumed automatically.
        MessageFactory.sendMessage(4, mUIHandler); // hide center button

        if (LOG.isDebug()) {
            LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onResume][START]");
            if(mUri != null){
                LOG.D(TAG, "uri = " + mUri.toString());
            }
            LOG.D(TAG, "mime type = " + getIntent().getType());
        }

        // Check Airplane mode
        if (isStreaming() && !isLocalStreaming()) {
            // Airplane mode blocks a remote stream only when neither Wi-Fi nor a USB network is
            // up, so airplane mode with Wi-Fi on still plays.
            if (mNetworkHelper != null && mNetworkHelper.isAirplaneModeOn()) {
                if (!mNetworkHelper.isWifiNetwork() && !mNetworkHelper.isUSBNetwork()) {
                    showDialogFragment(DIALOG_MSG_AIRPLANE_MODE);
                    MessageFactory.sendMessage(2, mUIHandler); // hide controller
                    return;
                }
            }
        }

        // Check if network is available
        if (isStreaming() && !isLocalStreaming() && !isNetworkReady()) {
            // The early return leaves the fragment view invisible and nothing opened; the dialog's
            // Settings button can bring the user back with auto-resume kept.
            showDialogFragment(DIALOG_MSG_NO_NETWORK);
            MessageFactory.sendMessage(2, mUIHandler); // hide controller
            return;
        }

        // The player view becomes visible only after both network checks have passed.
        if (null != mFgm) {
            mFgm.getView().setVisibility(View.VISIBLE);
        }

        // Dismiss a previously shown error dialog
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
        }

         // Example: a stream stopped in onStop without going to settings has mbAutoResume false,
         // so resuming shows the center play button and the user starts playback.
         if (mbAutoResume) {
           openvideo(mUri);
         } else {
             MessageFactory.sendMessage(2, mUIHandler); // hide controller
             MessageFactory.sendMessage(6, mUIHandler); // hide waiting cursor
             MessageFactory.sendMessage(3, mUIHandler); // show center button
         }
        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onResume][FINISH]");

        LOG.I(TAG, "onResume(), --");
    }

    @Override
    public void onPause() {
        LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onPause][START]");
        LOG.I(TAG, "onPause()");
        super.onPause();

        // Local files only: playing at position 0 or within 500 of the end counts as instant play
        // next time. Example: duration 60000 and position 59800 leave 200, so the flag is true;
        // position 30000 sets it false.
        if (!isStreaming()) {
            int pos = mIHtcPlayer.getCurrentPosition();
            int duration = mIHtcPlayer.getDuration();

            if (LOG.isDebug()) {
                LOG.D(TAG, "[onPause]: pos = " + pos + "/" + duration);
            }

            if (duration > 0) {
                if ((duration - pos) < 500 || pos == 0) {
                    mbInstancePlay = true;
                } else {
                    mbInstancePlay = false;
                }
            } else {
                if (LOG.isDebug()) {
                    LOG.D(TAG, "[onPause]: IHtcPlayer doesn't ready for check instance play");
                }
            }

            mbAutoResume = true;
        }
        // Releases keep-screen-on and drops any pending hide-controller message.
        setActivityKeepScreenOn(false);
        MessageFactory.removeMessage(2, mUIHandler); // hide controller

        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onPause][FINISH]");
    }

    @Override
    public void onStop() {
        LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onStop][START]");
        LOG.I(TAG, "onStop()");
        super.onStop();

        // Clears any reopen deferred by openvideo, so a close event after stopping does not reopen
        // the video.
        mbNewAfterStop = false;
        // Streams always restart with instant play; auto-resume survives only a trip to network
        // settings, and that flag is used up here.
        if (isStreaming()) {
            mbInstancePlay = true;

            if (mbToSetting) {
                mbAutoResume = true;
                mbToSetting = false;
            } else {
                mbAutoResume = false;
            }
        }

        if (LOG.isDebug()) {
            LOG.D(TAG, "[onStop]: bAutoResume = " + mbAutoResume + ", bInstancePlay = " + mbInstancePlay);
        }

        hideWaitingCursor();
        hideController();

        if (null != mNetworkHelper) {

            mNetworkHelper.stopMonitor();
        }

        // Cancels an APN change request only if one is pending, so a switch started by openvideo
        // does not finish while stopped.
        if (null != mNetworkSwitch && mNetworkSwitch.isAPNSwichRequest()) {
            mNetworkSwitch.stopRequest();

        }

        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onStop][FINISH]");
    }

    @Override
    protected void onDestroy() {
        LOG.I("AutoTest", "[AutoProf](301) [OTHER][ViewVideo][onDestroy][START]");
        LOG.I(TAG, "onDestroy()");
        super.onDestroy();
        // Read by isBeDestroyed on platforms before API 17.
        mbDestroyed = true;
        LOG.I("AutoTest", "[AutoProf](302) [OTHER][ViewVideo][onDestroy][FINISH]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOG.I(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (null != mVideoActionBar) {
            // Portrait gives a transparent action bar and any other orientation an opaque one.
            if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                mVideoActionBar.enableTransparentColor(true);
            } else {
                mVideoActionBar.enableTransparentColor(false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LOG.I(TAG, "onWindowFocusChanged");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "[onActivityResult] requestCode =" + requestCode + ",resultCode="
                    + resultCode);
        }

        // Request 2 finishes the activity. Request 124828 with RESULT_OK and a "data" path passes
        // the path back through setResult, replaces mUri and turns on start-over.
        switch (requestCode) {
        case 2:
            doFinish("close dlna");
            break;

        case 124828:
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("data");
                LOG.I(TAG, "[onActivityResult] Update URI after TRIM = " + path);
                if (null != path) {
                    Intent i = new Intent();
                    i.putExtra("data", path);
                    setResult(RESULT_OK, i);
                    // updateURI only stores the URI; the new file is opened the next time
                    // openvideo runs.
                    updateURI(Uri.parse(path));
                    playerEnableStartOver(true);
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LOG.I(TAG, "onNewIntent");

        if (null != intent) {
            // Each new intent starts as cancelled again until a new onPrepared or onComplete.
            mReturnStatus = RESULT_CANCELED; // Set the Defalut Status to Cancel
            setIntent(intent);
            // A new setup of info needs to refresh
            setup_uri(intent);
            MessageFactory.sendMessage(4, mUIHandler); // hide center button
            if (LOG.isDebug()) {
                LOG.I(TAG, "onNewIntent() New Uri:" + intent.getDataString());
            }
        }

        super.onNewIntent(intent);
        // Suppresses the transition animation for the new intent.
        overridePendingTransition(0, 0);
    }


    /**
     * The description is only logged; the activity finishes with no exit animation.
     */
    public void doFinish(String strDescription) {
        if(null != strDescription){
            if(LOG.isDebug()){
                LOG.I(TAG, "doFinish: " + strDescription);
            }
        }

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Falls back to 0, which onResume treats like ROTATION_0 and so uses a transparent bar.
     */
    private int getRotation() {

        if(null != getWindowManager() && null != getWindowManager().getDefaultDisplay()){
            return getWindowManager().getDefaultDisplay().getRotation();
        }else{
            return 0;
        }
    }
    /**
     * Accepts only a non-empty, even-length array laid out as key, value, key, value. Example: a
     * 4-entry array gives two pairs; a 3-entry array returns null.
     */
    private String[] get_intent_headers(Intent intent){
        String[] headers = intent.getStringArrayExtra("headers");

        if(headers != null && headers.length > 0 && ( (headers.length %2) == 0) ) {
                LOG.D(TAG, "header,  size = " + headers.length);
                // Logs keys only; values are not written to the log.
                for(int i=0; i<headers.length-1 ;i+=2){
                    LOG.D(TAG, "header,  Key = " + headers[i]);
                }
        }else{
             headers = null;
             LOG.D(TAG, "header,  failed");
        }
        return headers;
    }
    /**
     * Player feature Setup and Operations
     */
    private void setup_uri(Intent intent) {
        // For Debug
        Bundle bundle = intent.getExtras();
        // The bundle scan only logs extra keys in debug builds and does not affect playback.
        if (null != bundle) {
            if (LOG.isDebug()) {
                Set<String> KeySet = bundle.keySet();
                LOG.D(TAG, "getIntentData(), ===== Intent's Key elements ===== ");
                for (String s : KeySet) {
                    if (LOG.isDebug()) {
                        LOG.D(TAG, "getIntentData(),  Key = " + s);
                    }
                }
                LOG.D(TAG, "getIntentData(), ================================== ");
            }
        }

        LOG.D(TAG, "setup_uri = " + intent.getData());

        // Headers, URI and mime type are stored before the playlist check below, because
        // isStreaming reads mUri.
        mHeaders = get_intent_headers(intent);

        updateURI(intent.getData());
        mMimeType = intent.getType();

        // Playlist mode is considered only for a local item opened by the album caller and when
        // isSupportPlayListMode agrees.
        if (null != mUri && !isStreaming() && isCallFromAlbum() && isSupportPlayListMode()) {
            playerEnablePlayListMode(true);
        }

        mbNotSeekable = intent.getBooleanExtra("not_seekable", false);
        if (mbNotSeekable) {
            if (LOG.isDebug()) {
                LOG.D(TAG, "setup_uri(), NotSeekable flag from intent = " + mbNotSeekable);
            }
        }

        // Every intent read restarts from its own position, or 0, with instant play and
        // auto-resume on.
        miPosition = intent.getLongExtra("position", 0);
        mbInstancePlay = true;
        mbAutoResume = true;
    }

    /**
     * Each player* setter follows one pattern: the value goes in a Bundle under the same tag used
     * as the property name, and nothing happens without a player.
     */
    private void playerSetupInstantPlay(boolean flag) {
        // Setup the Instant play
        Bundle bData = new Bundle();
        bData.putBoolean("TAG_INSTANT_PLAY", flag);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_INSTANT_PLAY", bData);
        }
    }

    private void playerEnableStartOver(boolean flag) {
        Bundle bData = new Bundle();
        bData.putBoolean("TAG_VIDEO_START_OVER", flag);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_VIDEO_START_OVER", bData);
        }
    }

    private void playerDisableSeekbar() {
        // setProperty
        if (null != mIHtcPlayer) {
            // The empty bundle carries no value; the tag alone asks for the seek bar to be
            // disabled.
            mIHtcPlayer.setProperty("TAG_FORCE_DISABLE_SEEKBAR", new Bundle());
        }
    }

    private void playerDisableAutoDLNA(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_DISABLE_AUTO_DLNA", flag);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_DISABLE_AUTO_DLNA", bundle);
        }
    }

    private void playerSetParental(String country, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("parental_country", country);
        bundle.putInt("parental_setting", value);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_PARENTAL_SETTING", bundle);
        }
    }

    private void playerStreamingSeekTo(boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_RTSP_SEEK_BEFORE_PREPARED", flag);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_RTSP_SEEK_BEFORE_PREPARED", bundle);
        }
    }

    private void playerEnablePlayListMode(boolean flag) {
        // Checked again here, so a caller that forgets the support check cannot enable playlist
        // mode.
        if (isSupportPlayListMode()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("TAG_PLAYLIST_MODE", flag);

            if (null != mIHtcPlayer) {
                mIHtcPlayer.setProperty("TAG_PLAYLIST_MODE", bundle);
            }
        }
    }

    private void playerCaptureNoSave() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TAG_CAPTURE_NO_SAVE", true);
        if (null != mIHtcPlayer) {
            mIHtcPlayer.setProperty("TAG_CAPTURE_NO_SAVE", bundle);
        }
    }

    /**
     * True only when a caller exists and its package equals a fixed album package name, ignoring
     * case.
     */
    private boolean isCallFromAlbum() {
        return ((mCallingActivity != null)
                && "com.htc.album".equalsIgnoreCase(mCallingActivity.getPackageName()));
    }

    /**
     * All three conditions must hold: Constants.isCMCC() is true, the video is not a stream, and
     * the player reports "isSupport" true for TAG_PLAYLIST_MODE. A missing result bundle counts as
     * unsupported.
     */
    private boolean isSupportPlayListMode() {
        boolean supported = false;
        if (Constants.isCMCC()) {
            if (!isStreaming() && mIHtcPlayer != null) {
                Bundle result = mIHtcPlayer.getProperty("TAG_PLAYLIST_MODE");
                if (null != result) {
                    supported = result.getBoolean("isSupport", false);
                }
            }
        }
        return supported;
    }

    private void playerSetupMoreItem(){
    }

    /**
     * Opens mUri only when the player exists, the URI is non-null and the player state is 0;
     * otherwise it logs, and a non-idle state defers to onPlayerClose.
     */
    private void openvideo(Uri uri) {
        LOG.I(TAG, "openvideo()");

        if (null == mIHtcPlayer) {
            LOG.I(TAG, "openvideo() mIHtcPlayer == null");
        } else if (null == uri) {
            LOG.I(TAG, "openvideo() uri == null");
        } else if (mIHtcPlayer.getState() != 0) {
            // Player is not idle: set mbNewAfterStop so that openvideo is
            // called again in onPlayerClose
            LOG.I(TAG, "openvideo() mIHtcPlayer.getState() = " + mIHtcPlayer.getState());
            LOG.I(TAG, "openvideo() skip to onClosed");
            // Only onPlayerClose reads this, so the open is retried after the current session
            // closes.
            mbNewAfterStop = true;

        } else {
            // Clearing it first keeps a stale deferral from reopening the video on the next close
            // event.
            mbNewAfterStop = false; // reset this to false after new is done

            playerSetupInstantPlay(mbInstancePlay);

            playerSetupMoreItem();

            // A not-seekable video always starts at 0; otherwise miPosition is used when
            // non-negative, and a negative value sends no seek.
            if (mbNotSeekable) {
                mIHtcPlayer.seekTo(0);
            } else if (miPosition >= 0 && !mbNotSeekable) {
                mIHtcPlayer.seekTo((int)miPosition);
            }

            // Disable auto DLNA mechanism.
            playerDisableAutoDLNA(true);

            // / Customization for RTSP streaming play
            if (isStreaming()) {
                // Seek-before-prepared for streams is enabled only above API 17.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    playerStreamingSeekTo(true);
                }
                // On mobile data, if NetworkSwitch says the APN must change, the open stops here;
                // mNetworkReceiver then posts START_ACTIVITY, whose handler calls doOpenVideo
                // whatever switch result is reported.
                if (isStreaming() && isUseMobileNetwork() && mNetworkHelper != null) {
                    // get the current mobile network's type. see the definition in
                    // TelephonyManager
                    int iNetworkType = mNetworkHelper.getMobileNetworkType();

                    if (null != mNetworkSwitch && mNetworkSwitch.isNeedChangeApn(mUri, iNetworkType)) {
                        MessageFactory.sendMessage(5, mUIHandler); // show waiting cursor
                        MessageFactory.sendMessage(2, mUIHandler); // hide controller
                        LOG.D(TAG, "openVideo() current iNetworkType = " + iNetworkType);
                        LOG.D(TAG, "openVideo() current apn = " + mNetworkSwitch.getActiveAPN());
                        LOG.D(TAG, "openVideo() current apn type = " + mNetworkSwitch.getActiveNetworkType());
                        mNetworkSwitch.startRequest(mUri, iNetworkType);
                        return;
                    }
                }
            }

            doOpenVideo();
        }
    }

    /**
     * Sets the data source for mUri: streams get a header map built from mHeaders plus the mime
     * type, and local items get null headers. Example: headers {"Cookie","a=1"} and mime
     * "video/mp4" give {Cookie=a=1, x-htc-mimetype=video/mp4}.
     */
    private void doOpenVideo() {
        LOG.I(TAG, "doOpenVideo()");

        Uri uri = mUri;
        if (isStreaming()) {

            HashMap<String, String> headers = new HashMap<String, String>();
            if(mHeaders != null && mHeaders != null && mHeaders.length > 0 && ( (mHeaders.length %2) == 0) ) {
                    LOG.D(TAG, "header,  size = " + mHeaders.length);
                    // Steps by two so that i is always a key and i+1 its value; the even-length
                    // check above keeps i+1 in range.
                    for(int i=0; i<mHeaders.length-1 ;i+=2){
                        String key =  mHeaders[i];
                        String values = mHeaders[i+1];
                        headers.put(key, values);
                    }
            }

            // An empty or null mime type leaves the x-htc-mimetype header out.
            if (null != mMimeType && mMimeType.length() > 0) {
                headers.put("x-htc-mimetype", mMimeType);

                if (LOG.isDebug()) {
                    LOG.D(TAG, "header: x-htc-mimetype = " + mMimeType);
                }
            } else {
                LOG.D(TAG, "can not set x-htc-mimetype due to mimetype is empty");
            }
            mIHtcPlayer.setDataSource(uri, headers);
        } else {
            mIHtcPlayer.setDataSource(uri, null);
        }

        // Setup parental setting.
        if (msParentalCountry != null && miParentalSetting > 0) {
            playerSetParental(msParentalCountry, miParentalSetting);
        }

        if (mbNotSeekable) {
            LOG.D(TAG, "openvideo(), disable SeekBar.");
            playerDisableSeekbar();

        }

        // Streams show the waiting cursor and a connecting text until later events replace them;
        // local items hide the secondary text.
        if (isStreaming()) {
            MessageFactory.sendMessage(5, mUIHandler); // show waiting cursor
            MessageFactory.sendMessage(2, mUIHandler); // hide controller

            if (null != mVideoActionBar) {
                mVideoActionBar.enableSecondaryText(true);
                mVideoActionBar.setSecondaryText(R.string.streamplayer_text_connecting);
            }
        } else {
            if (null != mVideoActionBar) {
                mVideoActionBar.enableSecondaryText(false);
            }
        }
        // Keep-screen-on is turned off again by onPrepared, onPlayerPause, onError and onPause.
        setActivityKeepScreenOn(true);
    }

    private boolean isRTSP(Uri uri) {
        if (null != uri) {
            String scheme = uri.getScheme();
            if (null != scheme) {
                if ("rtsp".equalsIgnoreCase(scheme)) {
                    return true;
                } else if ("http".equalsIgnoreCase(scheme)
                        | "https".equalsIgnoreCase(scheme)) {
                    int index = uri.toString().indexOf("sdp");
                    if (index > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs on message 14 with the new system UI visibility; a missing int reads as 0 and counts as
     * the navigation bar showing.
     */
    private void doUpdateSystemUI(Message msg){
        int iPosition = 0;
        int visibility = msg.getData().getInt("int", iPosition);

        LOG.I(TAG, "doUpdateSystemUI(), visibility =  " + visibility);

    	// Bar shown: cancel the delayed hide and show the controller, unless a volume key or
    	// bottom dialog asked to suppress it.
    	if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0){
            LOG.I(TAG, "doUpdateSystemUI(), NaviBar is Showing");

            if(null != mUIHandler){
            	mUIHandler.removeCallbacks(mDelayHideController);
            }

            if(!mbNotShowController){
                LOG.I(TAG, "doUpdateSystemUI(), NotShowController is False, Show Controller");
                showController();
                resetControllerTimeout();
            }else{
                LOG.I(TAG, "doUpdateSystemUI(), NotShowController is True, Not show Controller");
            }
        }else{
           LOG.I(TAG, "doUpdateSystemUI(), NaviBar is Hiding");

           if(null != mUIHandler){
               // Bar hidden: the controller hides after 150, and this is cancelled if the bar
               // shows again first.
               mUIHandler.postDelayed(mDelayHideController, 150);
           }
        }

        // Suppression lasts for one visibility change only, since the flag is cleared every time.
        setNotShowControllerFlag(false); // reset to false
    }



    /**
     * Starts playback from the center button or the play key; openvideo may still defer if the
     * player is not idle.
     */
    private void clickPlayButton() {
        openvideo(mUri);
        MessageFactory.sendMessage(4, mUIHandler); // hide center button
        LOG.I(TAG, "clickPlayButton");
    }


    /**
     * Player events handler
     */
    private void onBuffering(Bundle bundle) {
        // Only RTSP streams show buffering progress; percent comes from "int2", 0 shows the text
        // with no number, and negative values change nothing. Example: 45 gives the buffering
        // string with 45 followed by "%".
        String text;
        int percent = bundle.getInt("int2");

        if (isStreaming() && (null != mVideoActionBar)) {
            if (isRTSP(mUri)) {
                if (percent >= 0) {
                    if (percent == 0) {
                        text = getString(R.string.streamplayer_text_buffering, "");
                    } else {
                        text = getString(R.string.streamplayer_text_buffering, percent) + "%";
                    }
                    mVideoActionBar.setSecondaryText(text);
                }
            }
        }
    }

    private void onPrepared(Bundle bundle) {
        LOG.I(TAG, "onPrepared");

        if (null != mIHtcPlayer) {
            MessageFactory.sendMessage(6, mUIHandler); // hide waiting cursor
        }

        mReturnStatus = RESULT_OK;

        // The media picker is built on a background thread once, so next and previous do nothing
        // until it exists.
        if (isCallFromAlbum() && isSupportPlayListMode()) {
            if (mMediaPicker == null) {
                postToBackGround(new Runnable() {
                    @Override
                    public void run() {
                        mMediaPicker = new MediaPickerHelper(ViewVideo.this, mUri);
                    }
                }, "playlist");
            }
        }

        if (isStreaming() && null != mVideoActionBar) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_connecting);
        }
        // Starts the 5000 hide timer and releases keep-screen-on.
        resetControllerTimeout();
        setActivityKeepScreenOn(false);
    }

    private void onComplete(Bundle bundle) {
        LOG.I(TAG, "onComplete");
        mReturnStatus = RESULT_OK;
        // Finishes the activity as soon as playback completes.
        doFinish("playback complete");
    }

    private void onError(Bundle bundle) {
        LOG.W(TAG, "onError");
        if (null == bundle) {
            LOG.W(TAG, "onError: Can not show error msg due to null bundle");
            return;
        }

        // A missing key reads as -999, which no case matches, so it falls to the connect-failed
        // dialog.
        int nFramework_err = bundle.getInt("framework_err", -999);
        int nImplement_err = bundle.getInt("impl_err", -999);
        LOG.W(TAG, "onError(" + nFramework_err + "," + nImplement_err + ")");
        if (LOG.isDebug()) {
            LOG.D(TAG, "[onError]: nFramework_err =" + nFramework_err +
                ", nImplement_err=" + nImplement_err);
        }
        mReturnStatus = RESULT_CANCELED;

        setActivityKeepScreenOn(false);
        MessageFactory.sendMessage(6, mUIHandler); // hide waiting cursor

        // Mapping: -1999 connect timeout, -1101 parental, -1100 or -1010 not supported, -1003 to
        // -1001 timed out, anything else connect failed; each dialog's OK or cancel finishes the
        // activity.
        switch (nImplement_err) {

        case -1999:
            showDialogFragment(DIALOG_MSG_CONNECT_TIMEOUT);
            break;

        case -1101:
            showDialogFragment(DIALOG_MSG_PARENTAL_ERROR);
            break;

        case -1100:
        case -1010:
            showDialogFragment(DIALOG_MSG_NOT_SUPPORT);
            break;

        case -1003:
        case -1002:
        case -1001:
            showDialogFragment(DIALOG_MSG_TIMED_OUT);
            break;

        default:
            showDialogFragment(DIALOG_MSG_CONNECT_FAILED);
            break;
        }
    }

    private void onInfo(Bundle bundle) {
        String title = bundle.getString("meta_title");
        // The info code comes from "int2"; only 701 and 702 change the status text, and a
        // "meta_title" in any info event replaces the title.
        int i = bundle.getInt("int2");
        if (LOG.isDebug()) {
            LOG.I(TAG, "onInfo what = " + i);
        }

        switch (i) {
            case 701: // buffering start
                if (mVideoActionBar != null) {
                    mVideoActionBar.setSecondaryText(R.string.dlna_controller_state_buffering);
                    // Removing the pending hide message keeps the controller up while buffering.
                    MessageFactory.removeMessage(2, mUIHandler); // hide controller
                }
                break;
            case 702: // buffering end
                if (mVideoActionBar != null) {
                    // After buffering, player state 2 shows the playing text and state 4 the
                    // paused text; other states keep the buffering text.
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

        if (null != title) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "onInfo title = " + title);
            }

            if (mVideoActionBar != null) {
                mVideoActionBar.setTitle(title);
            }
        }
    }

    private void onPlay(Bundle bundle) {
        LOG.I(TAG, "onPlay");
        if (isStreaming() && (null != mVideoActionBar)) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_playing);
        }
    }

    private void onPlayerPause(Bundle bundle) {
        LOG.I(TAG, "onPlayerPause");
        setActivityKeepScreenOn(false);
        if (isStreaming() && (null != mVideoActionBar)) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_pause);
        }
    }

    private void onPlayerStop(Bundle bundle) {
        LOG.I(TAG, "onPlayerStop");
        if (isStreaming() && (null != mVideoActionBar)) {
            mVideoActionBar.setSecondaryText(R.string.streamplayer_text_stop);
            // With no known duration, show the center play button again
            int mDuration = mIHtcPlayer.getDuration();
            if (mDuration == 0) {
                MessageFactory.sendMessage(3, mUIHandler); // show center button
                MessageFactory.sendMessage(2, mUIHandler); // hide controller
            }
        }
    }


    /**
     * Runs after the player closes and acts on the first pending flag in the order next, previous,
     * new open.
     */
    private void onPlayerClose(Bundle bundle) {
        LOG.I(TAG, "onPlayerClose");
        if (mbNextAfterStop) {
            doNextVideo();
        } else if (mbPreviousAfterStop) {
            doPreviousVideo();
        } else if (mbNewAfterStop) {
            openvideo(mUri);
        }
    }

    /**
     * Cancels pending show and hide messages first, so only the toggle chosen here takes effect.
     */
    private void onTouchEvent(Bundle bundle) {
        MessageFactory.removeMessage(2, mUIHandler); // hide controller
        MessageFactory.removeMessage(1, mUIHandler); // show controller

        if(mVideoActionBar != null){
            if(mVideoActionBar.isShowing()){
                LOG.D(TAG, "onTouchEvent() hide");
                // At non-normal speed a tap leaves a visible controller up.
                if(miVideoSpeed == 0){
                	MessageFactory.sendMessage(2, mUIHandler);
                }
            }else{
                LOG.D(TAG, "onTouchEvent() show");
                // A stream must reach player state 1 or above before a tap can show the
                // controller; local items always can.
                if(!isStreaming() || mIHtcPlayer.getState() >= 1) {
                    MessageFactory.sendMessage(1, mUIHandler);
                    resetControllerTimeout();
                }
            }
        }
    }

    private void onControllerSelect(Bundle bundle){
        LOG.D(TAG, "onControllerSelect() ");
        resetControllerTimeout();
    }

    /**
     * Always stores the support flag and resource, defaulting to false and 0, but applies them
     * only after prepareActionBar has run.
     */
    private void onBeats(Bundle bundle){

        mbIsBeatsSupported = bundle.getBoolean("beats_indicator_is_support", false);
        miBeatsLogoResourceID = bundle.getInt("beats_indicator_resource", 0);

        if (LOG.isDebug()) {
            LOG.D(TAG, "onBeats(), Beats Supported = " + mbIsBeatsSupported + " , LogoResourceID = " + miBeatsLogoResourceID);
        }

        if (mbIsActionBarPrepared) {
            setActionBarBeatsLogo(mbIsBeatsSupported, miBeatsLogoResourceID);
        } else {
            LOG.D(TAG, "onBeats(), ActionBar is Not Prepared. Don't set Beats Logo");
        }
    }

    /**
     * A "clean_frame" of true cancels any pending background removal and paints the window black;
     * false schedules removal of the window background after "clean_frame_delay", but only while
     * the controller is hidden.
     */
    private void onCleanFrameBuffer(Bundle bundle) {

    	if(null != bundle){
    		boolean bIsClean = bundle.getBoolean("clean_frame", false);
    		int delay = bundle.getInt("clean_frame_delay", 0);
    		if (bIsClean) {
    			// 7: hide window background
    			if(mUIHandler.hasMessages(7)){
    				mUIHandler.removeMessages(7);
    			}

    			Window window = getWindow();
                if (null != window) {
                    window.setBackgroundDrawableResource(R.color.black);
                }

                LOG.D(TAG, "onCleanFrameBuffer() Clean AP frame buffer");
    		}else{
    			if (mVideoActionBar != null && mVideoActionBar.isShowing()) {
    				LOG.D(TAG, "onCleanFrameBuffer() Controller still showing");
    			} else {
    			    // Any earlier message 7 is removed first so only one background removal is
    			    // pending.
    			    if(mUIHandler.hasMessages(7)){
    			        mUIHandler.removeMessages(7);
    			    }

    				MessageFactory.sendMessageDelay(7, mUIHandler, delay);
    				LOG.D(TAG, "onCleanFrameBuffer() Set AP backgournd NULL");
    			}
    		}
    	}

    }

    /**
     * Event and message handler that need to sync states
     */
    private void onNextVideo(Bundle bundle) {
        // Needs the media picker, player state 1 or above, and no switch already pending; the
        // player is stopped and doNextVideo runs from the close event.
        LOG.D(TAG, "onNextVideo");
        if (null != mMediaPicker) {
            if (null != mIHtcPlayer) {
                int state = mIHtcPlayer.getState();
                if (state >= 1) {
                    // A second tap before the close event arrives is ignored, because a switch
                    // flag is already set.
                    if (!mbNextAfterStop && !mbPreviousAfterStop) {
                        mIHtcPlayer.stop();
                        synchronized (mSwitchLock) {
                            mbNextAfterStop = true;
                            mbPreviousAfterStop = false;
                            mbNewAfterStop = false;
                        }
                    }
                }
            } else {
                LOG.D(TAG, "onNextVideo failed , no mIHtcPlayer");
            }
        }
    }

    /**
     * Clears its flag under mSwitchLock, loads the picker's next item without headers with
     * start-over and instant play, then makes it mUri.
     */
    private void doNextVideo() {
        LOG.D(TAG, "doNextVideo");
        synchronized (mSwitchLock) {
            mbNextAfterStop = false;
        }

        if (null != mMediaPicker) {
            int index = mMediaPicker.nextIndex();
            Uri uri = mMediaPicker.getContentUri(index);
            mIHtcPlayer.setDataSource(uri, null);
            playerEnableStartOver(true);
            playerSetupInstantPlay(true);
            mUri = uri;
        } else {
            LOG.D(TAG, "doNextVideo failed , no mMediaPicker");
        }
    }

    /**
     * Mirrors onNextVideo for the previous item; doPreviousVideo runs from the close event.
     */
    private void onPreviousVideo(Bundle bundle) {
        LOG.D(TAG, "onPreviousVideo");
        if (null != mMediaPicker) {
            if (null != mIHtcPlayer) {
                int state = mIHtcPlayer.getState();
                if (state >= 1) {
                    if (!mbNextAfterStop && !mbPreviousAfterStop) {
                        mIHtcPlayer.stop();
                        synchronized (mSwitchLock) {
                            mbNextAfterStop = false;
                            mbPreviousAfterStop = true;
                            mbNewAfterStop = false;
                        }
                    }
                }
            } else {
                LOG.D(TAG, "doPreviousVideo failed , no mMediaPicker");
            }
        }
    }

    private void onCameraShot(Bundle bundle) {
        LOG.D(TAG, "onCameraShot");
        // Both paths are only logged.
        String pic_path = bundle.getString("pic_path");
        String video_path = bundle.getString("video_path");
        LOG.D(TAG, "onCameraShot pic_path = " + pic_path );
        LOG.D(TAG, "onCameraShot video_path = " + video_path );
    }

    /**
     * Clears its flag under mSwitchLock, loads the picker's previous item without headers with
     * start-over and instant play, then makes it mUri.
     */
    private void doPreviousVideo() {
        LOG.D(TAG, "doPreviousVideo");
        synchronized (mSwitchLock) {
            mbPreviousAfterStop = false;
        }

        if (null != mMediaPicker) {
            int index = mMediaPicker.preIndex();
            Uri uri = mMediaPicker.getContentUri(index);
            mIHtcPlayer.setDataSource(uri, null);
            playerEnableStartOver(true);
            playerSetupInstantPlay(true);
            mUri = uri;
        } else {
            LOG.D(TAG, "doPreviousVideo failed , no mMediaPicker");
        }
    }

    /**
     * Speed 0 restarts the normal hide timer; any other speed cancels pending show and hide and
     * shows the controller now.
     */
    private void onVideoSpeedChange(Bundle bundle){
        if(null != bundle){
            miVideoSpeed = bundle.getInt("KEY_INT_VIDEO_SPEED", 0);
            if(0 == miVideoSpeed){
                resetControllerTimeout();
            }else{
            	MessageFactory.removeMessage(2, mUIHandler); // hide controller
            	MessageFactory.removeMessage(1, mUIHandler); // show controller
            	MessageFactory.sendMessage(1, mUIHandler);
            }
        }
    }

    /**
     * Helper to deal with response from resume, pause etc
     */

    private boolean isStreaming() {
        // A null URI, or schemes such as file or content, are not streaming, and those skip
        // network checks, headers and status text.
        return null != mUri
                && ("rtsp".equalsIgnoreCase(mUri.getScheme())
                        || "http".equalsIgnoreCase(mUri.getScheme())
                        || "https".equalsIgnoreCase(mUri.getScheme())
                || "dtcp".equalsIgnoreCase(mUri.getScheme()) );

    }

    /**
     * Every dialog is created with cancelOnTouchOutSide false. Its positive button finishes the
     * activity, except the no-network one, which opens settings; an unknown id shows nothing.
     */
    private void showDialogFragment(int id) {
        LOG.W(TAG, "show Dialog id = " + id);

        boolean cancelOnTouchOutSide = false;

        switch (id) {
            case DIALOG_MSG_CONNECT_FAILED:
                 showDialog(R.string.ls_cannot_play_video, R.string.ls_video_cannot_be_played, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener() {

                    @Override
                    public void onPositive() {
                         doFinish("cancel");
                    }

                    @Override
                    public void onNegative() {
                        // do nothing
                    }

                    @Override
                    public void onCancel() {
                         doFinish("cancel");
                    }
                 } );


                break;

            case DIALOG_MSG_CONNECT_TIMEOUT:
                 showDialog(R.string.st_connection_failed, R.string.dialog_error_text_connect_timeout, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener(){

                    @Override
                    public void onPositive() {
                         doFinish("cancel");
                    }

                    @Override
                    public void onNegative() {
                        //do nothing
                    }

                    @Override
                    public void onCancel() {
                         doFinish("cancel");
                    }
                 });
                break;

            case DIALOG_MSG_NO_NETWORK:
                 // The only dialog with a negative button: Settings goes to network settings,
                 // while Cancel or back finishes.
                 showDialog(R.string.st_connection_failed, R.string.ls_application_requires_network, R.string.nn_settings, R.string.va_cancel, cancelOnTouchOutSide, new DialogManager.IDialogListener(){

                    @Override
                    public void onPositive() {
                        doNetworkSetting();
                    }

                    @Override
                    public void onNegative() {
                         doFinish("cancel");
                    }

                    @Override
                    public void onCancel() {
                         doFinish("cancel");
                    }
                 });
                break;

            case DIALOG_MSG_TIMED_OUT:
                 showDialog(R.string.ls_cannot_play_video, R.string.dialog_error_text_connect_failed, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener() {

                    @Override
                    public void onPositive() {
                         doFinish("cancel");
                    }

                    @Override
                    public void onNegative() {
                        //do nothing
                    }
                    @Override
                    public void onCancel() {
                         doFinish("cancel");
                    }
                 });

                 break;

            case DIALOG_MSG_AIRPLANE_MODE:
                 showDialog(R.string.ls_cannot_play_video, R.string.lockscreen_carrier_airplanemode_on, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener() {

                    @Override
                    public void onPositive() {
                         doFinish("cancel");
                    }

                    @Override
                    public void onNegative() {
                        // do nothing
                    }

                    @Override
                    public void onCancel() {
                         doFinish("cancel");
                    }
                 });

                break;

            case DIALOG_MSG_PARENTAL_ERROR:
                showDialog(R.string.ls_cannot_play_video, R.string.dialog_error_parental_check, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener() {


                    @Override
                    public void onPositive() {
                        doFinish("cancel");
                    }

                    @Override
                    public void onNegative() {
                        // do nothing
                    }

                    @Override
                    public void onCancel() {
                        doFinish("cancel");
                    }
                });
                 break;

            case DIALOG_MSG_NOT_SUPPORT:
                    showDialog(R.string.st_warning, R.string.dialog_error_text_not_support, R.string.va_ok,0, cancelOnTouchOutSide, new DialogManager.IDialogListener() {

                        @Override
                        public void onPositive() {
                        doFinish("cancel");
                        }

                        @Override
                        public void onNegative() {
                            // do nothing
                        }

                        @Override
                        public void onCancel() {
                            doFinish("cancel");
                        }
                    });
                     break;
            default:

                break;
        }

        return;
    }
    /**
     * Store the remove message and dialog dismiss
     */
    private void showDialog(int title, int message, int positive, int negative, boolean cancelOnTouchOutSide, DialogManager.IDialogListener listener){
        // Any fragment tagged "dialog" is removed in the same transaction as the new dialog is
        // added, so at most one stays shown.
        FragmentTransaction ft  = getFragmentManager()
           .beginTransaction();
        Fragment prev           = getFragmentManager().
                          findFragmentByTag("dialog");
         if (null != prev){

            ft.remove (prev);

         }

         ft.addToBackStack (null);

         mAlertDialog = DialogManager.AlertDialogFragment.newInstance(title, message, positive, negative, listener, cancelOnTouchOutSide, android.R.drawable.ic_dialog_alert);
         // A failure to show is logged and ignored; mAlertDialog still refers to the new instance.
         try {
            mAlertDialog.show(ft, "dialog");
         } catch (Exception e){
            LOG.W(TAG, e);
         }
    }


    /**
     * Starts the system Settings main screen in a new task; mbToSetting is set only if the launch
     * succeeds, and a missing activity is just logged.
     */
    private void doNetworkSetting() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.Settings");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
            mbToSetting = true;
        } catch (ActivityNotFoundException ae) {
            LOG.I(TAG, ae);
        }
    }

    /**
     * True only when the helper exists, mobile data is usable, and none of Wi-Fi, WiMAX or USB
     * networks is up. Example: Wi-Fi and mobile both up give false.
     */
    private boolean isUseMobileNetwork() {
        boolean useMobile = true;

        if (null != mNetworkHelper) {
            if (!mNetworkHelper.isMobileNetworkOK()) {
                useMobile = false;
            } else if (mNetworkHelper.isWifiNetwork()) {
                useMobile = false;
            } else if (mNetworkHelper.isWimaxOK()) {
                useMobile = false;
            } else if (mNetworkHelper.isUSBNetwork()) {
                useMobile = false;
            }
        } else {
            useMobile = false;
        }

        LOG.I(TAG, "isUseMobileNetwork = " + useMobile);
        return useMobile;
    }

    private boolean isNetworkReady() {
        // False when no helper exists, so only remote streams created one in onCreate.
        return null != mNetworkHelper && mNetworkHelper.isNetworkOK();
    }


    private boolean isLocalStreaming() {
        boolean bLocal = false;
        Uri uri = mUri;
        if (uri != null) {
            String host = uri.getHost();
            if (host != null
                        && (host.compareTo("127.0.0.1") == 0 || host.compareTo("localhost") == 0)) {
                bLocal = true;
            }
        }
        return bLocal;
    }

    private void hideBackground() {
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(null);
        }
    }

    private void showWaitingCursor(){
        if(mIHtcPlayer != null){
            String text = this.getResources().getString(R.string.loading_video);
            mIHtcPlayer.showWaitingCursor(text);
        }
    }

    private void hideWaitingCursor(){
        if(mIHtcPlayer != null){
            mIHtcPlayer.hideWaitingCursor();
        }
    }
    private void hideController() {
        LOG.I(TAG, "hideController");
        // Also drops a pending hide message, since the controller is hidden now.
        MessageFactory.removeMessage(2, mUIHandler); // hide controller

        if (null != mVideoActionBar) {
            mVideoActionBar.hide();
        }

        if(null != mIHtcPlayer) {
            mIHtcPlayer.hideController();
        }
    }

    /**
     * Streams need player state 1 or above; the action bar is prepared on first show, and any
     * pending show message is dropped.
     */
    private void showController(){
        if(!isStreaming() || mIHtcPlayer.getState() >= 1) {
            LOG.I(TAG, "showController");
            MessageFactory.removeMessage(1, mUIHandler); // show controller
            if (null != mVideoActionBar) {
                if (mbIsActionBarPrepared) {
                    mVideoActionBar.show();
                } else {
                    prepareActionBar();
                    mVideoActionBar.show();
                }
            }
            if(null != mIHtcPlayer) {
                mIHtcPlayer.showController();
            }
        }
    }

    private void hideCenterBtn(){
        LOG.I(TAG, "hideCenterBtn");

        // The button is removed from the fragment view and forgotten, so the next showCenterBtn
        // builds a new one.
        if(null != mBtnCenter){
            mBtnCenter.setVisibility(View.GONE);
            if(null != mFgm){
                View root = mFgm.getView();
                if(root instanceof ViewGroup){
                    ((ViewGroup)root).removeView(mBtnCenter);
                }
            }
            mBtnCenter = null;
        }
    }

    private void showCenterBtn(){
        LOG.I(TAG, "showCenterBtn");

        // Built once and centred with RelativeLayout params in the fragment's root view, and only
        // added when that root is a ViewGroup.
        if(null == mBtnCenter && null != mFgm){
            mBtnCenter = new HtcRimButton(this);
            mBtnCenter.setOnClickListener(mCenterOnClickListener);
            mBtnCenter.setBackgroundColor(0); // transparent
            mBtnCenter.setBackgroundResource(R.drawable.common_media_play);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBtnCenter.setLayoutParams(lp);

            View root = mFgm.getView();
            if(root instanceof ViewGroup){
                ((ViewGroup)root).addView(mBtnCenter);
            }
        }

        if(null != mBtnCenter){
            mBtnCenter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing FLAG_FULLSCREEN brings back the status bar, and hideNotificationBar sets it again.
     */
    private void showNotificationBar(){
        LOG.I(TAG, "showNotificationBar");
        Window window = getWindow();
        if(null != window){
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void hideNotificationBar(){
        LOG.I(TAG, "hideNotificationBar");

        Window window = getWindow();
        if(null != window){
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void resetControllerTimeout(){
        // Default hide delay; D-pad keys use 15000 instead.
        final int CONTROLLER_TIMEOUT = 5000;
        resetControllerTimeout(CONTROLLER_TIMEOUT);
    }

    /**
     * Removing before sending keeps only the latest timer. Example: resets at time 0 and 3000 with
     * 5000 hide the controller at 8000, not 5000.
     */
    private void resetControllerTimeout(int delayTime){
        LOG.I(TAG, "resetControllerTimeout");
        MessageFactory.removeMessage(2, mUIHandler); // hide controller
        MessageFactory.sendMessageDelay(2, mUIHandler, delayTime);
    }

    private void setNotShowControllerFlag(boolean flag){
    	LOG.I(TAG, "setNotShowControllerFlag(), " + flag);

        if(mbNotShowController != flag){
            LOG.I(TAG, "setNotShowControllerFlag(" + flag + "->" + mbNotShowController + ")");
            mbNotShowController = flag;
        }
    }

    private boolean mbDestroyed = false;
    /**
     * On API 17 and above this asks the platform; below that it uses the flag set in onDestroy.
     */
    public boolean isBeDestroyed() {
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            return mbDestroyed;
        }
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        // Once destroyed, every key is consumed and nothing else handles it.
        if (isBeDestroyed()) {
            return true;
        }

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if(LOG.isDebug()){
            LOG.D(TAG, "[dispatchKeyEvent], keyCode = " + keyCode + ", action" + action);
        }

        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                {
                    // Back finishes on key down; the matching key up is also consumed.
                    if (action == KeyEvent.ACTION_DOWN) {
                    doFinish("back key");
                    }
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                {
                    if (action == KeyEvent.ACTION_UP) {
                    doFinish("KEYCODE_MEDIA_STOP");
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                {
                    // With a hidden controller, a D-pad key only shows it and is consumed; with it
                    // showing, the hide timer extends to 15000 and the key goes on to the
                    // superclass.
                    if(mVideoActionBar != null){
                        if(!mVideoActionBar.isShowing()){
                            showController();
                            return true;
                        }

                        final int CONTROLLER_TIMEOUT_ACC = 15000;
                        resetControllerTimeout(CONTROLLER_TIMEOUT_ACC);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center and Enter skip the player and go straight to the superclass.
                return super.dispatchKeyEvent(event);

            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                {
               // With a navigation bar, a volume key suppresses the controller for the next system
               // UI change and hides system UI again after 2000.
               if (mIsNavbarExisted) {
                    setNotShowControllerFlag(true);
                    MessageFactory.removeMessage(15, mUIHandler); // hide system UI
                    MessageFactory.sendMessageDelay(15, mUIHandler, 2000);
               }

               if(mIHtcPlayer != null){
                return mIHtcPlayer.dispatchKeyEvent(event);
            		}
            	}
                // fall through

           case KeyEvent.KEYCODE_HEADSETHOOK:
           case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
           case KeyEvent.KEYCODE_MEDIA_PLAY:
                 {
                    // Releasing a play key while the stream's center button is visible acts like
                    // tapping it, and the event is consumed.
                    if (action == KeyEvent.ACTION_UP && isStreaming() && null != mBtnCenter && mBtnCenter.getVisibility() == View.VISIBLE ) {
                         clickPlayButton();
                       return true;
                     }

                     if (mIHtcPlayer != null) {
                         return mIHtcPlayer.dispatchKeyEvent(event);
                     }
                 }
                 break;

            default:
                {
                    if (mIHtcPlayer != null) {
                        // All other keys go to the player when it exists, and to the superclass
                        // otherwise.
                        return mIHtcPlayer.dispatchKeyEvent(event);
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON; it is set when a video opens and cleared on prepared,
     * pause, error and onPause.
     */
    private void setActivityKeepScreenOn(boolean on) {
        Window window = getWindow();
        if (null != window) {

            if (!on) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Guards the three after-stop flags where onNextVideo, onPreviousVideo and the do* methods
     * change them.
     */
    private Object mSwitchLock = new Object();
    private boolean mbNextAfterStop = false;
    private boolean mbPreviousAfterStop = false;
    /**
     * Set by openvideo when the player is not idle and cleared by onStop or the next successful
     * open.
     */
    private boolean mbNewAfterStop = false;
    /**
     * Set by volume keys and onBottomDialogShow, read and reset by doUpdateSystemUI.
     */
    private boolean mbNotShowController = false; // Feature to avoid show the
                                                 // control panel


    private void onBottomDialogShow() {
        // Acts only while the controller is showing: without a navigation bar it hides directly;
        // with one, it suppresses the controller, hides system UI after 2000 and hides the
        // controller on the next main-loop pass.
        if (mVideoActionBar != null && mVideoActionBar.isShowing()) {
            if(!mIsNavbarExisted){
                MessageFactory.sendMessage(2, mUIHandler); // hide controller
            }
            else{
                setNotShowControllerFlag(true);
                MessageFactory.removeMessage(15, mUIHandler); // hide system UI
                MessageFactory.sendMessageDelay(15, mUIHandler, 2000);

               if(null != mUIHandler){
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


    private void postToBackGround(Runnable job, String description) {
        // The job runs through ThreadHelper; it should not touch views.
        ThreadHelper.postToBackGround(job, description);
    }

    private void updateURI(Uri uri){
        // Only stores the URI; nothing is reopened.
        mUri = uri;
    }

    // Handler message that opens the video after the APN switch
    private static final int START_ACTIVITY           = 13;

    // Dialog ids handled by showDialogFragment
    private static final int DIALOG_MSG_CONNECT_FAILED  = 3;
    private static final int DIALOG_MSG_NO_NETWORK      = 4;
    private static final int DIALOG_MSG_TIMED_OUT       = 5;
    private static final int DIALOG_MSG_CONNECT_TIMEOUT = 6;
    private static final int DIALOG_MSG_NOT_SUPPORT     = 8;
    private static final int DIALOG_MSG_AIRPLANE_MODE   = 16;
    private static final int DIALOG_MSG_PARENTAL_ERROR  = 23;

    /**
     * Compares the usable display size with the real size, and any difference means a navigation
     * bar. Example: real 1080x1920 and usable 1080x1776 give true. If the display cannot be read,
     * true is returned and cached.
     */
    private boolean hasNavigationBar(){
        boolean bResult;
    	// A cached value skips measuring; the cache is static and is never cleared.
    	if(null != mbHasNavBar){
    		bResult = mbHasNavBar;
    		if(LOG.isDebug()){
    			LOG.D(TAG, "hasNavigationBar(), Static result = " + bResult);
    		}
    	}else{

            bResult = true;
        Point size = new Point();
	    Point realSize = new Point();
	    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // A navigation bar makes the usable size smaller than the real size
        if (null != windowManager && null != windowManager.getDefaultDisplay()) {
            windowManager.getDefaultDisplay().getSize(size);
            windowManager.getDefaultDisplay().getRealSize(realSize);

            if (size.equals(realSize)) {
                bResult = false;
            } else {
                bResult = true;
            }

        } else {
            LOG.W(TAG, "hasNavigationBar(), Can't get the correct result,"
                  + " WindowManager or wm.getDefaultDisplay() is null!. Default Result is True");
        }

    		if(LOG.isDebug()){
    			LOG.D(TAG, "hasNavigationBar(), " + bResult);
    		}

    		mbHasNavBar = bResult;
    	}
        return bResult;
    }

    /**
     * Back and up both finish the activity; the output and close buttons do nothing here.
     */
    private IActionBarListener mActionBarListener = new IActionBarListener() {

        @Override
        public void onOutputButtonClick() {
            if (LOG.isDebug()){
                LOG.I(TAG, "onOutputButtonClick");
            }
        }

        @Override
        public void onBackUpClick() {
            doFinish("app icon");
        }

        @Override
        public void onCloseButtonClick() {
            // do nothing
        }
    };

    private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
             clickPlayButton();
        }
    };

    /**
     * Any pending message 14 is replaced with the newest visibility, so doUpdateSystemUI only sees
     * the latest change.
     */
    private View.OnSystemUiVisibilityChangeListener mOnSystemUiListener = new View.OnSystemUiVisibilityChangeListener(){
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            LOG.I(TAG, "onSystemUiVisibilityChange(), visibility=  " + visibility);

            MessageFactory.removeMessage(14, mUIHandler); // update system UI
            MessageFactory.sendMessageWithInt(14, visibility, mUIHandler);
        }
    };


    /**
     * Built with the no-argument Handler constructor on the creating thread, so every message
     * below runs on that thread's looper, the activity's main thread.
     */
    private final Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_SHOW_CONTROLLER");

                // If the navigation bar is hidden, message 1 only shows the bar; the controller
                // then follows through doUpdateSystemUI.
                if(mIsNavbarExisted && !getNavVisibility()){
                    setNavVisibility(true);
                }else{
                    showController();
                }

                break;

            case 2:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_CONTROLLER");

                // With a navigation bar, message 2 hides the bar, and the controller is hidden 150
                // later by doUpdateSystemUI.
                if(mIsNavbarExisted){
                    setNavVisibility(false);
                }else{
                    hideController();
                }
                break;

            case 3:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_SHOW_CENTERBTN");
                showCenterBtn();
                break;

            case 4:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_CENTERBTN");
                hideCenterBtn();
                break;

            case 5:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_SHOW_WAITING");
                showWaitingCursor();
                break;

            case 6:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_WAITING");
                hideWaitingCursor();
                break;

            case 7:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_WINDOW_BKG");
                hideBackground();
                break;

            case 8:
              LOG.D(TAG, "[UIHandler]: UI_ACTION_SHOW_NOTIFICATIONBAR");
              showNotificationBar();
              break;

            case 9:
              LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_NOTIFICATIONBAR");
              hideNotificationBar();
              break;

            case 1001:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_TEST_FINISH");
                doFinish("Test only one hour for live streaming.");
                break;

            case START_ACTIVITY:
                // Posted by mNetworkReceiver after an APN switch and finishes the open that
                // openvideo paused.
                doOpenVideo();
                break;

            case 14:
                LOG.D(TAG, "[UIHandler]: UI_ACTION_UPDATE_SYSTEMUI");
                doUpdateSystemUI(msg);
                break;

            case 15:
                // Message 15 hides the navigation bar only if it is showing, so repeated volume
                // keys do not re-send the flags.
                if(mIsNavbarExisted && getNavVisibility()){
                    LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_SYSTEMUI");
                    setNavVisibility(false);
                }else{
                    LOG.D(TAG, "[UIHandler]: UI_ACTION_HIDE_SYSTEMUI skip");
                }
                break;

            default:
                if(LOG.isDebug()){
                    LOG.D(TAG, "UIHandler: UI_ACTION_UNKNOWN(" + msg.what + ")");
                }
                break;
            }
        }
    };


    /**
     * Posted by doUpdateSystemUI when the navigation bar hides, and removed if the bar shows again
     * within 150.
     */
    private Runnable mDelayHideController  = new Runnable(){
        @Override
        public void run() {
            hideController();
        }
    };

    private final NetworkSwitch.IConnectivityReceiver mNetworkReceiver = new NetworkSwitch.IConnectivityReceiver() {

        @Override
        public void onAPNSwitched(boolean result) {
            // The switch result is not checked; the open goes ahead either way.
            MessageFactory.sendMessage(START_ACTIVITY, mUIHandler);
        }
    };

    /**
     * For a remote stream, airplane mode stops the player and shows the airplane mode dialog;
     * local items and local streams are left alone.
     */
    private final NetworkCheck.INetworkReceiver mINetworkReceiver = new NetworkCheck.INetworkReceiver() {
        @Override
        public void onAirPlaneMode() {
            if (mIHtcPlayer != null) {
                if (isStreaming() && !isLocalStreaming()) {
                    mIHtcPlayer.stop();
                    showDialogFragment(DIALOG_MSG_AIRPLANE_MODE);
                }
            }
        }
    };

    /**
     * Maps player event numbers to the on* handlers; seek-complete and size-change events are only
     * logged, and unknown numbers are logged in debug builds.
     */
    private final IHtcPlayerAPI.OnEventListener mOnEventListener = new IHtcPlayerAPI.OnEventListener() {
        @Override
        public void onEvent(int nType, Bundle bundle) {
            switch (nType) {
            case 4:
                LOG.D(TAG, "[onEvent]: EVENT_PREPARED");
                onPrepared(bundle);
                break;

            case 8:
                LOG.D(TAG, "[onEvent]: EVENT_CONTROLLER_SELECTE");
                onControllerSelect(bundle);
                break;

            case 1:
                LOG.D(TAG, "[onEvent]: EVENT_COMPLETION");
                onComplete(bundle);
                break;

            case 11:
                LOG.D(TAG, "[onEvent]: EVENT_PAUSE");
                onPlayerPause(bundle);
                break;

            case 12:
                LOG.D(TAG, "[onEvent]: EVENT_STOP");
                onPlayerStop(bundle);
                break;

            case 13:
                LOG.D(TAG, "[onEvent]: EVENT_CLOSE");
                onPlayerClose(bundle);
                break;

            case 10:
                LOG.D(TAG, "[onEvent]: EVENT_PLAY");
                onPlay(bundle);
                break;

            case 0:
                onBuffering(bundle);
                break;

            case 3:
                LOG.D(TAG, "[onEvent]: EVENT_INFO");
                onInfo(bundle);
                break;
            case 2:
                LOG.D(TAG, "[onEvent]: EVENT_ERROR");
                onError(bundle);
                break;

            case 5:
                LOG.D(TAG, "[onEvent]: EVENT_SEEK_COMPLETE");
                break;

            case 6:
                LOG.D(TAG, "[onEvent]: EVENT_VIDEO_SIZE_CHANGED");
                break;
            case 7:
                LOG.D(TAG, "[onEvent]: EVENT_TOUCHSCREEN");
                onTouchEvent(bundle);
                break;

            case 22:
                LOG.D(TAG, "[onEvent]: EVENT_UPDATE_BEATS_INDICATOR");
                onBeats(bundle);
                break;

            case 26:
                LOG.D(TAG, "[onEvent]: EVENT_BOTTOM_DIALOG_SHOW");
                onBottomDialogShow();
                break;
            case 15:
                LOG.D(TAG, "[onEvent]: EVENT_CLEAN_FRAME_BUFFER");
                onCleanFrameBuffer(bundle);
                break;

            case 31:
                LOG.D(TAG, "[onEvent]: EVENT_CLICK_NEXT_VIDEO");
                onNextVideo(bundle);
                break;

            case 32:
                LOG.D(TAG, "[onEvent]: EVENT_CLICK_PREVIOUS_VIDEO");
                onPreviousVideo(bundle);
                break;

            case 37:
                LOG.D(TAG, "[onEvent]: EVENT_CAMERA_SHOT");
                onCameraShot(bundle);
                break;

            case 25:
                LOG.D(TAG, "[onEvent]: EVENT_VIDEO_SPEED_CHANGE");
                onVideoSpeedChange(bundle);
                break;

            default:
                if(LOG.isDebug()){
                    LOG.D(TAG, "[onEvent]: EVENT_UNKNOWN(" + nType + ")");
                }
                break;
            }
        }
    };
}
