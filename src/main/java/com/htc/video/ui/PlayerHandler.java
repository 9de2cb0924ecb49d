/*
 * Runs a media player on the looper given to the constructor. Callers post integer-coded messages
 * to this Handler, and handleMessage sends each one to an action method, so creating, preparing,
 * playing, pausing, seeking, subtitle handling and releasing happen one at a time on that thread.
 * Player callbacks arrive through the MediaPlayerListener methods and update the PlayerState,
 * which is fetched from the fragment on each use. Outcomes go to the UI handler as message 15 with
 * a notification code. Message 6 builds the player, onPrepared adds sound effects and headset and
 * HDMI monitors, and message 5 tears them down.
 */
package com.htc.video.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;

import com.drarevio.mercury.R;
import com.drarevio.mercury.util.ApiLevels;
import com.drarevio.mercury.util.IOUtils;
import com.htc.video.util.HtcMediaPlayers;
import com.htc.video.util.TimedTextList;
import com.htc.video.videowidget.common.Constants;
import com.htc.video.videowidget.videoview.MessageFactory;
import com.htc.video.videowidget.videoview.utilities.HdmiHelper;
import com.htc.video.videowidget.videoview.utilities.HeadSetHelper;
import com.htc.video.videowidget.videoview.utilities.PlayerState;
import com.htc.video.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.video.wrap.ClosedCaption;
import com.htc.video.wrap.HtcTrickModeMediaPlayer;
import com.htc.video.wrap.HtcWrapMediaPlayer;

import hugo.weaving.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The MediaPlayerListener methods read and write the same fields as the message actions, and
 * nothing here locks them, so the thread each one runs on matters when changing either side.
 */
class PlayerHandler extends Handler implements MediaPlayerListener {

    /**
     * Receives plug events from mHeadsetPlugListener and mHdmiPlugListener, which only fire once
     * createSoundEffect has started the headset and HDMI monitors.
     */
    public interface IHeadsetStateChangeListener {
        void onHeadsetChange();

        void onHDMIChange(boolean isPlugged);
    }

    /**
     * Receives subtitle results: whether a track-selection action found a timed-text track, timed
     * text strings, and closed-caption data passed on by OnClosedCaptionHandler. An empty string
     * means the shown text should be cleared.
     */
    public interface ISubtitleListener {

        void onSubtitleParsed(boolean success);

        void onSubtitleStreamReady(byte[] byteArraySubStr);

        void onLogo(ClosedCaption cc);

        void onLanguageList(List listLanguage);

        void onRegionList(List listRegion);

        void onSubtitleChange(ClosedCaption cc);

        void onSubtitleChange(String subStr);
    }

    /*  --------------------  private variables  ---------------------- */

    private HtcTrickModeMediaPlayer mMediaPlayer = null;
    /**
     * Target of every UI notification, sent as message 15, and also passed to each new player in
     * actionCreate; updateUiNotificationWith2IntString drops its message when this is null.
     */
    private Handler mUIHandler = null;
    /**
     * Source of the Activity and PlayerState on every lookup; when it is null those lookups return
     * null and the actions that need a state skip their work.
     */
    private PlayerFragment mFragment = null;
    /**
     * Display attached in actionCreate; it has to be set before message 6 runs to reach the new
     * player, and actionWaitSurface keeps polling until it is non-null unless the clip type is 0.
     */
    private SurfaceHolder mSurfaceHolder = null;
    private AudioManager mAudioManager = null;
    private SoundEffectHelperEx mSoundEffectHelper = null;
    /**
     * View found under R.id.txt_container at construction and given to the player as the subtitle
     * anchor for HLS sources; it stays null if the fragment had no view at that time.
     */
    private Object mRoot = null;

    /**
     * Passed to each new SoundEffectHelperEx and checked by notifyAudioFlinger, where the value 2
     * suppresses the VIDEO_PLAYBACK parameter.
     */
    private int mDefaultHtcEnhancer = 1;

    // false while a blocking player call is in progress
    private boolean isIdle = true;
    /**
     * True from actionBeforeSeek until the end of actionAfterSeek; while it is true,
     * onSeekComplete leaves out the position report for local clips.
     */
    private boolean mIsSeekingByUser = false;
    /**
     * Set and cleared by the buffering start and end codes in onInfo, and cleared again by
     * resetSetting when the player is released.
     */
    private boolean mIsBuffering = false;
    /**
     * Guard shared by selectTextTrack and deSelectTextTrack so each one only acts when the track
     * is in the opposite state; clearing it directly forces the next selectTextTrack through.
     */
    private boolean mIsTextSet = false;

    /**
     * Whether this handler believes it holds audio focus; requestAudioFocus only acts while it is
     * false, abandonAudioFocus only while it is true, and the focus listener updates it on gain
     * and loss.
     */
    private boolean mHasAudioFocus = false;

    private int mRetryCountWhileError = 0;
    /**
     * Wall-clock milliseconds given through setStartPlaybackTime, used by onError to measure how
     * soon after start an error arrived. Left at 0, that interval equals the full current time, so
     * the early-error retry never applies.
     */
    private long mStartPlaybackTime = 0;

    // check value return from MM invoke function
    private int mFunctionCheckInvokeReturn = -1;
    /**
     * Records the track index each external subtitle path was added as, so actionSubtitleAdd can
     * reselect a file it already added instead of adding it again.
     */
    private final TimedTextList mTimedTextList;

    /*  --------------------  event listener  ---------------------- */

    private final MediaPlayerListenerOwner mMediaPlayerListenerOwner;
    /**
     * InvocationHandler given to setOnClosedCaptionListener on each new player; it routes caption
     * callbacks by method name.
     */
    private final OnClosedCaptionHandler mClosedCaptionListener;
    /**
     * Attached to the player each time selectTextTrack selects a track; it is null below API 16,
     * where the subtitle actions return early.
     */
    private final MediaPlayerOnTimedTextListener mTimedTextListener;
    private HdmiHelper mHdmiHelper = null;
    private HeadSetHelper mHeadSetHelper = null;
    private IHeadsetStateChangeListener mHeadsetStateChangeListener = null;
    private ISubtitleListener mSubtitleListener = null;

    // hdmi and headset
    private HdmiHelper.IHdmiPlugReceiver mHdmiPlugListener = new HdmiHelper.IHdmiPlugReceiver() {

        // Runs when the HDMI monitor started in createSoundEffect reports a plug change, and
        // passes the plug flag on.
        @Override
        public void onHdmiPlugReceiver(HdmiHelper caller, boolean plugged) {
            Timber.i("mHdmiPlugCallback plugged = %b", plugged);
            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHDMIChange(plugged);
            }
        }
    };

    /**
     * The headset callback carries no plug flag, unlike the HDMI one, so the listener is only told
     * that something changed.
     */
    private HeadSetHelper.IHeadsetPlugReceiver mHeadsetPlugListener = new HeadSetHelper.IHeadsetPlugReceiver() {

        @Override
        public void headsetStateChange() {
            Timber.i("mHeadsetPlugListener.headsetStateChange()");
            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHeadsetChange();
            }
        }
    };

    /**
     * The whole event is ignored when isSkipAudioFocus reports its one-shot setting. Otherwise
     * gain marks focus as held, permanent or transient loss marks it as lost, other codes such as
     * ducking leave the flag alone, and the raw code goes to the UI as notification 28.
     */
    private final AudioManager.OnAudioFocusChangeListener mAfChangeListener =
        new AudioManager.OnAudioFocusChangeListener() {
            @Override
            @DebugLog
            public void onAudioFocusChange(int focusChange) {
                if (!isSkipAudioFocus()) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        mHasAudioFocus = true;
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                            focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        mHasAudioFocus = false;
                    }
                    updateUiNotificationWith2Int(28, focusChange);
                }
            }
        };

    /* --------------------  public interface  ---------------------- */

    public PlayerHandler(PlayerFragment fragment, Looper looper, Handler uiHandler) {
        // The looper chosen by the caller decides the thread every action runs on;
        // quitThreadItself later quits this same looper.
        super(looper);

        mUIHandler = uiHandler;
        mFragment = fragment;

        if (mFragment != null) {
            View fragmentView = mFragment.getView();
            if (fragmentView != null) {
                // The fragment view must already exist; otherwise mRoot stays null and
                // setAnchorToMediaPlayer receives a null anchor for HLS sources.
                mRoot = (Object) fragmentView.findViewById(R.id.txt_container);
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }

        // sub
        mTimedTextList = new TimedTextList();

        // init
        mMediaPlayerListenerOwner = new MediaPlayerListenerOwner();
        // Registers this handler with the listener owner. actionCreate later connects the owner to
        // each new player through initListeners, and actionWaitSurface and the actionCreate error
        // path call the owner directly.
        mMediaPlayerListenerOwner.register(this);
        mClosedCaptionListener = new OnClosedCaptionHandler(this);

        // MediaPlayer.OnTimedTextListener needs API 16, so older devices keep a null listener.
        if (ApiLevels.isAtOrAbove(16)) {
            mTimedTextListener = new MediaPlayerOnTimedTextListener(this);
        } else {
            mTimedTextListener = null;
        }
    }

    /**
     * Returns 0 instead of throwing when there is no player or the query is illegal in the
     * player's current state; actionStop depends on that 0 so it does not overwrite a saved
     * position.
     */
    public int getCurrentPosition() {
        int pos = 0;
        if (mMediaPlayer != null) {
            try {
                pos = mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                Timber.w(e, "getCurrentPosition error");
            }
        }

        return pos;
    }

    /**
     * Returns false for a missing player or an IllegalStateException, the same pattern as
     * getCurrentPosition.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mMediaPlayer != null) {
            try {
                isPlaying = mMediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                Timber.w(e, "isPlaying error");
            }
        }

        return isPlaying;
    }

    public boolean isBuffering() {
        return mIsBuffering;
    }

    /**
     * Removing both step messages first means rapid taps leave only the latest direction queued;
     * the step itself runs in actionStepBackward on the handler thread.
     */
    public void stepBackward() {
        removeMessages(13);
        removeMessages(14);

        this.sendEmptyMessage(14);
    }

    /**
     * Same as stepBackward, but queues message 13 for actionStepForward.
     */
    public void stepForward() {
        removeMessages(13);
        removeMessages(14);

        this.sendEmptyMessage(13);
    }

    /**
     * Captures only for local clips whose state passes isPlayerStateAvailable; it returns null in
     * every other case and when the capture throws.
     */
    public Bitmap captureFrame() {
        Bitmap framebitmap = null;

        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();

            if (state != null) {
                if (!state.isStreaming()) {
                    if (isPlayerStateAvailable(state)) {
                        try {
                            framebitmap = mMediaPlayer.captureFrameEx();
                        } catch (Exception e) {
                            Timber.w(e, "captureFrame error");
                        }
                    }
                }
            }
        }

        return framebitmap;
    }

    /**
     * Returns 0 unless there is a player, the clip is local and its state is accepted; the speed
     * itself comes from HtcMediaPlayers.
     */
    public int getSlowMotionSpeed() {
        int nSpeed = 0;

        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();

            if (state != null) {
                if (!state.isStreaming()) {
                    if (isPlayerStateAvailable(state)) {
                        nSpeed = HtcMediaPlayers.getSlowMotionSpeed(mMediaPlayer);
                    }
                }
            }
        }

        return nSpeed;
    }

    /**
     * Uses the same checks as getSlowMotionSpeed; if any of them fails, the call does nothing.
     */
    public void setSlowMotionSpeed() {
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();

            if (state != null) {
                if (!state.isStreaming()) {
                    if (isPlayerStateAvailable(state)) {
                        HtcMediaPlayers.setSlowMotionSpeed(mMediaPlayer);
                    }
                }
            }
        }
    }

    /**
     * Polls until the subtitle is ready. While there is no player, or the local clip's subtitle is
     * not ready yet, it reposts message 16 every 20 ms, and handleMessage sends that straight back
     * here. Once the subtitle is ready it schedules one message 17 a second later to fetch the
     * text. Streams and clips without a subtitle end the polling.
     */
    public void getSubtitleByteArray() {
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();

            if (state != null) {
                if (!state.isStreaming()) {
                    if (state.hasSubtitle()) {
                        if (state.isSubtitleReady()) {
                            // The hasMessages checks keep at most one fetch and one retry queued,
                            // so repeated calls do not pile up duplicates.
                            if (!hasMessages(17)) {
                                sendEmptyMessageDelayed(17, 1000);
                                Timber.w("[getSubtitleByteArray] ACTION_SUBTITLE_STRING");
                            } else {
                                Timber.w("[getSubtitleByteArray] failed : duplicate");
                            }
                        } else {
                            if (!hasMessages(16)) {
                                sendEmptyMessageDelayed(16, 20);
                            }
                        }
                    }
                }
            }
        } else {
            // With no player yet the polling goes on; actionRelease and actionStop remove queued
            // 16 messages, which ends the loop.
            if (!hasMessages(16)) {
                sendEmptyMessageDelayed(16, 20);
            }
        }
    }

    public boolean isHTCDevice() {
        return mMediaPlayer != null && mMediaPlayer.isHTCDevice();
    }

    /**
     * Returns true only when the queried bit is set in the player's capability mask. The mask is
     * read once per player and cached until resetSetting; a negative mask means the query failed,
     * and every check then answers false. Negative supportFunction values are rejected before any
     * of this.
     */
    public boolean checkVideoSupportFunction(int supportFunction) {
        boolean bSupport = false;

        if (supportFunction < 0) {
            Timber.w("[checkVideoSupportFunction] Use undefine check item");
        } else {
            if (mMediaPlayer != null) {
                PlayerState state = getPlayerState();

                if (state != null) {
                    if (!state.isStreaming()) {
                        if (isPlayerStateAvailable(state)) {
                            if (mFunctionCheckInvokeReturn == -1) {
                                mFunctionCheckInvokeReturn =
                                    HtcMediaPlayers.videoSupportFunction(mMediaPlayer);
                            }

                            Timber.i("[checkVideoSupportFunction] MM Invoke return value: %d",
                                mFunctionCheckInvokeReturn);

                            if (mFunctionCheckInvokeReturn < 0) {
                                Timber.w("[checkVideoSupportFunction] Check invoke return fail");
                            } else {
                                // Example: a cached mask of 5 with supportFunction 4 gives nRet 4,
                                // a listed case, so the result is true; supportFunction 2 gives 0
                                // and falls to default. Only the single values 1, 2, 4 and 8 are
                                // listed, so a combined query such as 3 against a mask of 3 gives
                                // 3 and reports no support.
                                int nRet = mFunctionCheckInvokeReturn & supportFunction;

                                switch (nRet) {
                                    case 1: // slow motion
                                    case 2: // ff / rr
                                    case 4: // capture frame
                                    case 8: // seamless loop
                                        Timber.i("[checkVideoSupportFunction] Support %s",
                                            getSupportFunctionString(supportFunction));
                                        bSupport = true;
                                        break;

                                    default:
                                        Timber.w("[checkVideoSupportFunction] No support %s",
                                            getSupportFunctionString(supportFunction));
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return bSupport;
    }

    /**
     * A value of 0 is rejected: the earlier value is kept and false is returned. Any other value
     * replaces it and true is returned.
     */
    public boolean setStartPlaybackTime(long startPlaybackTime) {

        if (0 == startPlaybackTime) {
            return false;
        } else {
            mStartPlaybackTime = startPlaybackTime;
        }

        return true;
    }

    /* --------------------  private delegator  ---------------------- */

    private boolean isPlayerStateAvailable(PlayerState state) {
        // Accepts states 1, 2, 4, 5 and 6 and rejects everything else, including a null state, 0
        // (set by actionStop) and 7 (set by onError). For reference, onPrepared sets 1, actionPlay
        // 2, actionPause 4 and actionComplete 6.
        boolean isAvailable = false;

        if (state != null) {
            int stateInPlayer = state.getState();

            switch (stateInPlayer) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                    isAvailable = true;
                    break;

                default:
                    break;
            }
        }


        return isAvailable;
    }

    private String getSupportFunctionString(int supportFunction) {
        // Log label for a capability value; any value other than 0, 1, 2, 4 and 8 gets an
        // UNDEFINED label with the number appended.
        String strRet = null;

        switch (supportFunction) {
            case 0:
                strRet = "FUNCTION_NONE";
                break;

            case 1:
                strRet = "SLOW_MOTION";
                break;

            case 2:
                strRet = "FF_RR";
                break;

            case 4:
                strRet = "CAPTURE_FRAME";
                break;

            case 8:
                strRet = "SEAMLESS_LOOP";
                break;

            default:
                strRet = "UNDEFINED FUNCTION(" + supportFunction + ")";
                break;
        }

        return strRet;
    }

    /*  --------------------  handler  ---------------------- */

    @DebugLog
    public void setPlayerMode(int mode) {
        // Posts message 9 only when a player exists; actionPlayMode checks the player and state
        // again when the message runs, because the player may have been released in between.
        if (mMediaPlayer != null) {
            MessageFactory.sendMessageWithInt(9, mode, this);
        }
    }

    /*  --------------------  public interface  ---------------------- */

    public void setSurfaceHolder(SurfaceHolder holder) {
        // Only stores the holder; nothing is attached to a player that already exists, so a new
        // holder takes effect at the next actionCreate.
        mSurfaceHolder = holder;
    }

    /*  --------------------  handler  ---------------------- */

    @Override
    public void handleMessage(Message msg) {
        // Handles each message by msg.what on this handler's looper, so actions never overlap each
        // other. Bundle keys follow one convention: "boolean", "int", and "str" through "str3".
        Bundle data = msg.getData();

        switch (msg.what) {

            // Message 19 quits the looper; any messages still queued behind it are discarded by
            // Looper.quit.
            case 19: {
                quitThreadItself();
                break;
            }


            case 0: {
                actionWaitSurface();
                break;
            }

            case 6: {
                actionCreate(msg);
                break;
            }

            case 9: {
                Timber.i("ACTION_PLAYER_MODE");
                actionPlayMode(msg);
                break;
            }

            // Message 8 only prepares the clip metadata held in PlayerState and does not touch the
            // player.
            case 8: {
                PlayerState state = getPlayerState();

                if (state != null) {
                    if (state.getMetaData() != null) {
                        state.getMetaData().prepare();
                    }
                }
                break;
            }

            case 5: {
                actionRelease();
                break;
            }


            case 1: {
                boolean bUpdateUI = true;

                if (data != null) {
                    // A missing flag defaults to true, so plain play and pause requests notify the
                    // UI.
                    bUpdateUI = data.getBoolean("boolean", true);
                }

                actionPlay(bUpdateUI);
                break;
            }

            case 2: {
                boolean bUpdateUI = true;

                if (data != null) {
                    bUpdateUI = data.getBoolean("boolean", true);
                }

                actionPause(bUpdateUI);
                break;
            }

            case 3: {
                actionStop();
                break;
            }

            case 7: {
                if (data != null) {
                    // -1 marks a missing position; negative positions are dropped without seeking.
                    int msec = data.getInt("int", -1);

                    if (msec >= 0) {
                        actionSeekTo(msec);
                    }
                }
                break;
            }


            case 10: {
                actionComplete();
                break;
            }

            case 11: {
                actionBeforeSeek();
                break;
            }

            case 12: {
                // Defaults to 0 when no bundle is attached.
                int msec = 0;

                if (data != null) {
                    msec = data.getInt("int", 0);
                }

                actionAfterSeek(msec);
                break;
            }

            case 13: {
                actionStepForward();
                break;
            }

            case 14: {
                actionStepBackward();
                break;
            }


            case 16: {
                getSubtitleByteArray();
                break;
            }

            // Fetch step scheduled by getSubtitleByteArray; a null result is only logged, and
            // nothing here schedules another attempt.
            case 17: {
                byte[] byteArraySubStr = HtcMediaPlayers.getSubtitleText(mMediaPlayer,
                    getPlayerState(), mTimedTextList);

                if (byteArraySubStr != null) {
                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleStreamReady(byteArraySubStr);
                    }
                } else {
                    Timber.i("ACTION_SUBTITLE_STRING not found , try again");
                }

                break;
            }


            case 18: {
                actionSubtitleAdd(msg);
                break;
            }

            case 21: {
                actionChangeSubtitleInternal(msg);
                break;
            }

            case 15: {
                actionSubtitleWaitPrepared(msg);
                break;
            }

            case 20: {
                actionSubtitleInternal(msg);
                break;
            }

            default:
                break;
        }

        super.handleMessage(msg);
    }

    /*  --------------------  private methods  ---------------------- */

    private void sendMessageWith3StringDelay(int acId, String strFilePath, String str2,
        String str3, int duration) {
        // Packs up to three strings under "str", "str2" and "str3", the keys
        // actionSubtitleWaitPrepared reads; a duration of 0 posts without delay.
        Message msg = new Message();
        msg.what = acId;

        Bundle data = new Bundle();
        data.putString("str", strFilePath);
        data.putString("str2", str2);
        data.putString("str3", str3);
        msg.setData(data);

        if (duration == 0) {
            this.sendMessage(msg);
        } else {
            this.sendMessageDelayed(msg, duration);
        }
    }

    /**
     * For a local clip in state 1, a silent play followed by a pause moves it to state 4. Stepping
     * only runs from state 4; any other state is just logged.
     */
    private void actionStepBackward() {
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                if (!state.isStreaming()) {
                    if (state.getState() == 1) {
                        actionPlay(false);
                        actionPause(false);
                    }
                    if (state.getState() == 4) {
                        mMediaPlayer.stepBackwardEx();
                    } else {
                        Timber.d("[stepBackward] Call in wrong state: %d", state.getState());
                    }
                }
            }
        }
    }

    @TargetApi(16)
    private void actionSubtitleWaitPrepared(Message msg) {
        // The timed-text and track calls below need API 16.
        if (ApiLevels.isBelow(16)) {
            return;
        }

        Bundle bundle = msg.getData();
        String textPath = bundle.getString("str");
        String mimeType = bundle.getString("str2");
        String charset = bundle.getString("str3");

        PlayerState state = getPlayerState();

        // Waits for preparation before adding an external subtitle. With no player, or a state
        // below 1, it reposts message 15 with the same strings every 20 ms. Once the state is at
        // least 1 it adds the source and selects a timed-text track. With no PlayerState the
        // request is dropped.
        if (state == null) {
            // no fragment, ignore this command
            Timber.d("actionSubtitleWaitPrepared no playerState");
        } else if (mMediaPlayer == null) {
            // no player, try again
            Timber.d("actionSubtitleWaitPrepared no mMediaPlayer, try again");
            if (!hasMessages(15)) {
                sendMessageWith3StringDelay(15,
                    textPath, mimeType,
                    charset, 20);
            }
        } else {
            if (state.getState() >= 1) {

                AssetFileDescriptor subFD = state.getSubtitleFd();

                // A path takes priority over the descriptor held in PlayerState; if adding either
                // one fails, the action ends without calling the listener.
                if (textPath != null) {
                    Timber.d("actionSubtitleWaitPrepared addTimedTextSource textPath = %s",
                        textPath);
                    try {
                        mMediaPlayer.addTimedTextSourceEx(textPath, mimeType);
                    } catch (Exception e) {
                        Timber.w(e, "actionSubtitleWaitPrepared addTimedTextSource failed");
                        return;
                    }
                } else if (subFD != null) {
                    Timber.d("actionSubtitleWaitPrepared addTimedTextSource afd = %s", subFD);
                    try {
                        // BY default we treat external subtitle as SRT
                        mMediaPlayer.addTimedTextSource(subFD.getFileDescriptor(),
                            subFD.getStartOffset(),
                            subFD.getLength(),
                            "application/x-subrip");
                    } catch (Exception e) {
                        Timber.w(e, "actionSubtitleWaitPrepared addTimedTextSource failed");
                        return;
                    }
                } else {
                    Timber.d("actionSubtitleWaitPrepared no external subtitle");
                }

                // Picks the lowest-index timed-text track. It records that index as the subtitle
                // id, applies the charset, selects the track and maps textPath to the index in
                // mTimedTextList. The listener gets true once, or false if no such track exists.
                MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();

                boolean isTrackSet = false;

                for (int i = 0; i < infos.length; i++) {
                    MediaPlayer.TrackInfo info = infos[i];

                    Timber.d(
                        "actionSubtitleWaitPrepared track[%d] type=%d",
                        i, info.getTrackType());

                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                        Timber.d("actionSubtitleWaitPrepared track[%d] type=%d",
                            i, info.getTrackType());
                        state.setSubtitleId(i);
                        setSubtitleCharset(charset);
                        selectTextTrack();
                        isTrackSet = true;
                        mTimedTextList.add(textPath, mimeType, i);
                        if (mSubtitleListener != null) {
                            mSubtitleListener.onSubtitleParsed(true);
                        }
                        break;
                    }
                }

                if (mSubtitleListener != null) {
                    if (!isTrackSet) {
                        mSubtitleListener.onSubtitleParsed(false);
                    }
                }
            } else if (state.getState() == 6 ||
                state.getState() == 7) {
                Timber.d("actionSubtitleWaitPrepared failed, playback complete");
            } else {
                // try again
                if (!hasMessages(15)) {
                    sendMessageWith3StringDelay(15, textPath,
                        mimeType,
                        charset, 20);
                }
            }
        }
    }

    @TargetApi(16)
    private void actionSubtitleInternal(Message msg) {
        // Runs from message 20, which onPrepared posts for streams, to list the stream's own
        // subtitle tracks and pick one.
        if (ApiLevels.isBelow(16)) {
            return;
        }

        msg.getData();

        PlayerState state = getPlayerState();

        if (state == null) {
            // no fragment, ignore this command
            Timber.d("actionSubtitleInternal playerState is null");
        } else if (mMediaPlayer == null) {
            Timber.d("actionSubtitleInternal mMediaPlayer is null");
        } else {
            // A state of at least 1 means onPrepared has run; in any other state the request is
            // only logged.
            if (state.getState() >= 1) {

                MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();

                boolean isTrackSet = false;

                for (int i = 0; i < infos.length; i++) {
                    MediaPlayer.TrackInfo info = infos[i];

                    Timber.d("actionSubtitleInternal find track[%d] type=%d, language=%s", i,
                        info.getTrackType(),
                        info.getLanguage());

                    // Reports each timed-text track as notification 33 and each subtitle-type
                    // track as 36, both with their index and language, so the UI can offer a
                    // choice.
                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                        updateUiNotificationWith2IntString(33, i, info.getLanguage());
                    } else if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == info.getTrackType()) {
                        updateUiNotificationWith2IntString(36, i, info.getLanguage());
                    }
                }

                // Then selects the first timed-text track and marks the state as having a
                // subtitle; subtitle-type tracks are listed above but never selected here.
                for (int i = 0; i < infos.length; i++) {
                    MediaPlayer.TrackInfo info = infos[i];

                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                        Timber.d("actionSubtitleInternal select track[%d] type=%d, language=%s", i,
                            info.getTrackType(),
                            info.getLanguage());

                        state.setHasSubtitle(true);
                        state.setSubtitleId(i);
                        selectTextTrack();
                        isTrackSet = true;
                        if (mSubtitleListener != null) {
                            mSubtitleListener.onSubtitleParsed(true);
                        }
                        break;
                    }
                }

                if (mSubtitleListener != null) {
                    if (!isTrackSet) {
                        mSubtitleListener.onSubtitleParsed(false);
                    }
                }
            } else if (state.getState() == 6 ||
                state.getState() == 7) {
                Timber.d("actionSubtitleWaitPrepared failed, playback complete");
            } else {
                Timber.d("actionSubtitleWaitPrepared failed, not prepared");
            }
        }
    }

    @TargetApi(16)
    private void actionChangeSubtitleInternal(Message msg) {
        // Switches to the track index given under "int"; a missing index defaults to -1 and is
        // rejected. The index must be in range and point at a timed-text or subtitle track,
        // otherwise only a warning is logged. States below 1 are ignored.
        Timber.d("actionChangeSubtitleInternal");

        Bundle bundle = msg.getData();
        int index = bundle.getInt("int", -1);
        PlayerState state = getPlayerState();

        if (state == null) {
            // no fragment, ignore this command
            Timber.d("actionChangeSubtitleInternal no playerState");
        } else if (mMediaPlayer == null) {
            Timber.d("actionChangeSubtitleInternal no mMediaPlayer");
        } else {
            if (state.getState() >= 1) {

                MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();

                for (int i = 0; i < infos.length; i++) {
                    MediaPlayer.TrackInfo info = infos[i];
                    Timber.d("actionChangeSubtitleInternal track[%d] type=%d, language=%s", i,
                        info.getTrackType(), info.getLanguage());
                }

                Timber.d("actionChangeSubtitleInternal index = %d", index);
                Timber.d("actionChangeSubtitleInternal infos.length = %d", infos.length);
                if (infos != null && infos.length > 0 && index >= 0 && index < infos.length) {
                    MediaPlayer.TrackInfo info = infos[index];

                    if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType() ||
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE == info.getTrackType()) {
                        // Clearing the guard first lets selectTextTrack select the new index even
                        // though a track is already marked as set.
                        mIsTextSet = false;
                        Timber.d(
                            "actionChangeSubtitleInternal select track[%d] type=%d, language=%s",
                            index, info.getTrackType(), info.getLanguage());

                        state.setHasSubtitle(true);
                        state.setSubtitleId(index);
                        selectTextTrack();
                    } else {
                        Timber.w("actionChangeSubtitleInternal wrong type");
                    }
                } else {
                    Timber.w("actionChangeSubtitleInternal wrong index");
                }
            }
        }
    }

    @TargetApi(16)
    private void actionSubtitleAdd(Message msg) {
        if (ApiLevels.isBelow(16)) {
            return;
        }

        // Adds an external subtitle file, or reuses it if mTimedTextList already knows the path.
        // Both branches deselect the current track before selecting the new one, because the
        // mIsTextSet guard would otherwise turn selectTextTrack into a no-op.
        Bundle bundle = msg.getData();
        String textPath = bundle.getString("str");
        String mimeType = bundle.getString("str2");

        PlayerState state = getPlayerState();

        if (state != null && mMediaPlayer != null) {

            Timber.d("actionSubtitleAdd addTimedTextSource textPath=%s, mimeType=%s", textPath,
                mimeType);
            TimedTextList.TimedTextItem item = mTimedTextList.getTimedText(textPath);

            state.setHasSubtitle(true);

            // Known path: the stored track index is reused without adding the source again, and
            // this branch does not need a prepared state.
            if (item != null) {
                deSelectTextTrack();
                int id = item.getTrackId();
                Timber.d("actionSubtitleAdd addTimedTextSource text path already add in track = %d",
                    id);
                state.setSubtitleId(id);
                selectTextTrack();
            } else {
                // A new source can only be added once the state has reached 1 or later; before
                // that the request is dropped and not retried.
                if (state.getState() >= 1) {
                    try {
                        mMediaPlayer.addTimedTextSourceEx(textPath, mimeType);
                    } catch (Exception e) {
                        Timber.w(e, "actionSubtitleAdd addTimedTextSource failed");
                        return;
                    }

                    deSelectTextTrack();
                    MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();

                    Timber.w("actionSubtitleAdd infos.length = %d", infos.length);
                    boolean found = false;
                    int trackId = 0;
                    // Keeps the highest-index timed-text track. Example: track types video, audio,
                    // timed text, timed text give trackId 3. If none is found, no id is stored and
                    // the track stays deselected.
                    for (int i = 0; i < infos.length; i++) {
                        MediaPlayer.TrackInfo info = infos[i];

                        Timber.d("actionChangeSubtitleInternal track[%d] type=%d", i,
                            info.getTrackType());

                        if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                            trackId = i;
                            found = true;
                        }
                    }

                    if (found) {
                        state.setSubtitleId(trackId);
                        mTimedTextList.add(textPath, mimeType, trackId);
                        selectTextTrack();
                        Timber.d("actionSubtitleAdd add track[%d]", trackId);
                    }
                }
            }
        }
    }

    /**
     * Same as actionStepBackward, but it steps forward and uses the play and pause overloads that
     * do notify the UI.
     */
    private void actionStepForward() {
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                if (!state.isStreaming()) {
                    if (state.getState() == 1) {
                        actionPlay();
                        actionPause();
                    }
                    if (state.getState() == 4) {
                        mMediaPlayer.stepForwardEx();
                    } else {
                        Timber.w("[stepForward] Call in wrong state: %d", state.getState());
                    }
                }
            }
        }
    }

    @TargetApi(16)
    private void deSelectTextTrack() {
        if (ApiLevels.isBelow(16)) {
            return;
        }

        PlayerState state = getPlayerState();

        if (state != null && mMediaPlayer != null) {
            int id = state.getSubtitleId();
            // Deselects only when a valid id is stored and a track is marked as set. The listener
            // then gets an empty string to clear the shown text. If deselection fails it is only
            // logged, and the flag has already been cleared.
            if (id > -1 && mIsTextSet) {

                mIsTextSet = false;

                Timber.d("deSelectTextTrack");
                try {
                    mMediaPlayer.deselectTrack(id);
                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleChange("");
                    }
                } catch (Exception e) {
                    Timber.d(e, "deselect track error");
                }
            }
        }
    }

    @TargetApi(16)
    private void selectTextTrack() {
        if (ApiLevels.isBelow(16)) {
            return;
        }

        PlayerState state = getPlayerState();

        if (state != null && mMediaPlayer != null) {
            int id = state.getSubtitleId();
            // Selects once per deselect: an id of -1 means no track has been chosen, and a set
            // flag means the track is already selected. The flag is set before selectTrack, and an
            // exception from that call is not caught here.
            if (id > -1 && !mIsTextSet)
            {
                mIsTextSet = true;
                Timber.d("selectTextTrack in id = %d", id);
                mMediaPlayer.selectTrack(id);
                Timber.d("selectTextTrack out id = %d", id);
                // The timed-text listener is attached again after each selection, on whichever
                // player is current.
                mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            }
        }
    }

    /**
     * First half of a user seek (message 11): it marks the seek, hides subtitles on local clips,
     * and remembers the state so actionAfterSeek knows whether to resume.
     */
    private void actionBeforeSeek() {
        mIsSeekingByUser = true;

        PlayerState state = getPlayerState();
        if (state != null) {
            // Read before the pause below, so a playing clip is remembered as 2, not the 4 the
            // pause leaves.
            int stateInPlayer = state.getState();

            if (!state.isStreaming()) {
                deSelectTextTrack();
            }

            state.setStateBeforeSeekTo(stateInPlayer);

            // pause before seek and resume after that
            if (!state.isStreaming() && stateInPlayer == 2) {
                actionPause(false);
            }
        }
    }

    /**
     * Second half (message 12): it restores the subtitle track on local clips, resumes with a UI
     * update only if the clip was playing at message 11, and then ends the user-seek window.
     */
    private void actionAfterSeek(int msec) {
        PlayerState state = getPlayerState();

        if (state != null) {
            if (!state.isStreaming()) {
                selectTextTrack();
            }

            if (state.getStateBeforeSeekTo() == 2) {
                actionPlay(true);
            }
        }

        mIsSeekingByUser = false;
    }

    private void actionCreate(Message msg) {
        // Builds a fresh player for the PlayerState returned by getPlayerStateFromEnd, not
        // getPlayerState. Any earlier player is released first, and its reference is set to null
        // even if release throws.
        PlayerState state = getPlayerStateFromEnd();

        Bundle data = msg.getData();

        if (state == null) {
            // no fragment, ignore this command
            Timber.w("actionCreate : failed getPlayerState is not available");
        } else {
            Uri uri = state.getUri();
            AssetFileDescriptor fd = state.getFd();

            // release the previous MediaPlayer
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            } catch (Exception e) {
                // do nothing
            } finally {
                mMediaPlayer = null;
            }

            // get a empty MediaPlayer
            mMediaPlayer = new HtcTrickModeMediaPlayer(mUIHandler, this, state);

            if (mMediaPlayer == null) {
                Timber.w("actionCreate : media player is not available");
            } else {
                try {
                    // Callbacks and the caption handler are attached before any data source is
                    // set.
                    mMediaPlayerListenerOwner.initListeners(mMediaPlayer);

                    mMediaPlayer.setOnClosedCaptionListener(mClosedCaptionListener);


                    // CASE: use local file, setDataSource by descriptor
                    if (fd != null) {
                        mMediaPlayer.setDataSource(
                            fd.getFileDescriptor(),
                            fd.getStartOffset(),
                            fd.getDeclaredLength());
                    } else if (uri != null) {
                        // CASE: use streaming, setDataSource by Uri
                        Activity activity = getActivity();
                        if (activity != null) {
                            boolean isHLS = state.isHLS();
                            if (isHLS) {
                                // HLS sources get the reflective subtitle anchor before their data
                                // source is set.
                                setAnchorToMediaPlayer(activity, mRoot, mMediaPlayer);
                            }

                            // Request headers are passed only when the map is non-empty; an empty
                            // map uses the plain URI overload.
                            if (state.getHeaders() != null &&
                                state.getHeaders().size() != 0) {
                                mMediaPlayer.setDataSource(activity, uri, state.getHeaders());
                            } else {
                                mMediaPlayer.setDataSource(activity, uri);
                            }
                        } else {
                            Timber.w("actionCreate : activity is not available");
                        }
                    }

                    // If setDisplay fails, the player is released and dropped and the method
                    // returns; the outer finally still closes fd.
                    try {
                        if (mSurfaceHolder != null) {
                            mMediaPlayer.setDisplay(mSurfaceHolder);
                        }
                    } catch (Exception re) {
                        Timber.w(re, "setDisplay error");
                        try {
                            mMediaPlayer.release();
                        } catch (Exception e) {
                            Timber.w(e, "player release error");
                        }
                        mMediaPlayer = null;
                        return;
                    }

                    // Keeps the screen on during playback; a failure here is only logged and
                    // creation goes on.
                    try {
                        mMediaPlayer.setWakeMode(getActivity(), PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                    } catch (Exception e) {
                        Timber.w(e, "setWakeMode error");
                    }

                    if (state.isStreaming()) {
                        HtcMediaPlayers.enableTimeout(mMediaPlayer);
                    }

                    // The "boolean" flag of message 6, false by default, decides whether
                    // invokeDisableDlna is called.
                    boolean bNDisable = (data != null ? data.getBoolean("boolean", false) : false);
                    if (bNDisable) {
                        HtcMediaPlayers.invokeDisableDlna(mMediaPlayer);
                    }

                    if (state.getParentalCountry() != null) {
                        HtcMediaPlayers.setParental(mMediaPlayer, state);
                    }

                    // Preparation is asynchronous; onPrepared finishes the setup when the player
                    // reports it is ready.
                    mMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Timber.w(e, "actionCreate error");

                    // report the failure through the listener owner
                    if (mMediaPlayerListenerOwner != null) {
                        // Any exception during setup becomes an onError report through the
                        // listener owner, with codes -1 and -1100.
                        mMediaPlayerListenerOwner.onError(
                            mMediaPlayer,
                            -1,
                            -1100);
                    }
                } finally {
                    // Runs on every exit after the new player exists, whether setup succeeded,
                    // failed or returned early, so the descriptor taken from PlayerState is
                    // closed.
                    IOUtils.closeQuietly(fd);
                }
            }
        }
    }

    private void setAnchorToMediaPlayer(Context context, Object objAnchor,
    HtcWrapMediaPlayer player) {
        // Builds android.media.SubtitleController and android.media.WebVttRenderer by reflection,
        // registers the renderer, and sets the controller and objAnchor as the player's subtitle
        // anchor. Every failure, from a missing class to a missing method, is caught and logged at
        // info level, and playback goes on without the anchor.
        try {
            // Found class SubtitleController
            Timber.i("setAnchorToMediaPlayer 1");
            Constructor<?>[] cList = Class.forName("android.media.SubtitleController")
                .getConstructors();
            Timber.i("setAnchorToMediaPlayer 2");
            if (cList != null) {
                Timber.i("setAnchorToMediaPlayer 3");
                Object objSubCtrlObject = null;
                // Each constructor is called with the context, the player's media time provider
                // and the player. newInstance either returns an object or throws, so in practice
                // the first constructor decides, and an argument mismatch ends the whole setup in
                // the catch.
                for (Constructor<?> cons : cList) {
                    // SubtitleController(context, media time provider, player)
                    objSubCtrlObject = cons.newInstance(context, mMediaPlayer
                        .getMediaTimeProviderEx(), player);

                    if (objSubCtrlObject != null) {
                        break;
                    }
                }

                Timber.i("setAnchorToMediaPlayer 4");
                // Found class WebVttRenderer
                Constructor<?> constructor = Class
                    .forName("android.media.WebVttRenderer")
                    .getConstructor(Context.class);
                Timber.i("setAnchorToMediaPlayer 5");
                if (constructor != null) {
                    Timber.i("setAnchorToMediaPlayer 6");
                    Object renderObject = constructor
                        .newInstance(new Object[] {
                            context
                        });

                    Timber.i("setAnchorToMediaPlayer 7");
                    // Takes the first declared method whose name ends in registerRenderer; if none
                    // matches, the invoke below throws and the exception is caught.
                    Method[] methods = Class.forName("android.media.SubtitleController")
                        .getDeclaredMethods();
                    Method methodRegisterRenderer = null;
                    for (Method m : methods) {
                        if (m.getName().endsWith("registerRenderer")) {
                            methodRegisterRenderer = m;
                            break;
                        }
                    }

                    Timber.i("setAnchorToMediaPlayer 8");
                    methodRegisterRenderer.invoke(objSubCtrlObject,
                        new Object[] {
                            renderObject
                        });

                    Timber.i("setAnchorToMediaPlayer 9");
                    mMediaPlayer.setSubtitleAnchorEx(objSubCtrlObject, objAnchor);
                    Timber.i("setAnchorToMediaPlayer 10");
                }
            }
        } catch (Exception ex) {
            Timber.i(ex, "setAnchorToMediaPlayer error");
        }
    }

    @DebugLog
    private void actionRelease() {
        // Tears the player down (message 5). It cancels subtitle polling and waits, deselects the
        // text track, and releases sound effects and monitors. It then sends UI notification 13
        // before resetting and releasing the player.
        if (hasMessages(16)) {
            removeMessages(16);
        }
        if (hasMessages(15)) {
            removeMessages(15);
        }

        deSelectTextTrack();
        releaseSoundEffect();

        updateUiNotificationWithInt(13);

        if (mMediaPlayer != null) {
            // reset the MediaPlayer to uninitial state
            try {
                Timber.d("[AutoProf](301) [OTHER][PlayerHandler][reset][START]");
                // The player is reset and then released; a failure in either step is only logged,
                // so the other step still runs.
                mMediaPlayer.reset();
                Timber.d("[AutoProf](302) [OTHER][PlayerHandler][reset][FINISH]");
            } catch (Exception e) {
                Timber.w(e, "player reset error");
            }

            try {
                Timber.d("[AutoProf](301) [OTHER][PlayerHandler][release][START]");
                mMediaPlayer.release();
                Timber.d("[AutoProf](302) [OTHER][PlayerHandler][release][FINISH]");
            } catch (Exception e) {
                Timber.w(e, "player release error");
            } finally {
                // Set to null in finally, so the handler never keeps a released player;
                // resetSetting also drops per-player caches such as the capability mask.
                mMediaPlayer = null;
                resetSetting();
            }

            // Focus is only abandoned when a player existed; with no player, the focus flag is
            // left as it was.
            abandonAudioFocus();
        }
    }

    private void actionWaitSurface() {
        // Message 0: tells the listener owner the player is prepared once a surface is set, or
        // right away for clip type 0, which onInfoAdapter stores for the extra it logs as
        // AUDIO_ONLY. Otherwise it reposts itself every 20 ms, with no limit, until a surface
        // arrives.
        if (mSurfaceHolder != null) {
            mMediaPlayerListenerOwner.onPrepared(mMediaPlayer);
        } else {
            PlayerState playerState = getPlayerState();
            // audio only clips need no surface
            if (playerState != null && playerState.getClipType() == 0) {
                mMediaPlayerListenerOwner.onPrepared(mMediaPlayer);
            } else {
                Timber.w("actionWaitSurface not ready");
                MessageFactory.sendMessageDelay(0, this, 20);
            }
        }
    }

    private void actionPlay() {
        actionPlay(true);
    }

    private void actionPlay(boolean isUpdateUI) {
        // Needs both a player and a state; unlike actionPause, it does not check the current state
        // first.
        PlayerState state = getPlayerState();

        if (mMediaPlayer != null && state != null) {

            // Focus is requested before start(), and any pending sound-effect refresh is applied
            // so audio starts with the current settings.
            requestAudioFocus();

            if (mSoundEffectHelper != null && mSoundEffectHelper.needUpdateWhenPlay()) {
                mSoundEffectHelper.autoUpdateSoundEffect();
            }

            mMediaPlayer.start();
            // State 2 is the value that actionPause and actionBeforeSeek look for.
            state.updateState(2);

            if (isUpdateUI) {
                updateUiNotificationWithInt(10);
            }
        }
    }

    private void actionPause() {
        actionPause(true);
    }

    private void actionPause(boolean isUpdateUI) {
        // Pauses only from state 2 and moves the state to 4; in any other state it does nothing.
        PlayerState state = getPlayerState();

        if (mMediaPlayer != null && state != null
            && state.getState() == 2) {
            isIdle = false;
            mMediaPlayer.pause();
            state.updateState(4);
            if (isUpdateUI) {
                updateUiNotificationWithInt(11);
            }
            isIdle = true;
        }
    }

    @DebugLog
    private void actionStop() {
        // Stops playback (message 3). It cancels subtitle polling and waits, saves the position,
        // stops the player, sets state 0 and drops audio focus. UI notification 12 is always sent,
        // even without a PlayerState.
        if (hasMessages(16)) {
            removeMessages(16);
        }
        if (hasMessages(15)) {
            removeMessages(15);
        }

        PlayerState state = getPlayerState();

        if (state != null) {
            // Only a positive position is saved, so a 0 from a missing or failing player keeps the
            // earlier value.
            int pos = getCurrentPosition();
            if (pos > 0) {
                state.setCurrentPosition(pos);
            }
            // stop() is skipped in state 0 and state 7, the values set by actionStop and onError.
            if (mMediaPlayer != null &&
                state.getState() != 0
                && state.getState() != 7) {
                isIdle = false;
                mMediaPlayer.stop();
                isIdle = true;
            }

            state.updateState(0);

            abandonAudioFocus();
        }

        updateUiNotificationWithInt(12);
    }

    private void actionSeekTo(int msec) {
        // Marks the state as seeking, and onSeekComplete clears it; without a player the request
        // is dropped and the flag is not set.
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                state.setSeeking(true);
            }
            mMediaPlayer.seekTo(msec);
        }
    }

    private void actionPlayMode(Message msg) {
        // Passes the "int" mode on, or -1 when it is missing, and only while both a player and a
        // state exist.
        PlayerState state = getPlayerState();

        if (state != null && mMediaPlayer != null) {
            Bundle data = msg.getData();
            if (data != null) {
                int nMode = data.getInt("int", -1);
                mMediaPlayer.setPlayerMode(nMode);
            }
        }
    }

    private void actionComplete() {
        // Also called by onCompletion. It resets the saved position to 0, sets state 6 and sends
        // UI notification 1; the notification is sent even without a state.
        PlayerState state = getPlayerState();
        if (state != null) {
            state.setCurrentPosition(0);
            state.updateState(6);
        }
        updateUiNotificationWithInt(1);
    }

    private void resetSetting() {
        // Clears per-player values after release; the capability mask goes back to -1 so the next
        // player is queried again.
        mFunctionCheckInvokeReturn = -1;
        mIsSeekingByUser = false;
        mIsBuffering = false;
        mIsTextSet = false;
        mRetryCountWhileError = 0;
    }

    /*  --------------------  MediaPlayerListener  ---------------------- */

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Forwards the buffering percentage as notification 0.
        updateUiNotificationWith2Int(0, percent);
    }

    @Override
    @DebugLog
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

        // An error from a local clip that has not reached state 1 within 3000 ms of
        // mStartPlaybackTime rebuilds the player by posting message 6 after 100 ms. Example: start
        // at 10,000, error at 12,500, state 0, so 2,500 is below 3,000 and the player is rebuilt.
        // Any other error moves the state to 7 and notifies the UI; a repeat while already in
        // state 7 is ignored.
        long lGetErrorTime = System.currentTimeMillis();
        PlayerState playerState = getPlayerState();
        long lErrTimeFromPlay = lGetErrorTime - mStartPlaybackTime;

        // local clip failed before prepared shortly after start: recreate the player
        boolean bSpecialCaseForVod = (playerState != null) && (playerState.getState() < 1)
                && (!playerState.isStreaming()) && (3000 > lErrTimeFromPlay);
        if (bSpecialCaseForVod) {
            MessageFactory.sendMessageWithBooleanDelay(6, true, this, 100);
            mRetryCountWhileError += 1;
        } else {
            if (playerState != null) {
                if (playerState.getState() == 7) {
                    Timber.w("it is on error state already, ignore this error callback (%d, %d)",
                        framework_err, impl_err);

                    // Note: return true to prevent onCompletion be called
                    return true;
                } else {
                    playerState.updateState(7);
                }
            }

            // notify ui
            updateUiNotificationWithError(framework_err, impl_err);
            isIdle = true;
        }

        // Note: return true to prevent onCompletion be called
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size from the player, not from the callback arguments, and ignores zero sizes;
        // a valid size is stored and notification 6 is sent.
        PlayerState state = getPlayerState();

        if (state != null && mp != null && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
            state.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            updateUiNotificationWithInt(6);
        }
    }

    @Override
    @DebugLog
    public void onPrepared(MediaPlayer player) {
        // Stores the audio session, the video size and, for clips that are not live, the duration.
        // For streams it schedules message 20 after 20 ms to list embedded subtitle tracks. A
        // failure in these steps is only logged, and sound effects, state 1 and notification 4
        // still follow.
        if (player != null) {
            PlayerState state = getPlayerState();
            if (state != null) {
                try {
                    onPreparedSetupAudioId(state, player);
                    onPreparedSetupVideoSize(state, player);

                    if (!state.isLiveStreaming()) {
                        onPreparedSetupDuration(state, player);
                    }

                    // look up the embedded subtitle tracks of the stream
                    if (state.isStreaming()) {
                        if (!hasMessages(20)) {
                            sendMessageWith3StringDelay(20,
                            null, null, null, 20);
                        }
                    }
                } catch (Exception e) {
                    Timber.w(e, "onPrepared error");
                }

                // Sound effects and the headset and HDMI monitors are created here for each
                // prepared player and released in actionRelease or quitThreadItself.
                createSoundEffect();

                state.updateState(1);

                updateUiNotificationWithInt(4);
            }
        }
    }

    private void onPreparedSetupAudioId(PlayerState state, MediaPlayer player) {
        state.setAudioSessionId(player.getAudioSessionId());
    }

    private void onPreparedSetupDuration(PlayerState state, MediaPlayer player) {
        if (state != null) {
            // Only fills in a duration that is still unset (negative). A player duration of 0
            // marks the clip as live and not seekable; any other value clears the live flag.
            // Example: 0 gives live; 95000 gives not live with a duration of 95000.
            if (state.getDuration() < 0) {
                int duration = player.getDuration();

                Timber.i("prepared duration = %d", duration);
                state.setDuration(duration);

                if (duration == 0) {
                    state.setLiveStreaming();
                    state.setNotSeekable();
                } else {
                    state.disableLiveStreaming();
                }
            }
        }
    }

    private void onPreparedSetupVideoSize(PlayerState state, MediaPlayer player) {
        state.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
    }

    @Override
    @DebugLog
    public void onCompletion(MediaPlayer mp) {
        // Calls actionComplete directly on the callback's thread instead of posting message 10.
        actionComplete();
    }

    @Override
    @DebugLog
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Lets onInfoAdapter handle player-specific codes first, and codes it does not handle fall
        // through to the standard cases below. Every code, handled or not, is forwarded as
        // notification 3, and the method always returns true.
        boolean isHandled = false;

        PlayerState state = getPlayerState();

        if (state != null && mp != null) {
            isHandled = onInfoAdapter(mp, what, extra, state);
        }

        if (!isHandled) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Timber.i("onInfo what=MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Timber.i("onInfo what=MEDIA_INFO_BUFFERING_START:");
                    mIsBuffering = true;
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Timber.i("onInfo what=MEDIA_INFO_BUFFERING_END:");
                    mIsBuffering = false;
                    break;

                case 800:
                    Timber.i("onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                    break;

                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Timber.i("onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                    break;

                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Timber.i("onInfo what=MEDIA_INFO_METADATA_UPDATE:");
                    if (state != null) {
                        // Album art from a metadata update is stored only when the player returns
                        // a bitmap.
                        Bitmap bm = mMediaPlayer.getAlbumArt();
                        if (bm != null) {
                            state.setAlbumArt(bm);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        updateUiNotificationWith2Int(3, what);

        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Clears the seeking flag set by actionSeekTo and reports the new position as notification
        // 5, except during a user seek on a local clip, where the report is left out.
        Timber.i("OnSeekCompleteListener::onSeekComplete(), mIsSeekingByUser = %b",
            mIsSeekingByUser);

        PlayerState state = getPlayerState();

        if (state != null) {
            state.setSeeking(false);

            if (!mIsSeekingByUser || state.isStreaming()) {
                int pos = getCurrentPosition();

                Timber.i("OnSeekCompleteListener::onSeekComplete(), pos=%d", pos);
                updateUiNotificationWith2Int(5, pos);
            }
        }
    }

    /**
     * Handles player specific info codes, returns whether the code was handled.
     */
    private boolean onInfoAdapter(MediaPlayer mp, int what, int extra, PlayerState state) {
        // Returns true for code 1 with a known extra, and for the not-seekable, 1501, 1503 and
        // 1504 codes. Anything else returns false so that onInfo's own cases are used.
        boolean isHandled = true;

        switch (what) {
            case 1: {
                // detail code is given in extra
                switch (extra) {
                    case 1001:
                        Timber.i("onInfo EXT_PACKET_LOSS");
                        break;

                    case 901:
                        Timber.i("onInfo VIDEO_ONLY");
                        // The clip types set here are read elsewhere; actionWaitSurface skips the
                        // surface wait for type 0.
                        state.setClipType(2);
                        break;

                    case 902:
                        Timber.i("onInfo AUDIO_ONLY");
                        state.setClipType(0);
                        break;

                    case 903:
                        Timber.i("onInfo VIDEO_AUDIO");
                        state.setClipType(1);
                        break;

                    case 904:
                        Timber.i("onInfo VIDEO_3D");
                        state.set3D();
                        break;

                    default:
                        isHandled = false;
                        break;
                }
                break;
            }

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Timber.i("onInfo MEDIA_INFO_NOT_SEEKABLE");
                state.setNotSeekable();
                break;

            // 1501 forces a live clip: duration 0, not seekable, and pause not supported.
            case 1501: {
                Timber.i("onInfo RTSP_LIVE_STREAMING");
                state.setLiveStreaming();
                state.setDuration(0);
                state.setNotSeekable();
                state.setSupportPause(false);
                break;
            }

            case 1503:
                Timber.i("onInfo HTTP_LIVE_STREAMING");
                break;

            // 1504 undoes live mode and re-enables seeking; onInfo only calls this adapter with a
            // non-null mp.
            case 1504: {
                Timber.i("onInfo HTTP_NON_LIVE_STREAMING");

                if (mp != null) {
                    state.disableLiveStreaming();
                    state.enableSeekable();
                }
                break;
            }

            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    /*  --------------------  ui delegator  ---------------------- */

    private Activity getActivity() {
        // Returns null when there is no fragment; callers treat that as a reason to skip their
        // work.
        return mFragment != null ? mFragment.getCallerActivity() : null;
    }

    /**
     * Fetched again on every call, so each action sees the fragment's current state rather than a
     * copy kept here.
     */
    private PlayerState getPlayerState() {
        return mFragment != null ? mFragment.getPlayerState() : null;
    }

    private PlayerState getPlayerStateFromEnd() {
        // Same null rule, but uses the fragment's getPlayerStateFromEnd; actionCreate is its only
        // caller.
        return mFragment != null ? mFragment.getPlayerStateFromEnd() : null;
    }

    private void updateUiNotificationWithInt(int notification) {
        // Every UI notification goes to mUIHandler as message 15, and the notification code tells
        // the UI what happened.
        MessageFactory.sendMessageWithInt(
            15,
            notification,
            mUIHandler);
    }

    private void updateUiNotificationWith2Int(int notification, int value) {

        MessageFactory.sendMessageWith2Int(
            15,
            notification, value,
            mUIHandler);
    }

    private void updateUiNotificationWith2IntString(int notification, int i, String str) {
        // Builds the message by hand, with the code under "int", the track index under "int2" and
        // the language under "str"; nothing is sent when mUIHandler is null.
        Message msg = new Message();
        msg.what = 15;

        Bundle b = new Bundle();

        b.putInt("int", notification);
        b.putInt("int2", i);
        b.putString("str", str);

        msg.setData(b);
        if (mUIHandler != null) {
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Errors use notification code 2 and carry both error codes.
     */
    private void updateUiNotificationWithError(int framework_err, int implement_err) {
        MessageFactory.sendMessageWithError(
            15,
            2,
            framework_err,
            implement_err,
            mUIHandler);
    }

    /*  --------------------  sound enhancer  ---------------------- */

    @DebugLog
    private void createSoundEffect() {
        // Needs a player and an Activity. Each call creates a new SoundEffectHelperEx, while the
        // headset and HDMI helpers are reused if they exist and started again.
        Activity activity = getActivity();

        final boolean canCreate =
            mMediaPlayer != null &&
                activity != null &&
                mHeadsetPlugListener != null &&
                mHdmiPlugListener != null;

        if (canCreate) {
            // For sound effect
            mSoundEffectHelper = new SoundEffectHelperEx(activity, mMediaPlayer);
            // The enhancer value is applied before init(), so setDefaultHtcEnhancer must run
            // before onPrepared to affect this player.
            mSoundEffectHelper.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
            mSoundEffectHelper.init();

            // For HDMI and Headset plugin
            if (mHeadSetHelper == null) {
                mHeadSetHelper = new HeadSetHelper();
            }
            mHeadSetHelper.startMonitor(activity, mHeadsetPlugListener);

            if (mHdmiHelper == null) {
                mHdmiHelper = new HdmiHelper();
            }
            mHdmiHelper.startMonitor(activity, mHdmiPlugListener);
        } else {
            Timber.w("ignore createSoundEffect");
        }
    }

    @DebugLog
    private void releaseSoundEffect() {
        // Deinitializes the sound effect and stops both monitors, setting each to null so
        // createSoundEffect starts fresh; calling it a second time does nothing.
        if (mSoundEffectHelper != null) {
            mSoundEffectHelper.deinit();
            mSoundEffectHelper = null;
        }
        if (mHdmiHelper != null) {
            mHdmiHelper.stopMonitor();
            mHdmiHelper = null;
        }
        if (mHeadSetHelper != null) {
            mHeadSetHelper.stopMonitor();
            mHeadSetHelper = null;
        }
    }

    /**
     * Null until onPrepared creates the helper, and null again after release.
     */
    public SoundEffectHelperEx getSoundEffectHelper() {
        return mSoundEffectHelper;
    }

    @DebugLog
    public void setSubtitleCharset(String charset) {
        // Needs a player to exist; actionSubtitleWaitPrepared calls it right after storing the
        // chosen track id.
        mMediaPlayer.setCharsetEx(charset);
    }

    public void setHeadsetStateChangeListener(IHeadsetStateChangeListener mListener) {
        // Receives headset and HDMI plug changes once the monitors are running; setting it to null
        // stops the forwarding.
        mHeadsetStateChangeListener = mListener;
    }

    private void requestAudioFocus() {
        // Requests music-stream focus only when it is not already held. With no AudioManager the
        // flag stays false, so every play tries again, and notifyAudioFlinger is called either
        // way.
        if (!mHasAudioFocus) {

            if (mAudioManager != null) {
                Timber.i("Request audio focus");
                int nRet = mAudioManager.requestAudioFocus(mAfChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (nRet != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Timber.w("request audio focus fail. %d", nRet);
                }

                // treat focus as held even when the request failed
                mHasAudioFocus = true;
            }

            notifyAudioFlinger(true);

        }
    }

    private void abandonAudioFocus() {
        // Acts only while the flag is set; with no AudioManager the flag stays set.
        if (mHasAudioFocus) {

            if (mAudioManager != null) {
                Timber.i("Abandon audio focus");
                int nRet = mAudioManager.abandonAudioFocus(mAfChangeListener);

                if (nRet != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Timber.w("abandon audio focus fail. %d", nRet);
                }

                mHasAudioFocus = false;
            }

            notifyAudioFlinger(false);
        }
    }

    @DebugLog
    private void notifyAudioFlinger(boolean bFlag) {
        // Sets VIDEO_PLAYBACK to ON or OFF on the AudioManager, except when mDefaultHtcEnhancer is
        // 2.
        if (mAudioManager != null) {
            boolean ISWATCH = (mDefaultHtcEnhancer == 2);
            final boolean shouldNotify = !ISWATCH;
            if (shouldNotify) {
                if (bFlag) {
                    mAudioManager.setParameters("VIDEO_PLAYBACK=ON");
                } else {
                    mAudioManager.setParameters("VIDEO_PLAYBACK=OFF");
                }
            }
        }
    }

    private boolean isSkipAudioFocus() {
        // One-shot override: only when Constants.isChina() is true and the system setting under
        // KEY equals 1 does it return true, and it writes the setting back to 0. Each time the
        // setting is raised to 1, exactly one focus change is skipped.
        final String KEY = "htc.video.skip.audiofocus";
        boolean bReturn = false;

        if (Constants.isChina()) {
            Activity activity = getActivity();

            if (activity != null) {
                ContentResolver contentResolver = activity.getContentResolver();
                if (contentResolver != null) {
                    int rtn =
                        Settings.System.getInt(contentResolver, KEY, 0);

                    Timber.i("isSkipAudioFocus = %d", rtn);

                    if (rtn == 1) {
                        Settings.System.putInt(contentResolver, KEY, 0);
                        bReturn = true;
                    }
                }
            }
        }

        return bReturn;
    }

    public void setDefaultHtcEnhancer(int nEnhancer) {
        // Takes effect at the next createSoundEffect and the next focus request or abandon.
        if (nEnhancer != mDefaultHtcEnhancer) {
            mDefaultHtcEnhancer = nEnhancer;
        }
    }

    public boolean isIdle() {
        // False only while pause() runs in actionPause or stop() runs in actionStop.
        return this.isIdle;
    }

    /*
     * define how do you quit the thread
     */
    @DebugLog
    private void quitThreadItself() {
        // release sound enhancer
        releaseSoundEffect();

        try {
            // Once the looper is told to quit, later messages are not handled, so the remaining
            // cleanup runs directly in this method instead of being posted.
            getLooper().quit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the quit call, sets state 0, drops focus and sends notification 29.
        PlayerState state = getPlayerState();
        if (state != null) {
            state.updateState(0);
        }
        abandonAudioFocus();

        // update through the UI handler
        updateUiNotificationWithInt(29);
    }

    /**
     * InvocationHandler given to each player's setOnClosedCaptionListener. It routes calls by
     * method name, expects the player in args[0] and the payload in args[1], wraps payloads in
     * ClosedCaption or ClosedCaption.Region, and forwards them to the outer handler's subtitle
     * listener.
     */
    static class OnClosedCaptionHandler implements InvocationHandler {
        private final PlayerHandler mPlayerHandler;

        OnClosedCaptionHandler(PlayerHandler playerHandler) {
            mPlayerHandler = playerHandler;
        }

        @DebugLog
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Object obj = null;
                String methodName = method.getName();
                if ("onClosedCaption".equals(methodName)) {
                    ClosedCaption cc = new ClosedCaption(args[1]);
                    onClosedCaption((MediaPlayer) args[0], cc);

                } else if ("onLanguageList".equals(methodName)) {
                    onLanguageList((MediaPlayer) args[0], (List) args[1]);

                } else if ("onRegionList".equals(methodName)) {
                    // A null region list forwards nothing; otherwise each element is wrapped one
                    // at a time.
                    List<Object> listRegion = (List<Object>) args[1];
                    if (listRegion != null) {
                        List<ClosedCaption.Region> regionList = new ArrayList<ClosedCaption.Region>();
                        for (Object object : listRegion) {
                            ClosedCaption.Region region = new ClosedCaption.Region(object);
                            regionList.add(region);
                        }
                        onRegionList((MediaPlayer) args[0], regionList);
                    }

                } else if ("onLogo".equals(methodName)) {
                    ClosedCaption logo = new ClosedCaption(args[1]);
                    onLogo((MediaPlayer) args[0], logo);
                }
                // Every call returns null, including method names not listed above.
                return obj;
            } catch (Exception e) {
                // Any exception, including a failed cast of args, is thrown again as a
                // RuntimeException that carries only the original message.
                throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
            }
        }

        /**
         * Each forwarding method only logs a warning when no subtitle listener is set.
         */
        public void onClosedCaption(MediaPlayer mp, ClosedCaption cc) {
            if (mPlayerHandler.mSubtitleListener != null) {
                mPlayerHandler.mSubtitleListener.onSubtitleChange(cc);
            } else {
                Timber.w("OOD onSubtitleChange failed , no mSubtitleListener");
            }
        }

        public void onLanguageList(MediaPlayer mp, List listLanguage) {
            if (mPlayerHandler.mSubtitleListener != null) {
                mPlayerHandler.mSubtitleListener.onLanguageList(listLanguage);
            } else {
                Timber.w("OOD onLanguageList failed , no mSubtitleListener");
            }
        }

        public void onRegionList(MediaPlayer mp, List listRegion) {
            if (mPlayerHandler.mSubtitleListener != null) {
                mPlayerHandler.mSubtitleListener.onRegionList(listRegion);
            } else {
                Timber.w("OOD onRegionList failed , no mSubtitleListener");
            }
        }

        public void onLogo(MediaPlayer mp, ClosedCaption cc) {
            if (mPlayerHandler.mSubtitleListener != null) {
                mPlayerHandler.mSubtitleListener.onLogo(cc);
            } else {
                Timber.w("OOD onLogo failed , no mSubtitleListener");
            }
        }
    }


    static class HtcMediaInfo {
    }

    /**
     * Forwards timed text to the subtitle listener on API 16 and above; selectTextTrack attaches
     * it to the player.
     */
    @TargetApi(16)
    static final class MediaPlayerOnTimedTextListener implements MediaPlayer.OnTimedTextListener {
        final PlayerHandler mPlayerHandler;

        MediaPlayerOnTimedTextListener(PlayerHandler playerHandler) {
            mPlayerHandler = playerHandler;
        }

        @Override
        public void onTimedText(final MediaPlayer mp, final TimedText text) {
            if (mPlayerHandler != null) {

                if (text != null) {
                    PlayerState state = mPlayerHandler.getPlayerState();
                    // Text is dropped in states 1 and below, but passes through when there is no
                    // state at all.
                    if (state == null || state.getState() > 1) {
                        String str = text.getText();
                        Timber.i("onTimedText text = " + str);
                        if (mPlayerHandler.mSubtitleListener != null) {
                            mPlayerHandler.mSubtitleListener.onSubtitleChange(str);
                        }
                    }
                } else {
                    // A null TimedText clears the display by sending an empty string.
                    Timber.i("onTimedText text = null");
                    if (mPlayerHandler.mSubtitleListener != null) {
                        mPlayerHandler.mSubtitleListener.onSubtitleChange("");
                    }
                }
            }
        }
    }
}
