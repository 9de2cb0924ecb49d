/*
 * Runs one media player on a background Looper and puts most playback commands through integer
 * message codes. handleMessage maps each code to an action_ method, and public methods such as
 * stepForward or setPlayerMode only post messages. Player callbacks and actions fetch the shared
 * PlayerState from the fragment on each use and update its numeric state: onPrepared stores 1,
 * action_Play 2, action_Pause 4, action_Complete 6, the error listener 7, and stop and quit 0.
 * Events go to the UI handler as what-15 messages whose first int is an event type. A session runs
 * create (6), asynchronous prepare ending in onPrepared, then play, pause, seek and stop, then
 * release (5) and quit (19); subtitle setup polls by re-posting its own message until the player
 * reaches state 1.
 */
package com.htc.video.videowidget.videoview;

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
import android.os.Parcel;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.video.videowidget.common.Constants;
import com.htc.video.videowidget.videoview.utilities.HdmiHelper;
import com.htc.video.videowidget.videoview.utilities.HeadSetHelper;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.utilities.PlayerState;
import com.htc.video.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.video.videowidget.videoview.widget.TextContainer;
import com.htc.video.wrap.ClosedCaption;
import com.htc.video.wrap.HtcTrickModeMediaPlayer;
import com.htc.video.wrap.HtcWrapMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handler bound to the Looper given at construction, so every action_ method runs on that Looper's
 * thread, one message at a time. It owns the player and its listeners and forwards results to the
 * UI handler. Callers drive it by posting message codes rather than by calling action_ methods.
 */
@TargetApi(16)
public class PlayerHandler extends Handler {
    private static final String TAG = "PlayerHandler";

    /**
     * Delay in milliseconds between retries of the polling messages 15, 16 and 20, and the delay
     * before the first internal subtitle query after prepare.
     */
    private static final int QUERY_PERIOD = 20;

    /**
     * Cached bit mask from mediaplayer_invoke_videosupportfunction. -1 means not queried yet or
     * the query failed, so checkVideoSupportFunction asks the player again. reset_setting puts it
     * back to -1, so each new player is queried afresh.
     */
    private int mFunctionCheckInvokeReturn = -1;

    /**
     * Created in action_Create and set to null in action_Release or when attaching the display
     * fails; the listeners below are registered on each new instance.
     */
    private HtcTrickModeMediaPlayer mMediaPlayer = null;
    /**
     * Receives every notification this class emits, always as what 15. It is also passed into the
     * player wrapper's constructor.
     */
    private Handler mUIHandler = null;
    /**
     * Source of the calling Activity, the root view and the PlayerState; when it is null those
     * lookups yield null and most actions do nothing.
     */
    private HtcVideoFgm mFragment = null;
    /**
     * Set from outside through setSurfaceHolder. action_Create attaches it if present, and
     * action_WaitSurface keeps polling until it is non-null.
     */
    private SurfaceHolder mSurfaceHolder = null;
    private AudioManager mAudioManager = null;
    private SoundEffectHelperEx mSoundEffectHelper = null;
    /**
     * Timed text sources in the order they were added, created lazily. Each entry's position is
     * what getTimedTextIndex returns, and that position picks the byte array out of the 8941
     * invoke reply.
     */
    private LinkedList<TimedTextItem> mTimedTextList = null;

    // root view which combines subtitle textview and videoview
    private Object mRoot = null;

    /**
     * Passed to each new SoundEffectHelperEx. When it equals 2, notifyAudioFlinger skips the
     * VIDEO_PLAYBACK parameter.
     */
    private int mDefaultHtcEnhancer = 1;

    /**
     * False only while pause() or stop() is running on the player. It is also set back to true
     * when an error is finally reported; readers poll it through isIdle().
     */
    private boolean isIdle = true;

    /**
     * True from action_BeforeSeek until action_AfterSeek. onSeekComplete uses it to skip the
     * position notification for user seeks of local content.
     */
    private boolean mIsSeekingByUser = false;
    /**
     * Follows the MEDIA_INFO_BUFFERING_START and _END info events; reset_setting clears it when
     * the player is released.
     */
    private boolean mIsBuffering = false;
    /**
     * Whether the track at PlayerState's subtitle id is currently selected on the player. It lets
     * selectTextTrack and deSelectTextTrack be called repeatedly without repeating selectTrack or
     * deselectTrack.
     */
    private boolean mIsTextSet = false;
    /**
     * Guards requestAudioFocus and abandonAudioFocus so each runs once per transition. The focus
     * listener also updates it.
     */
    private boolean mHasAudeoFocus = false;

    /**
     * Counts create retries that the error listener schedules; reset_setting sets it back to 0.
     */
    private int mRetryCountWhileError = 0;
    /**
     * Wall-clock milliseconds supplied by setStartPlaybackTime. The error listener compares the
     * error time against it to decide whether to retry.
     */
    private long mStartPlaybackTime = 0;

    /**
     * Forwards buffering progress to the UI as event type 0 with the percent as the second int.
     */
    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            updateUiNotificationWith2Int(0, percent);
        }
    };

    /**
     * Handles player errors. An early error on unprepared local content is retried by re-creating
     * the player; any other error is reported once and moves PlayerState to 7.
     */
    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer paramMediaPlayer, int nFramework_err, int nImplement_err) {
            if (LOG.isDebug()) {
                LOG.W(TAG, "OnErrorListener::onError(" + nFramework_err + "," + nImplement_err
                        + ")");
            }

            // Example: playback started at 10,000 ms and the error arrives at 12,500 ms, so
            // lErrTimeFromPlay is 2,500. That is under 3,000, so if the state is still below 1 and
            // the clip is not streaming, message 6 is posted with a true flag after 100 ms,
            // re-running action_Create instead of reporting the error.
            long lGetErrorTime = System.currentTimeMillis();
            PlayerState playerState = getPlayerState();

            // Workaround solution
            // Retry to playback when error is called within 3 sec
            long lErrTimeFromPlay = lGetErrorTime - mStartPlaybackTime;
            if (playerState != null && playerState.getState() < 1
                    && !playerState.isStreaming() && 3000 > lErrTimeFromPlay) {

                MessageFactory.sendMessageWithBooleanDelay(6, true,
                        PlayerHandler.this, 100);
                mRetryCountWhileError++;
            } else {
                if (playerState != null) {
                    // State 7 is only stored by this listener, so a second callback after an error
                    // already reported is swallowed. Without this check the UI would receive
                    // duplicate error events.
                    if (playerState.getState() == 7) {
                        if (LOG.isDebug()) {
                            LOG.W(TAG, "it is on error state already, ignore this error callback ("
                                    + nFramework_err + "," + nImplement_err + ")");
                        }
                        return true;
                    }
                    playerState.updateState(7);
                }
                // Sent as event type 2 carrying both error codes. This also runs when PlayerState
                // is null, in which case the state is not updated.
                updateUiNotificationWithError(nFramework_err, nImplement_err);
                isIdle = true;
            }

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    /**
     * Reports size changes to the UI as event type 6.
     */
    private final MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "OnVideoSizeChangedListener::onVideoSizeChanged(" + width + "," + height
                        + ")");
            }

            PlayerState playerState = getPlayerState();
            if (playerState != null && mp != null) {

                // Prevent for bad size issue
                if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    playerState.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());

                    updateUiNotificationWithInt(6);
                }
            }
        }
    };

    /**
     * Runs once the asynchronous prepare finishes. action_WaitSurface also calls it directly with
     * mMediaPlayer. It copies audio session, size and duration into PlayerState, starts sound
     * effects, and moves the state to 1.
     */
    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

        private void onPrepared_setup_audioid(PlayerState playerState, MediaPlayer mediaplayer) {
            playerState.setAudioSessionId(mediaplayer.getAudioSessionId());
        }

        // Fills the duration only while PlayerState still holds a negative value, so a duration
        // set earlier is kept. Example: getDuration returns 0 for a live source, so the clip is
        // marked live and not seekable; a positive value such as 90,000 clears the live flag.
        private void onPrepared_setup_duration(PlayerState playerState, MediaPlayer mediaplayer) {
            if (playerState != null) {
                /* get duration from MediaPlyer */
                if (playerState.getDuration() < 0) {
                    int duration = mediaplayer.getDuration();
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "prepared duration = " + duration);
                    }
                    playerState.setDuration(duration);

                    if (duration == 0) {
                        playerState.setLiveStreaming();
                        playerState.setNotSeekable();
                    } else {
                        playerState.disableLiveStreaming();
                    }
                }
            }
        }

        private void onPrepared_setup_videosize(PlayerState playerState, MediaPlayer mediaplayer) {
            playerState.setVideoSize(mediaplayer.getVideoWidth(), mediaplayer.getVideoHeight());
        }

        // Requires a non-null player and PlayerState; otherwise nothing changes and the UI is not
        // notified.
        public void onPrepared(MediaPlayer mediaplayer) {
            LOG.I(TAG, "OnPreparedListener::onPrepared()");
            LOG.I("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][onPrepared][START][FINISH]");

            if (mediaplayer != null) {
                PlayerState playerState = getPlayerState();
                if (playerState != null) {
                    try {
                        onPrepared_setup_audioid(playerState, mediaplayer);
                        onPrepared_setup_videosize(playerState, mediaplayer);

                        // A clip already flagged live, for example by info code 1501, which also
                        // stored duration 0, skips the duration query.
                        if (!playerState.isLiveStreaming()) {
                            onPrepared_setup_duration(playerState, mediaplayer);
                        }

                        // For streams, posts message 20 (action_Subtitle_Internal) after
                        // QUERY_PERIOD ms to list and select embedded text tracks; the hasMessages
                        // check prevents a second copy from queueing.
                        if (playerState.isStreaming()) {
                            if (!hasMessages(20)) {
                                sendMessageWith3StringDelay(20, null,
                                        null, null, QUERY_PERIOD);
                            }
                        }

                    } catch (Exception e) {
                        LOG.W(TAG, e);
                    }

                    // Sound
                    createSoundEffect();

                    // State 1 is the threshold the subtitle handlers wait for (getState() >= 1)
                    // and one of the states isPlayerStateAvaliable accepts.
                    playerState.updateState(1);

                    // Tells the UI the clip is prepared, as event type 4.
                    updateUiNotificationWithInt(4);
                }
            }
        }
    };

    /**
     * Takes the same path as message 10: position back to 0, state 6, UI event type 1.
     */
    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer paramMediaPlayer) {
            LOG.I(TAG, "OnCompletionListener::onCompletion()");
            action_Complete();
        }
    };

    /**
     * Clears the seeking flag that action_Seekto set. Local seeks started by the user are not
     * reported here because action_AfterSeek handles their follow-up; other seeks, and any seek on
     * a stream, report the new position as event type 5.
     */
    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer paramMediaPlayer) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), mIsSeekingByUser = "
                        + mIsSeekingByUser);
            }

            PlayerState playerState = getPlayerState();
            if (playerState != null) {
                playerState.setSeeking(false);

                if (!mIsSeekingByUser || playerState.isStreaming()) {
                    int pos = getCurrentPosition();
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + pos);
                    }
                    updateUiNotificationWith2Int(5, pos);
                }
            }
        }
    };

    /**
     * Lets onInfoAdapter handle the info code first. Only codes it leaves unhandled reach the
     * switch below, which mostly logs and tracks buffering.
     */
    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            if (LOG.isDebug()) {
                LOG.I(TAG, "onInfo what = " + what + ", extra = " + extra);
            }

            boolean isHandled = false;
            PlayerState playerState = PlayerHandler.this.getPlayerState();

            // onInfoAdapter dereferences PlayerState, so it is skipped when either argument is
            // null.
            if (playerState != null && mp != null) {
                isHandled = onInfoAdapter(mp, what, extra, playerState);
            }

            if (!isHandled) {

                switch (what) {
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                        break;

                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_BUFFERING_START:");
                        mIsBuffering = true;
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_BUFFERING_END:");
                        mIsBuffering = false;
                        break;

                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_METADATA_UPDATE:");
                        // Album art is read from mMediaPlayer rather than from the callback's mp
                        // argument, and only a non-null bitmap replaces the stored one.
                        Bitmap bitmap = mMediaPlayer.getAlbumArt();
                        if (bitmap != null) {
                            playerState.setAlbumArt(bitmap);
                        }
                        break;

                    case 800:
                        LOG.I(TAG, "onInfo what=MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                }
            }

            // Every info code, handled or not, reaches the UI as event type 3 with the code as the
            // second int. Returning true marks it consumed.
            updateUiNotificationWith2Int(3, what);
            return true;
        }
    };

    /**
     * Delivers timed text from the selected track to mSubtitleListener. Text arriving before the
     * state passes 1 is dropped; a null PlayerState lets text through.
     */
    private final MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(MediaPlayer mp, TimedText timedText) {
            if (timedText != null) {
                // ignore text until playback has gone past the prepared state
                PlayerState playerState = PlayerHandler.this.getPlayerState();
                if (playerState == null
                        || (playerState != null && playerState.getState() > 1)) {
                    String text = timedText.getText();
                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleChange(text);
                    }
                }
            } else {
                // A null TimedText becomes an empty string, so the listener clears whatever
                // subtitle it is showing.
                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleChange("");
                }
            }
        }
    };

    /**
     * Given to the player's setOnClosedCaptionListener as an InvocationHandler. Its invoke method
     * dispatches on the called method's name.
     */
    private OnClosedCaptionHandler mClosedCaptionListener = new OnClosedCaptionHandler();

    /**
     * Created in createSoundEffect if missing, stopped and set to null in releaseSoundEffect.
     */
    private HdmiHelper mHdmiHelper = null;

    private HeadSetHelper mHeadSetHelper = null;

    /**
     * Receives the headset and HDMI changes forwarded by the two plug receivers below; set through
     * setHeadsetStateChangeListener.
     */
    private IHeadsetStateChangeListener mHeadsetStateChangeListener = null;

    /**
     * Target for subtitle text, closed captions, subtitle byte streams and parse results. Every
     * use checks it for null first.
     */
    private ISubtitleListener mSubtitleListener = null;

    /**
     * Forwards HDMI plug changes with their plugged flag; dropped when no state listener is set.
     */
    private HdmiHelper.IHdmiPlugReceiver mHdmiPlugListener = new HdmiHelper.IHdmiPlugReceiver() {
        public void onHdmiPlugReceiver(HdmiHelper caller, boolean bIsPluged) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "mHdmiPlugCallback pluged = " + bIsPluged);
            }

            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHDMIChange(bIsPluged);
            }
        }
    };

    /**
     * Forwards headset changes; dropped when no state listener is set.
     */
    private HeadSetHelper.IHeadsetPlugReceiver mHeadsetPlugListener = new HeadSetHelper.IHeadsetPlugReceiver() {
        public void headsetStateChange() {
            LOG.I(TAG, "mHeadsetPlugListener.headsetStateChange()");

            if (mHeadsetStateChangeListener != null) {
                mHeadsetStateChangeListener.onHeadsetChange();
            }
        }
    };

    /**
     * Passing the Looper to super makes handleMessage run on that Looper's thread. The subtitle
     * root is looked up now, so the fragment's view must already exist or mRoot stays null. The
     * audio manager comes from the "audio" system service, the Context.AUDIO_SERVICE name.
     */
    public PlayerHandler(HtcVideoFgm fragment, Looper looper, Handler handler) {
        super(looper);
        mUIHandler = handler;
        mFragment = fragment;


        if (mFragment != null) {
            View base = mFragment.getView();
            if (base != null) {
                View view = base.findViewById(R.id.txt_container);
                mRoot = (TextContainer)view;
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            mAudioManager = (android.media.AudioManager)activity.getSystemService("audio");
        }
    }

    /**
     * Returns current position in milliseconds.
     * 
     * @return current position in milliseconds or 0 if error
     */
    public int getCurrentPosition() {
        // An IllegalStateException from the player, such as a call in a state that does not allow
        // it, is logged and reported as position 0.
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException ex) {
                LOG.W(TAG, ex);
            }
        }

        return 0;
    }

    /**
     * Returns true if player is in playing state.
     * 
     * @return true if player is in playing state
     */
    public boolean isPlaying() {
        // Same fallback as getCurrentPosition: any IllegalStateException reads as not playing.
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (IllegalStateException ex) {
                LOG.W(TAG, ex);
            }
        }

        return false;
    }

    /**
     * Returns true if player is in buffering state.
     * 
     * @return true if player is in buffering state
     */
    public boolean isBuffering() {
        // Reflects only the last buffering start or end info event since the player was created.
        return mIsBuffering;
    }

    /**
     * Step backward one frame each time
     */
    public void stepBackward() {
        // Removing pending step messages in both directions first means a burst of step requests
        // collapses to the most recent one, and a backward step cancels a queued forward one.
        removeMessages(13);
        removeMessages(14);
        sendEmptyMessage(14);
    }

    /**
     * Step forward one frame each time
     */
    public void stepForward() {
        // Mirror of stepBackward: any pending step messages are dropped before message 13 is
        // posted.
        removeMessages(13);
        removeMessages(14);
        sendEmptyMessage(13);
    }

    /**
     * Captures a frame
     * 
     * @return captured frame or null if failed
     */
    public Bitmap captureFrame() {
        // Only for local content in a state isPlayerStateAvaliable accepts; any exception from the
        // capture is logged and gives null.
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null && !state.isStreaming() && isPlayerStateAvaliable(state)) {
                try {
                    return mMediaPlayer.captureFrameEx();
                } catch (Exception ex) {
                    LOG.I(TAG, ex);
                }
            }
        }

        return null;
    }

    /**
     * Query slow motion speed if running slow motion
     * 
     * @return 0, not running slow motion, otherwise, speed
     */
    public int getSlowMotionSpeed() {
        // Returns 0 when the clip is streaming or the state is not usable. A failed invoke returns
        // -1 from mediaplayer_invoke_getslowmotionspeed, so callers can see either value.
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null && !state.isStreaming() && isPlayerStateAvaliable(state)) {
                return mediaplayer_invoke_getslowmotionspeed(mMediaPlayer);
            }
        }

        return 0;
    }

    /**
     * Set slow motion speed, call when running slow motion
     */
    public void setSlowMotionSpeed() {
        // Same gate as getSlowMotionSpeed; outside it the call does nothing.
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null && !state.isStreaming() && isPlayerStateAvaliable(state)) {
                mediaplayer_invoke_setslowmotionspeed(mMediaPlayer);
            }
        }
    }

    /**
     * Polls for the subtitle byte stream. While a player exists but the subtitle is not ready, or
     * no player exists yet, it re-posts message 16, which calls this method again every
     * QUERY_PERIOD ms. Once ready it posts message 17 once, one second later, to read the bytes.
     * Streaming clips, clips without subtitles and a null PlayerState end the loop, and
     * action_Stop and action_Release cancel it.
     */
    public void getSubtileByteArray() {
        if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();

            if (state != null && !state.isStreaming() && state.hasSubtitle()) {
                if (state.isSubtitleReady()) {
                    if (!hasMessages(17)) {

                        sendEmptyMessageDelayed(17, 1000);
                        LOG.W(TAG, "[getSubtileByteArray] ACTION_SUBTITLE_STRING");
                    } else {
                        LOG.W(TAG, "[getSubtileByteArray] failed : duplicate");
                    }
                } else {
                    if (!hasMessages(16)) {
                        sendEmptyMessageDelayed(16, QUERY_PERIOD);
                    }
                }
            }
        } else {
            if (!hasMessages(16)) {
                sendEmptyMessageDelayed(16, QUERY_PERIOD);
            }
        }
    }

    /**
     * Check if Htc device or not
     * 
     * @return true, Htc device, vise versa
     */
    public boolean isHTCDevice() {
        // No player means false, so results before action_Create are always negative.
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isHTCDevice();
    }

    /**
     * Check if has special check item in MM
     * 
     * @param checkSupport - the Check item in HtcVideoFgm.java
     * @return true, support, vise versa
     */
    public boolean checkVideoSupportFunction(int checkSupport) {
        // Tests one feature bit against the mask the player returns. Example: a mask of 5 and
        // checkSupport 4 gives 5 & 4 = 4, so it is supported; checkSupport 2 gives 0, so it is
        // not. A check item with several bits set yields a value the switch does not list, so it
        // reports false.
        boolean bIsSupport = false;
        if (checkSupport < 0) {
            LOG.W(TAG, "[checkVideoSupportFunction] Use undefine check item");
        } else if (mMediaPlayer != null) {
            PlayerState state = getPlayerState();
            if (state != null && !state.isStreaming() && isPlayerStateAvaliable(state)) {
                // The invoke runs only while the cache holds -1, so a successful answer is reused
                // until the player is released.
                if (-1 == mFunctionCheckInvokeReturn) {
                    mFunctionCheckInvokeReturn = mediaplayer_invoke_videosupportfunction(mMediaPlayer);
                }

                if (LOG.isDebug()) {
                    LOG.I(TAG, "[checkVideoSupportFunction] MM Invoke return value:"
                            + mFunctionCheckInvokeReturn);
                }

                // A negative cache here means the invoke failed and is still -1, so the next call
                // queries again.
                if (mFunctionCheckInvokeReturn >= 0) {
                    int checkResult = mFunctionCheckInvokeReturn & checkSupport;
                    switch (checkResult) {
                        case 4:
                        case 2:
                        case 8:
                        case 1:
                            bIsSupport = true;
                            if (LOG.isDebug()) {
                                LOG.I(TAG, "[checkVideoSupportFunction] Support "
                                        + getSupportFunctionString(checkSupport));
                            }
                            break;
                        default:
                            if (LOG.isDebug()) {
                                LOG.W(TAG, "[checkVideoSupportFunction] No support "
                                        + getSupportFunctionString(checkSupport));
                            }
                            break;
                    }
                } else {
                    LOG.W(TAG, "[checkVideoSupportFunction] Check invoke return fail");
                }
            }
        }

        return bIsSupport;
    }

    /**
     * Zero is refused and returns false, leaving the previous start time for the error listener's
     * three-second window.
     */
    public boolean setStartPlaybackTime(long lStartTime) {
        if (0 == lStartTime) {
            return false;
        } else {
            mStartPlaybackTime = lStartTime;
            return true;
        }
    }

    /**
     * Accepts 1, 2, 4, 5 and 6, which covers the values stored by onPrepared, action_Play,
     * action_Pause and action_Complete. State 0 (stopped or quit), state 7 (error) and any other
     * value are refused.
     */
    private boolean isPlayerStateAvaliable(PlayerState state) {
        if (state != null) {
            switch (state.getState()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                    return true;
            }
        }

        return false;
    }

    /**
     * Only used to label log lines; it maps the single-bit check items 1, 2, 4 and 8, plus 0, to
     * names.
     */
    private String getSupportFunctionString(int function) {
        String sRtnString = "";
        switch (function) {
            case 0:
                sRtnString = "FUNCTION_NONE";
                break;
            case 1:
                sRtnString = "SLOW_MOTION";
                break;
            case 2:
                sRtnString = "FF_RR";
                break;
            case 4:
                sRtnString = "CAPTURE_FRAME";
                break;
            case 8:
                sRtnString = "SEAMLESS_LOOP";
                break;
            default:
                sRtnString = "UNDEFINED FUNCTION(" + function + ")";
                break;
        }
        return sRtnString;
    }

    /**
     * Posts message 9 only if a player exists at call time; action_PlayMode checks again when the
     * message runs.
     */
    public void setPlayerMode(int speed) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "setPlayerMode ");
        }

        if (mMediaPlayer != null) {
            MessageFactory.sendMessageWithInt(9, speed, PlayerHandler.this);
        }
    }

    /**
     * Only stored; it takes effect at the next action_Create or on the next action_WaitSurface
     * poll.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * Central dispatcher. Play and pause read "boolean" (default true) to decide whether to notify
     * the UI; seek reads "int" and ignores a missing or negative position; after-seek reads "int"
     * with default 0.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        switch (msg.what) {
            case 0:
                action_WaitSurface();
                break;
            case 1:
                action_Play(bundle != null ? bundle.getBoolean("boolean", true) : true);
                break;
            case 2:
                action_Pause(bundle != null ? bundle.getBoolean("boolean", true) : true);
                break;
            case 3:
                action_Stop();
                break;
            case 5:
                action_Release();
                break;
            case 6:
                action_Create(msg);
                break;
            case 7:
                // A missing bundle or a negative position means no seek is issued and the seeking
                // flag stays unchanged.
                if (bundle != null) {
                    int seekPosition = -1;
                    seekPosition = bundle.getInt("int", -1);
                    if (seekPosition >= 0) {
                        action_Seekto(seekPosition);
                    }
                }
                break;
            // Prepares PlayerState's metadata object when one is attached; otherwise the message
            // is ignored.
            case 8: {
                PlayerState playerState = getPlayerState();
                if (playerState != null && playerState.getMetaData() != null) {
                    playerState.getMetaData().prepare();
                }
                break;
            }
            case 9:
                LOG.I(TAG, "ACTION_PLAYER_MODE");
                action_PlayMode(msg);
                break;
            case 10:
                action_Complete();
                break;
            case 11:
                action_BeforeSeek();
                break;
            case 12:
                action_AfterSeek(bundle != null ? bundle.getInt("int", 0) : 0);
                break;
            case 13:
                action_stepForward();
                break;
            case 14:
                action_stepBackward();
                break;
            case 15:
                action_SubtitleWaitPrepared(msg);
                break;
            case 16:
                getSubtileByteArray();
                break;
            // Reads the subtitle byte stream for the selected text track and hands it to the
            // listener. A null result is only logged.
            case 17: {
                byte[] buffer = mediaplayer_invoke_getsubtile_string(mMediaPlayer);
                if (buffer != null) {
                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleStreamReady(buffer);
                    }
                } else {
                    LOG.I(TAG, "ACTION_SUBTITLE_STRING not found , try again");
                }
                break;
            }
            case 18:
                action_SubtitleAdd(msg);
                break;
            case 19:
                // Ends the Looper; see quitThreadItself for the cleanup that follows.
                quitThreadItself();
                break;
            case 20:
                action_Subtitle_Internal(msg);
                break;
            case 21:
                action_Change_Subtitle_Internal(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }

    /**
     * Packs up to three strings under "str", "str2" and "str3", the keys the subtitle handlers
     * read back. A delay of 0 sends at once, anything else after that many milliseconds.
     */
    private void sendMessageWith3StringDelay(int id, String string, String string2, String string3,
            int delay) {
        Message message = new Message();
        message.what = id;

        Bundle bundle = new Bundle();
        bundle.putString("str", string);
        bundle.putString("str2", string2);
        bundle.putString("str3", string3);
        message.setData(bundle);

        if (delay == 0) {
            sendMessage(message);
        } else {
            sendMessageDelayed(message, delay);
        }
    }

    /**
     * Stepping only runs in state 4. From state 1, a silent play then pause moves 1 to 2 to 4
     * first, because action_Pause only pauses from state 2. Any other state is just logged.
     */
    private void action_stepBackward() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null && !playerState.isStreaming()) {
                if (playerState.getState() == 1) {
                    action_Play(false);
                    action_Pause(false);
                }

                if (playerState.getState() == 4) {
                    mMediaPlayer.stepBackwardEx();
                } else {
                    if (LOG.isDebug()) {
                        LOG.W(TAG, "[stepBackward] Call in wrong state:" + playerState.getState());
                    }
                }
            }
        }
    }

    /**
     * Attaches an external subtitle and selects a text track. The path, MIME type and charset come
     * from "str", "str2" and "str3". Without a player, or before state 1, it re-posts itself every
     * QUERY_PERIOD ms with the same strings, and the hasMessages check stops copies piling up.
     */
    private void action_SubtitleWaitPrepared(Message msg) {
        Bundle bundle = msg.getData();
        String textpath = bundle.getString("str");
        String mimeType = bundle.getString("str2");
        String charset = bundle.getString("str3");
        PlayerState playerState = getPlayerState();

        if (playerState == null) {
            LOG.D(TAG, "action_SubtitleWaitPrepared no playerstate");
            return;
        }

        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_SubtitleWaitPrepared no mMediaPlayer,try again");
            if (!hasMessages(15)) {
                sendMessageWith3StringDelay(15, textpath, mimeType,
                        charset, QUERY_PERIOD);
            }

            return;
        }

        if (playerState.getState() >= 1) {

            // A path from the message wins over PlayerState's subtitle descriptor. The descriptor
            // is added as SubRip; if adding either source throws, the method returns without
            // notifying the listener.
            AssetFileDescriptor afd = playerState.getSubtitleFd();

            if (textpath != null) {
                LOG.D(TAG, "action_SubtitleWaitPrepared addTimedTextSource textpath = " + textpath);

                try {
                    mMediaPlayer.addTimedTextSourceEx(textpath, mimeType);
                } catch (Exception e) {
                    LOG.W(TAG, "action_SubtitleWaitPrepared addTimedTextSource failed");
                    return;
                }

            } else if (afd != null) {

                LOG.D(TAG, "action_SubtitleWaitPrepared addTimedTextSource afd = " + afd);
                try {
                    mMediaPlayer.addTimedTextSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                } catch (Exception e) {
                    LOG.W(TAG, "action_SubtitleWaitPrepared addTimedTextSource failed");
                    return;
                }

            } else {
                LOG.D(TAG, "action_SubtitleWaitPrepared no extenal subtitle");
            }

            // Picks the first timed-text track in the player's list, which may be an embedded one
            // rather than the source just added.
            MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();
            boolean findTimedText = false;

            for (int i = 0; i < infos.length; i++) {
                MediaPlayer.TrackInfo info = infos[i];

                LOG.D(TAG, "action_SubtitleWaitPrepared track[" + i + "] type = "
                        + info.getTrackType());

                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {

                    LOG.D(TAG, "action_SubtitleWaitPrepared select track[" + i + "] type = "
                            + info.getTrackType());

                    // The track's index in getTrackInfo becomes the subtitle id used by
                    // selectTextTrack, deSelectTextTrack and the 8941 invoke.
                    playerState.setSubtitleId(i);

                    setSubtitleCharset(charset);

                    findTimedText = true;
                    selectTextTrack();
                    // Records the path with this index so a later action_SubtitleAdd with the same
                    // path reselects it, and getTimedTextIndex can locate its position.
                    addToTimedTextList(textpath, mimeType, i);

                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleParsed(true);
                    }

                    break;
                }
            }

            // No timed-text track at all is reported as a failed parse.
            if (mSubtitleListener != null && !findTimedText) {
                mSubtitleListener.onSubtitleParsed(false);
            }
        } else if (playerState.getState() == 6
                || playerState.getState() == 7) {
            LOG.D(TAG, "action_SubtitleWaitPrepared failed, playback complete");
        } else {

            // States below 1 mean the player is not prepared yet, so the same request is retried
            // later.
            if (!hasMessages(15)) {
                sendMessageWith3StringDelay(15, textpath, mimeType,
                        charset, QUERY_PERIOD);
            }
        }
    }

    /**
     * Lists and selects embedded text tracks after prepare; it is posted as message 20 from
     * onPrepared for streams. Unlike action_SubtitleWaitPrepared, it does not retry when the
     * player is not prepared.
     */
    private void action_Subtitle_Internal(Message msg) {
        PlayerState playerState = getPlayerState();

        if (playerState == null) {
            LOG.D(TAG, "action_Subtitle_Internal no playerstate");
            return;
        }

        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_Subtitle_Internal no mMediaPlayer == ");
            return;
        }

        if (playerState.getState() >= 1) {

            MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();
            boolean findTimedText = false;

            // pass the language of every text and closed caption track to the UI
            for (int i = 0; i < infos.length; i++) {
                MediaPlayer.TrackInfo info = infos[i];

                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                    LOG.D(TAG, "action_Subtitle_Internal find track[" + i + "] type = "
                            + info.getTrackType() + ", language = " + info.getLanguage());

                    updateUiNotificationWith2IntString(33,
                            i, info.getLanguage());

                } else if (4 == info.getTrackType()) {
                    LOG.D(TAG, "action_Subtitle_Internal find track[" + i + "] type = "
                            + info.getTrackType() + ", language = " + info.getLanguage());

                    updateUiNotificationWith2IntString(36,
                            i, info.getLanguage());

                }
            }

            // Second pass selects only the first timed-text track; tracks of type 4 are listed but
            // never auto-selected.
            for (int i = 0; i < infos.length; i++) {
                MediaPlayer.TrackInfo info = infos[i];

                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {

                    LOG.D(TAG, "action_Subtitle_Internal select track[" + i + "] type = "
                            + info.getTrackType() + ", language = " + info.getLanguage());

                    // Sets the subtitle flag before selecting, so later subtitle queries treat the
                    // clip as having subtitles.
                    playerState.setHasSubtitle(true);
                    playerState.setSubtitleId(i);
                    findTimedText = true;
                    selectTextTrack();

                    if (mSubtitleListener != null) {
                        mSubtitleListener.onSubtitleParsed(true);
                    }

                    break;
                }
            }

            if (mSubtitleListener != null && !findTimedText) {
                mSubtitleListener.onSubtitleParsed(false);
            }
        } else if (playerState.getState() == 6
                || playerState.getState() == 7) {
            LOG.D(TAG, "action_SubtitleWaitPrepared failed, playback complete");
        } else {
            LOG.D(TAG, "action_SubtitleWaitPrepared failed, not prepared");
        }

    }

    /**
     * Switches to the track index given under "int"; a missing bundle gives -1, which fails the
     * range check. Example: with 3 tracks, index 2 of timed-text or type 4 is selected, while
     * index 3 logs "wrong index".
     */
    private void action_Change_Subtitle_Internal(Message msg) {
        LOG.D(TAG, "action_Change_Subtitle_Internal");

        Bundle bundle = msg.getData();
        int trackindex = bundle != null ? bundle.getInt("int", -1) : -1;

        PlayerState playerState = getPlayerState();

        if (playerState == null) {
            LOG.D(TAG, "action_Change_Subtitle_Internal no playerstate");
            return;

        }

        if (mMediaPlayer == null) {
            LOG.D(TAG, "action_Change_Subtitle_Internal no mMediaPlayer");
            return;
        }

        if (playerState.getState() >= 1) {
            MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();

            for (int i = 0; i < infos.length; i++) {
                MediaPlayer.TrackInfo info = infos[i];

                LOG.D(TAG, "action_Change_Subtitle_Internal track[" + i + "] type = "
                        + info.getTrackType() + ", language = " + info.getLanguage());
            }

            LOG.D(TAG, "action_Change_Subtitle_Internal index = " + trackindex);
            LOG.D(TAG, "action_Change_Subtitle_Internal infos.length = " + infos.length);

            if (infos != null && infos.length > 0 && trackindex >= 0 && trackindex < infos.length) {

                MediaPlayer.TrackInfo info = infos[trackindex];

                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()
                        || 4 == info.getTrackType()) {

                    // Clearing the flag forces selectTextTrack to call selectTrack for the new id.
                    // The track selected before is not deselected through deSelectTextTrack on
                    // this path.
                    mIsTextSet = false;

                    LOG.D(TAG, "action_Change_Subtitle_Internal select track[" + trackindex
                            + "] type = " + info.getTrackType() + ", language = "
                            + info.getLanguage());

                    playerState.setHasSubtitle(true);
                    playerState.setSubtitleId(trackindex);
                    selectTextTrack();
                } else {
                    LOG.W(TAG, "action_Change_Subtitle_Internal wrong type");
                }

            } else {
                LOG.W(TAG, "action_Change_Subtitle_Internal wrong index");
            }
        }
    }

    /**
     * Adds or reselects an external subtitle by path. The subtitle flag is set before either
     * branch, so it is set even when the player is not yet prepared and nothing is added.
     */
    private void action_SubtitleAdd(Message msg) {
        Bundle bundle = msg.getData();
        String textpath = bundle.getString("str");
        String mimeType = bundle.getString("str2");

        PlayerState playerState = getPlayerState();

        if (playerState == null) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        LOG.D(TAG, "action_SubtitleAdd addTimedTextSource textpath = " + textpath + ",mimeType = "
                + mimeType);

        // A path already in mTimedTextList is reselected by its recorded track id instead of being
        // added again.
        TimedTextItem item = getTimedText(textpath);
        playerState.setHasSubtitle(true);

        if (item != null) {
            // Deselection must happen before the id changes, because deSelectTextTrack deselects
            // whatever id PlayerState holds at that moment.
            deSelectTextTrack();
            int id = item.getTrackId();

            LOG.D(TAG, "action_SubtitleAdd addTimedTextSource textpath alreay add in track = "
                    + id);

            playerState.setSubtitleId(id);
            selectTextTrack();

        } else if (playerState.getState() >= 1) {

            try {
                mMediaPlayer.addTimedTextSourceEx(textpath, mimeType);
            } catch (Exception e) {
                LOG.W(TAG, "action_SubtitleAdd addTimedTextSource failed");
                return;
            }

            // Deselection waits until the add succeeds, so a failed add leaves the current
            // subtitle on screen.
            deSelectTextTrack();
            MediaPlayer.TrackInfo[] infos = mMediaPlayer.getTrackInfo();
            LOG.W(TAG, "action_SubtitleAdd infos.length = " + infos.length);

            boolean findTimedText = false;
            int targetId = 0;

            // The loop keeps overwriting targetId, so the last timed-text track wins. Example:
            // tracks video, audio, text, text give targetId 3, the entry appended by the source
            // just added.
            for (int i = 0; i < infos.length; i++) {
                MediaPlayer.TrackInfo info = infos[i];

                LOG.D(TAG, "action_SubtitleAdd track[" + i + "] type = " + info.getTrackType());

                if (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT == info.getTrackType()) {
                    targetId = i;
                    findTimedText = true;
                }
            }

            if (findTimedText) {
                playerState.setSubtitleId(targetId);
                addToTimedTextList(textpath, mimeType, targetId);
                selectTextTrack();

                LOG.D(TAG, "action_SubtitleAdd add track[" + targetId + "] ");
            }
        }
    }

    /**
     * Same flow as action_stepBackward, except the no-argument play and pause notify the UI with
     * event types 10 and 11 along the way.
     */
    private void action_stepForward() {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null && !playerState.isStreaming()) {
                if (playerState.getState() == 1) {
                    action_Play();
                    action_Pause();
                }

                if (playerState.getState() == 4) {
                    mMediaPlayer.stepForwardEx();
                } else {
                    if (LOG.isDebug()) {
                        LOG.W(TAG, "[stepForward] Call in wrong state:" + playerState.getState());
                    }
                }
            }
        }
    }

    /**
     * Acts only when a valid id is selected. It also pushes an empty string to the listener so no
     * stale subtitle stays visible.
     */
    private void deSelectTextTrack() {

        PlayerState playerState = getPlayerState();

        if (playerState != null && mMediaPlayer != null) {
            int textid = playerState.getSubtitleId();

            if (textid > -1 && mIsTextSet) {
                mIsTextSet = false;

                LOG.D(TAG, "deSelectTextTrack");

                mMediaPlayer.deselectTrack(textid);

                if (mSubtitleListener != null) {
                    mSubtitleListener.onSubtitleChange(""); // stop subtitle
                }
            }
        }

    }

    /**
     * Selects the current subtitle id once; a negative id or an already-set flag makes it a no-op.
     * The timed text listener is registered after each selection.
     */
    private void selectTextTrack() {

        PlayerState playerState = getPlayerState();

        if (playerState != null && mMediaPlayer != null) {
            int textid = playerState.getSubtitleId();

            if (textid > -1 && !mIsTextSet) {
                mIsTextSet = true;

                if (LOG.isDebug()) {
                    LOG.D(TAG, "selectTextTrack in id = " + textid);
                }

                mMediaPlayer.selectTrack(textid);

                if (LOG.isDebug()) {
                    LOG.D(TAG, "selectTextTrack out id = " + textid);
                }

                mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            }
        }
    }

    /**
     * Message 11, sent before a user seek. It saves the current state for action_AfterSeek. For
     * local content it hides subtitles and silently pauses if playing; streams keep playing.
     */
    private void action_BeforeSeek() {
        mIsSeekingByUser = true;

        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            int state = playerState.getState();

            if (!playerState.isStreaming()) {
                deSelectTextTrack();
            }

            playerState.setStateBeforeSeekTo(state);

            if (!playerState.isStreaming() && state == 2) {
                action_Pause(false);
            }
        }
    }

    /**
     * Message 12, sent after a user seek. It reselects local subtitles and resumes with a UI
     * update only if the state saved before the seek was 2.
     */
    private void action_AfterSeek(int seekPosition) {
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            if (!playerState.isStreaming()) {
                selectTextTrack();
            }

            if (playerState.getStateBeforeSeekTo() == 2) {
                action_Play(true);
            }
        }
        // Cleared last, so an onSeekComplete that runs earlier still sees a user seek.
        mIsSeekingByUser = false;
    }

    // ----------------------------------------------------------------
    //
    // Start work for MediaPlayer Action_XXX
    //
    // ----------------------------------------------------------------
    private void action_Create(Message msg) {
        // Builds a fresh player for the PlayerState that getPlayerStateFromEnd returns, not the
        // one getPlayerState returns.
        PlayerState playerState = getPlayerStateFromEnd();
        Bundle bundle = msg.getData();

        if (playerState == null) {
            LOG.W(TAG, "action_Create : failed getPlayerState is not availavle");
            return;
        }

        Uri uri = playerState.getUri();
        AssetFileDescriptor afd = playerState.getFd();

        // Any previous player is released first, and finally sets the field to null even if
        // release throws, so a new instance is always constructed.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMediaPlayer = null;
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new HtcTrickModeMediaPlayer(mUIHandler, this, playerState);
        }

        if (mMediaPlayer == null) {
            LOG.W(TAG, "action_Create : mediaplayer is not availavle");
            return;
        }

        // Listeners are registered before the data source and prepareAsync, so prepare and error
        // callbacks reach this class.
        try {
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnClosedCaptionListener(mClosedCaptionListener);

            // Setup data source
            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDataSource][START]");
            // A file descriptor source takes priority over the Uri, and its declared length is
            // used as the range to play.
            if (null != afd) {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getDeclaredLength());
            } else { // Uri
                if (null != uri) {
                    Activity activity = getActivity();

                    if (activity != null) {
                        // The subtitle controller has to be attached before setDataSource for HLS;
                        // failures inside are only logged.
                        if (playerState.isHLS()) {
                            // attach a subtitle controller so HLS subtitles can be rendered
                            setAnchorToMediaPlayer(activity, mRoot, mMediaPlayer);
                        }

                        // Headers are passed only when the map is non-empty; an empty map uses the
                        // plain Uri overload.
                        if (playerState.getHeaders() != null && playerState.getHeaders().size() != 0) {
                            mMediaPlayer.setDataSource((Context)activity, uri, playerState.getHeaders());
                        } else {
                            mMediaPlayer.setDataSource((Context)activity, uri);
                        }

                    } else {
                        LOG.W(TAG, "action_Create : activity is not availavle");
                    }
                }
            }
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][setDataSource][FINISH]");
            // setSurface
            try {
                // Set display
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDisplay][START]");
                // A display failure releases the new player and returns without calling the error
                // listener, so the UI gets no error event for it.
                if (mSurfaceHolder != null) {
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                }
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][setDisplay][FINISH]");
            } catch (Exception ex) {
                LOG.W(TAG, ex);
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    LOG.W(TAG, e);
                }
                mMediaPlayer = null;
                return;
            }

            // Set wake mode and keep the screen on while playing
            try {
                // Wake mode and keep-screen-on failures are logged and do not stop preparation.
                mMediaPlayer.setWakeMode(getActivity(), 10);
                mMediaPlayer.setScreenOnWhilePlaying(true);
            } catch (Exception ex) {
                LOG.W(TAG, ex);
            }

            // set invoke
            if (playerState.isStreaming()) {
                mediaplayer_invoke_enabletimeout(mMediaPlayer);
            }

            // A true "boolean" in the create message triggers mediaplayer_invoke_disabledlna
            // before prepare.
            if (null != bundle) {
                if (bundle.getBoolean("boolean", false)) {
                    mediaplayer_invoke_disabledlna(mMediaPlayer);
                }
            }

            if (playerState.getParentalCountry() != null) {
                mediaplayer_invoke_set_parental(mMediaPlayer);
            }

            // Prepare
            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][prepareAsync][START]");
            // Returns at once; preparation finishes later in mPreparedListener or fails through
            // mErrorListener.
            mMediaPlayer.prepareAsync();
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][prepareAsync][FINISH]");
        } catch (Exception ex) {
            // Any exception in setup goes through the normal error path with codes -1 and -1100.
            // Within three seconds of the start time, an unprepared local clip is therefore
            // re-created rather than reported.
            LOG.W(TAG, ex);

            if (mErrorListener != null) {
                mErrorListener.onError(mMediaPlayer, -1, -1100);
            }
        } finally {
            // The descriptor is closed on every path once setup has been attempted.
            if (null != afd) {
                try {
                    afd.close();
                } catch (IOException ex) {
                    LOG.W(TAG, ex);
                }
            }
        }
    }

    /**
     * Uses reflection on android.media.SubtitleController and android.media.WebVttRenderer to
     * create a controller with a WebVTT renderer, then anchors it to the given view through
     * setSubtitleAnchorEx. Any exception, including a constructor whose parameters do not match,
     * ends the attempt and is only logged, leaving no anchor.
     */
    private void setAnchorToMediaPlayer(Context context, Object anchor,
            HtcWrapMediaPlayer mediaplayer) {
        try {
            LOG.I(TAG, "setAnchorToMediaPlayer 1");
            Class<?> SubtitleControllerClass = Class
                    .forName("android.media.SubtitleController");
            Constructor<?>[] SubtitleControllerConstructors = SubtitleControllerClass
                    .getConstructors();

            LOG.I(TAG, "setAnchorToMediaPlayer 2");
            if (SubtitleControllerConstructors == null) {
                return;
            }

            LOG.I(TAG, "setAnchorToMediaPlayer 3");

            Object SubtitleControllerObject = null;
            // Each public constructor is called with context, time provider and player. The first
            // call that returns an object ends the loop, and a mismatched call throws into the
            // outer catch.
            for (Constructor<?> mConstructor : SubtitleControllerConstructors) {
                SubtitleControllerObject = mConstructor.newInstance(context,
                        mMediaPlayer.getMediaTimeProviderEx(),
                        mMediaPlayer);
                if (null != SubtitleControllerObject) {
                    break;
                }
            }

            LOG.I(TAG, "setAnchorToMediaPlayer 4");
            Class<?> WebVttRendererClass = Class.forName("android.media.WebVttRenderer");
            Constructor<?> WebVttRendererConstructor = WebVttRendererClass
                    .getConstructor(Context.class);

            LOG.I(TAG, "setAnchorToMediaPlayer 5");
            if (WebVttRendererConstructor == null) {
                return;
            }

            LOG.I(TAG, "setAnchorToMediaPlayer 6");
            Object WebVttRendererObject = WebVttRendererConstructor.newInstance(context);

            LOG.I(TAG, "setAnchorToMediaPlayer 7");
            Method registerRenderer = null;
            Method[] methods = Class.forName("android.media.SubtitleController")
                    .getDeclaredMethods();
            // Takes the first declared method whose name ends in registerRenderer; if none
            // matches, the invoke below throws and is caught.
            for (Method method : methods) {
                if (method.getName().endsWith("registerRenderer")) {
                    registerRenderer = method;
                    break;
                }
            }

            LOG.I(TAG, "setAnchorToMediaPlayer 8");
            registerRenderer.invoke(SubtitleControllerObject, WebVttRendererObject);

            LOG.I(TAG, "setAnchorToMediaPlayer 9");
            mMediaPlayer.setSubtitleAnchorEx(SubtitleControllerObject, anchor);

            LOG.I(TAG, "setAnchorToMediaPlayer 10");
        } catch (Exception e) {
            LOG.I(TAG, e);
        }
    }

    /**
     * Cancels subtitle polling, hides subtitles, stops sound effect and plug monitoring, and tells
     * the UI with event type 13. If a player exists, it resets and releases it, clears per-player
     * flags and gives up audio focus.
     */
    private void action_Release() {

        String strThreadId = this.toString();

        if (LOG.isDebug()) {
            LOG.I(TAG, "action_Release in " + strThreadId);
        }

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
            try {
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][reset][START]");
                // Reset and release run in separate try blocks, so a failing reset still lets
                // release run.
                mMediaPlayer.reset();
                LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][reset][FINISH]");
            } catch (Exception e) {
                LOG.W(TAG, e);
            }

            try {
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][release][START]");
                mMediaPlayer.release();
                LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][release][FINISH]");
            } catch (Exception e) {
                LOG.W(TAG, e);
            } finally {
                // The finally block sets the field to null and clears the flags even when release
                // throws.
                mMediaPlayer = null;
                reset_setting();
            }

            abandonAudioFocus();
        }

        LOG.I(TAG, "action_Release out ");
    }

    /**
     * Finishes preparation once a display exists, or at once when the clip type is 0, the value
     * onInfoAdapter stores for extra 902. Otherwise it re-posts message 0 every 20 ms until a
     * surface holder is set.
     */
    private void action_WaitSurface() {
        if (mPreparedListener != null) {

            boolean isfinish = false;

            if (mSurfaceHolder != null) {
                mPreparedListener.onPrepared(mMediaPlayer);
                isfinish = true;
            } else {
                PlayerState playerState = getPlayerState();
                if (playerState != null && playerState.getClipType() == 0) {
                    mPreparedListener.onPrepared(mMediaPlayer);
                    isfinish = true;
                }
            }

            if (!isfinish) {
                LOG.W(TAG, "action_WaitSurface not ready");
                MessageFactory.sendMessageDelay(0,
                        PlayerHandler.this, 20);
            }
        }
    }

    private void action_Play() {
        action_Play(true);
    }

    /**
     * Starts from whatever state the clip is in, with no state check. Audio focus is requested and
     * sound effects refreshed before start(), and the state becomes 2 even if focus was not
     * granted.
     */
    private void action_Play(boolean isUpdateUI) {

        PlayerState playerState = getPlayerState();
        if (mMediaPlayer != null && playerState != null) {
            // Notify the audio
            requestAudioFocus();

            if (mSoundEffectHelper != null) {
                if (mSoundEffectHelper.needUpdateWhenPlay()) {
                    mSoundEffectHelper.autoUpdateSoundEffect();
                }
            }

            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][start][START]");
            mMediaPlayer.start();
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][start][FINISH]");

            playerState.updateState(2);

            if (isUpdateUI) {
                updateUiNotificationWithInt(10);
            }
        }

    }

    private void action_Pause() {
        action_Pause(true);
    }

    /**
     * Pauses only from state 2; other states leave the player untouched and send no UI event.
     * isIdle is false only around the pause call itself.
     */
    private void action_Pause(boolean isUpdateUI) {

        PlayerState playerState = getPlayerState();
        if (mMediaPlayer != null && playerState != null) {
            if (playerState.getState() == 2) {
                isIdle = false;
                LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][pause][START]");
                mMediaPlayer.pause();
                LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][pause][FINISH]");

                playerState.updateState(4);

                if (isUpdateUI) {
                    updateUiNotificationWithInt(11);
                }
                isIdle = true;
            }
        }
    }

    /**
     * Cancels subtitle polling and records the position, then stops. PlayerState becomes 0 and
     * audio focus is released. The UI gets event type 12 even when PlayerState is null.
     */
    private void action_Stop() {
        LOG.I(TAG, "action_Stop()");

        if (hasMessages(16)) {
            removeMessages(16);
        }

        if (hasMessages(15)) {
            removeMessages(15);
        }

        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            int pos = getCurrentPosition();

            // A position of 0, which getCurrentPosition also returns on failure, does not
            // overwrite a saved position.
            if (pos > 0) {
                playerState.setCurrentPosition(pos);
            }

            if (mMediaPlayer != null) {
                // stop() is skipped in states 0 and 7, where the player is already stopped or in
                // error.
                if (playerState.getState() != 0 &&
                        playerState.getState() != 7) {
                    isIdle = false;
                    LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][stop][START]");
                    mMediaPlayer.stop();
                    LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][stop][FINISH]");
                    isIdle = true;
                }
            }

            playerState.updateState(0);
            abandonAudioFocus();

        }

        updateUiNotificationWithInt(12);
    }

    /**
     * Marks PlayerState as seeking; onSeekComplete clears the flag.
     */
    private void action_Seekto(int pos) {
        if (mMediaPlayer != null) {
            PlayerState playerState = getPlayerState();
            if (playerState != null) {
                playerState.setSeeking(true);
            }

            LOG.D("AutoTest", "[AutoProf](301) [OTHER][PlayerHandler][seekTo][START]");
            mMediaPlayer.seekTo(pos);
            LOG.D("AutoTest", "[AutoProf](302) [OTHER][PlayerHandler][seekTo][FINISH]");
        }
    }

    /**
     * The speed comes from "int"; a missing value passes -1 to setPlayerMode.
     */
    private void action_PlayMode(Message msg) {
        LOG.D(TAG, "action_PlayMode");

        PlayerState playerState = getPlayerState();
        if (playerState != null && mMediaPlayer != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int speed = bundle.getInt("int", -1);
                mMediaPlayer.setPlayerMode(speed);
            }
        }
    }

    /**
     * Shared by the completion callback and message 10. Resetting the position to 0 means a later
     * stop does not save the end position.
     */
    private void action_Complete() {
        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            playerState.setCurrentPosition(0);
            playerState.updateState(6);
        }

        updateUiNotificationWithInt(1);
    }

    // ----------------------------------------------------------------
    //
    // Start work for rest
    //
    // ----------------------------------------------------------------
    private void reset_setting() {
        mFunctionCheckInvokeReturn = -1;
        mIsSeekingByUser = false;
        mIsBuffering = false;
        mIsTextSet = false;
        mRetryCountWhileError = 0;
    }

    // ----------------------------------------------------------------
    //
    // Start work for invoke
    //
    // ----------------------------------------------------------------
    private void mediaplayer_invoke_disabledlna(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_disabledlna");

        // Call invoke method for 16384
        Parcel parcel_request = Parcel.obtain();
        parcel_request.writeInt(16384);
        // Rewinds the request so the receiver reads from its first value.
        parcel_request.setDataPosition(0);

        Parcel parcel_reply = Parcel.obtain();
        try {
            mp.invokeEx(parcel_request, parcel_reply);
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_disabledlna failed :IllegalStateException");
        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_disabledlna failed :RuntimeException");
        }
    }

    /**
     * Sends command 17000 after the "android.media.IMediaPlayer" token; action_Create uses it only
     * for streaming clips.
     */
    private void mediaplayer_invoke_enabletimeout(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_enabletimeout");

        // Call invoke method for 17000
        Parcel parcel_request = Parcel.obtain();

        parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
        parcel_request.writeInt(17000);
        parcel_request.setDataPosition(0);

        Parcel parcel_reply = Parcel.obtain();
        try {
            mp.invokeEx(parcel_request, parcel_reply);
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_enabletimeout failed :IllegalStateException");
        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_enabletimeout failed :RuntimeException");
        }
    }

    /**
     * Sends command 8927 and returns the first int of the reply, or -1 if the invoke throws.
     */
    private int mediaplayer_invoke_getslowmotionspeed(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_getslowmotionspeed");

        Parcel parcel_request = Parcel.obtain();

        parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
        parcel_request
                .writeInt(8927);

        Parcel parcel_reply = Parcel.obtain();
        try {
            mp.invokeEx(parcel_request, parcel_reply);
            return parcel_reply.readInt();
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_getslowmotionspeed failed :IllegalStateException");
        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_getslowmotionspeed failed :RuntimeException");
        }

        return -1;
    }

    /**
     * Sends command 8925; nothing is read from the reply.
     */
    private void mediaplayer_invoke_setslowmotionspeed(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_setslowmotionspeed");

        Parcel parcel_request = Parcel.obtain();

        parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
        parcel_request
                .writeInt(8925);

        Parcel parcel_reply = Parcel.obtain();
        try {
            mp.invokeEx(parcel_request, parcel_reply);
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_setslowmotionspeed failed :IllegalStateException");
        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_setslowmotionspeed failed :RuntimeException");
        }
    }

    /**
     * Sends command 8935 and returns the reply's first int, the bit mask checkVideoSupportFunction
     * tests, or -1 on failure.
     */
    private int mediaplayer_invoke_videosupportfunction(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_videosupportfunction");

        Parcel parcel_request = Parcel.obtain();

        parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
        parcel_request.writeInt(8935);

        Parcel parcel_reply = Parcel.obtain();
        try {
            mp.invokeEx(parcel_request, parcel_reply);
            return parcel_reply.readInt();
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_videosupportfunction failed :IllegalStateException");
        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_videosupportfunction failed :RuntimeException");
        }

        return -1;
    }

    /**
     * Sends command 8941 and reads the reply as one leading int followed by one byte array per
     * timed text source in mTimedTextList order. It returns the array at the selected source's
     * position, with an empty array turned into null.
     */
    private byte[] mediaplayer_invoke_getsubtile_string(HtcWrapMediaPlayer mp) {
        LOG.I(TAG, "mediaplayer_invoke_getsubtile_string");

        if (mp == null) {
            LOG.I(TAG, "mediaplayer_invoke_getsubtile_string failed : mp is null");
            return null;
        }

        Parcel parcel_request = Parcel.obtain();
        Parcel parcel_reply = Parcel.obtain();

        parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
        parcel_request.writeInt(8941);

        int textid = 0;

        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            textid = playerState.getSubtitleId();

            // A selected id is mapped to its position in mTimedTextList. Example: list track ids 3
            // and 5 with id 5 gives position 1. A negative id falls back to position 0.
            if (textid >= 0) {
                textid = getTimedTextIndex(textid);
            } else {
                LOG.I(TAG, "mediaplayer_invoke_getsubtile_string wrong textid = " + textid);
                textid = 0;
            }

        }

        byte[] text = null;

        try {
            mp.invokeEx(parcel_request, parcel_reply);

            parcel_reply.readInt();

            // the reply holds one byte array per timed text source; keep the one at textid
            for (int index = 0; index <= textid; index++) {
                text = parcel_reply.createByteArray();

                if (text == null) {
                    LOG.I(TAG, "mediaplayer_invoke_getsubtile_string faild: text is null");
                } else if (text.length == 0) {
                    text = null;
                    LOG.I(TAG, "mediaplayer_invoke_getsubtile_string faild: text.length is zero");
                }
            }

            return text;
        } catch (IllegalStateException ex) {
            LOG.W(TAG, "mediaplayer_invoke_getsubtile_string failed :IllegalStateException");

        } catch (RuntimeException Ex) {
            LOG.W(TAG, "mediaplayer_invoke_getsubtile_string failed :RuntimeException");
        }

        return null;
    }

    /**
     * Sends command 8942 with the country string and level from PlayerState; a null country sends
     * nothing.
     */
    private void mediaplayer_invoke_set_parental(HtcWrapMediaPlayer mp) {

        LOG.I(TAG, "mediaplayer_invoke_set_parental in");

        // get playerstate

        PlayerState playerState = getPlayerState();
        if (playerState != null) {
            String country = playerState.getParentalCountry();
            int level = playerState.getParentalSetting();

            if (country == null) {
                // not need to enable it
                return;
            }

            Parcel parcel_request = Parcel.obtain();
            parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
            parcel_request.writeInt(8942);
            parcel_request.writeString(country);
            parcel_request.writeInt(level);

            Parcel parcel_reply = Parcel.obtain();

            try {
                mp.invokeEx(parcel_request, parcel_reply);
                LOG.I(TAG, "mediaplayer_invoke_set_parental out");
            } catch (IllegalStateException ex) {
                LOG.W(TAG, "mediaplayer_invoke_set_parental failed :IllegalStateException");
            } catch (RuntimeException Ex) {
                LOG.W(TAG, "mediaplayer_invoke_set_parental failed :RuntimeException");
            }

        }

    }

    // ----------------------------------------------------------------
    //
    // Start work for common API
    //
    // ----------------------------------------------------------------
    private boolean onInfoAdapter(MediaPlayer mp, int what, int extra, PlayerState playerState) {

        boolean isHandled = false;

        switch (what) {

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LOG.I(TAG, "onInfo MEDIA_INFO_NOT_SEEKABLE");
                playerState.setNotSeekable();
                isHandled = true;
                break;

            case 1:
                if (extra == 1001) {
                    LOG.I(TAG, "onInfo INFO_EXT_PACKET_LOSS");
                    isHandled = true;
                    break;
                }

                // Extras 901, 902 and 903 store clip types 2, 0 and 1. Clip type 0 is what lets
                // action_WaitSurface finish without a surface.
                if (extra == 901) {
                    LOG.I(TAG, "onInfo INFO_Viode_Only");
                    playerState.setClipType(2);
                    isHandled = true;
                    break;
                }

                if (extra == 902) {
                    LOG.I(TAG, "onInfo INFO_Audio_Only");
                    playerState.setClipType(0);
                    isHandled = true;
                    break;
                }

                if (extra == 903) {
                    LOG.I(TAG, "onInfo INFO_Video_Audio");
                    playerState.setClipType(1);
                    isHandled = true;
                    break;
                }

                if (extra == 904) {
                    LOG.I(TAG, "onInfo INFO_Video3D");
                    playerState.set3D();
                    isHandled = true;
                    break;
                }
                break;

            // A live stream is forced to duration 0 and cannot seek or pause. Storing 0 also keeps
            // onPrepared_setup_duration from querying the player, because that check needs a
            // negative duration.
            case 1501:
                LOG.I(TAG, "onInfo INFO_RTSP_LIVE_STREAMING");

                playerState.setLiveStreaming();

                // not seekable
                playerState.setDuration(0);
                playerState.setNotSeekable();
                playerState.setSupportPause(false);

                isHandled = true;
                break;

            case 1503:
                LOG.I(TAG, "onInfo INFO_HTTP_LIVE_STREAMING");
                isHandled = true;
                break;

            // Switches a stream back to non-live and seekable; this needs a non-null player
            // argument.
            case 1504:
                LOG.I(TAG, "onInfo INFO_HTTP_NONLIVE_STREAMING");

                if (mp != null) {
                    playerState.disableLiveStreaming();
                    playerState.enableSeekable();
                }

                isHandled = true;
                break;
        }
        return isHandled;
    }

    /**
     * Returns null when there is no fragment, which callers treat as "skip this step".
     */
    private Activity getActivity() {
        Activity activity = null;

        if (mFragment != null) {
            activity = mFragment.getCallerActivity();
        }

        return activity;
    }

    /**
     * Fetched on each call instead of cached, so every action sees the PlayerState the fragment
     * holds at that moment.
     */
    private PlayerState getPlayerState() {
        PlayerState playerState = null;

        if (mFragment != null && (mFragment instanceof HtcVideoFgm)) {
            HtcVideoFgm fragment = (HtcVideoFgm)mFragment;
            playerState = fragment.getPlayerState();
        }

        return playerState;
    }

    private PlayerState getPlayerStateFromEnd() {
        PlayerState playerState = null;

        if (mFragment != null && (mFragment instanceof HtcVideoFgm)) {
            HtcVideoFgm fragment = (HtcVideoFgm)mFragment;
            playerState = fragment.getPlayerStateFromEnd();
        }

        return playerState;
    }

    /**
     * All UI notifications are what 15 messages; the first int is the event type and an optional
     * second int is its value.
     */
    private void updateUiNotificationWithInt(int type1) {
        MessageFactory.sendMessageWithInt(15, type1, mUIHandler);
    }

    private void updateUiNotificationWith2Int(int type1, int type2) {
        MessageFactory.sendMessageWith2Int(15, type1, type2, mUIHandler);
    }

    /**
     * Built by hand because it also carries a string, under "int", "int2" and "str". Nothing is
     * sent when there is no UI handler.
     */
    private void updateUiNotificationWith2IntString(int type1, int type2, String str) {
        Message message = new Message();
        message.what = 15;

        Bundle bundle = new Bundle();
        bundle.putInt("int", type1);
        bundle.putInt("int2", type2);
        bundle.putString("str", str);
        message.setData(bundle);

        if (mUIHandler != null) {
            mUIHandler.sendMessage(message);
        }
    }

    /**
     * Errors are event type 2, carrying both error codes.
     */
    private void updateUiNotificationWithError(int nFramework_err, int nImplement_err) {
        MessageFactory.sendMessageWithError(15,
                2, nFramework_err, nImplement_err, mUIHandler);
    }

    /**
     * Called from onPrepared. It builds a new sound helper for the current player, and creates the
     * headset and HDMI helpers only if missing before starting their monitoring. Without a player
     * or Activity nothing starts.
     */
    private void createSoundEffect() {
        LOG.I(TAG, "[createSoundEffect]");

        Activity activity = getActivity();
        if (mMediaPlayer != null && activity != null && mHeadsetPlugListener != null
                && mHdmiPlugListener != null) {
            mSoundEffectHelper = new SoundEffectHelperEx(activity, mMediaPlayer);

            mSoundEffectHelper.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
            mSoundEffectHelper.init();

            if (mHeadSetHelper == null) {
                mHeadSetHelper = new HeadSetHelper();
            }
            if (mHeadSetHelper != null) {
                mHeadSetHelper.startMonitor(activity, mHeadsetPlugListener);
            }

            if (mHdmiHelper == null) {
                mHdmiHelper = new HdmiHelper();
            }
            if (mHdmiHelper != null) {
                mHdmiHelper.startMonitor(activity, mHdmiPlugListener);
            }
        } else {
            LOG.W(TAG, "ignore createSoundEffect");
            return;
        }

    }

    /**
     * Undoes createSoundEffect; called from action_Release and quitThreadItself, and safe to call
     * when nothing was created.
     */
    private void releaseSoundEffect() {
        LOG.I(TAG, "[releaseSoundEffect]");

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

    public SoundEffectHelperEx getSoundEffectHelper() {
        return mSoundEffectHelper;
    }

    /**
     * Calls the player directly without a null check, so a player must exist;
     * action_SubtitleWaitPrepared calls it only after confirming one.
     */
    public void setSubtitleCharset(String charset) {
        if (LOG.isDebug()) {
            LOG.I(TAG, "setSubtitleCharset charset = " + charset);
        }

        mMediaPlayer.setCharsetEx(charset);
    }

    public void setHeadsetStateChangeListener(IHeadsetStateChangeListener listener) {
        mHeadsetStateChangeListener = listener;
    }

    /**
     * One entry per subtitle source added to the player: its path, MIME type and the track index
     * it was found at.
     */
    private class TimedTextItem {
        private String mPath;
        private String mMimeType;
        private int mTrackId;

        public TimedTextItem(String textpath, String mimeType, int id) {
            mPath = textpath;
            mMimeType = mimeType;
            mTrackId = id;
        }

        public String getPath() {
            return mPath;
        }

        public int getTrackId() {
            return mTrackId;
        }

    }

    /**
     * Receiver for subtitle output: plain text or closed captions, closed caption language, region
     * and logo lists, the raw subtitle byte stream, and whether a text track was found.
     */
    public interface ISubtitleListener {
        public void onSubtitleChange(String text);

        public void onSubtitleChange(ClosedCaption cc);

        public void onLanguageList(List languages);

        public void onRegionList(List regions);

        public void onLogo(ClosedCaption logo);

        public void onSubtitleStreamReady(byte[] text);

        public void onSubtitleParsed(boolean parsed);
    }

    /**
     * Requests focus once per transition. The flag is set even if the request is not granted, so
     * no retry happens until focus is abandoned. The VIDEO_PLAYBACK=ON parameter is sent whenever
     * the flag was clear, even without an audio manager.
     */
    private void requestAudioFocus() {
        if (!mHasAudeoFocus) {
            if (mAudioManager != null) {
                LOG.I(TAG, "Request audio focus");
                int iResult = mAudioManager.requestAudioFocus(mAfChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (iResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    LOG.W(TAG, "request audio focus fail. " + iResult);
                }
                mHasAudeoFocus = true;
            }
            notifyAudioFlinger(true);
        }
    }

    /**
     * Counterpart of requestAudioFocus: runs only while the flag is set and clears it along with
     * sending VIDEO_PLAYBACK=OFF.
     */
    private void abandonAudioFocus() {
        if (mHasAudeoFocus) {
            if (mAudioManager != null) {
                LOG.I(TAG, "Abandon audio focus");
                int iResult = mAudioManager.abandonAudioFocus(mAfChangeListener);
                if (iResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    LOG.W(TAG, "abandon audio focus fail. " + iResult);
                }
                mHasAudeoFocus = false;
            }
            notifyAudioFlinger(false);
        }
    }

    /**
     * Tracks focus changes and forwards each one to the UI as event type 28. A one-shot skip from
     * isSkipAudioFocus suppresses both. Gain sets the flag, loss and transient loss clear it, and
     * other codes leave it unchanged.
     */
    private final AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LOG.I(TAG, "onAudioFocusChange = " + focusChange);
            if (!isSkipAudioFocus()) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    mHasAudeoFocus = true;
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    mHasAudeoFocus = false;
                }
                updateUiNotificationWith2Int(28, focusChange);
            }

            return;
        }
    };

    /**
     * Sends "VIDEO_PLAYBACK=ON" or "OFF" through AudioManager.setParameters, except when the
     * enhancer value is 2.
     */
    private void notifyAudioFlinger(boolean bPlay) {
        LOG.I(TAG, "notifyAudioFlinger = " + bPlay);

        if (mAudioManager == null) {
            return;
        }

        final boolean isWatch = mDefaultHtcEnhancer == 2;
        if (!isWatch) {
            if (bPlay) {
                mAudioManager.setParameters("VIDEO_PLAYBACK=ON");
            } else {
                mAudioManager.setParameters("VIDEO_PLAYBACK=OFF");
            }
        }
    }

    /**
     * Checked only when Constants.isChina() is true. A system setting of 1 skips exactly one focus
     * change, because the setting is written back to 0 right away.
     */
    private boolean isSkipAudioFocus() {
        boolean isSkipAudioFocus = false;

        if (Constants.isChina()) {
            Activity activity = getActivity();
            if (null == activity) {
                return false;
            }
            ContentResolver contentResolver = activity.getContentResolver();
            if (contentResolver == null) {
                return false;
            }
            int rtn = Settings.System.getInt(contentResolver,
                    "htc.video.skip.audiofocus", 0);

            LOG.I(TAG, "isSkipAudioFocus = " + rtn);

            if (rtn == 1) {
                Settings.System.putInt(contentResolver,
                        "htc.video.skip.audiofocus", 0);
                isSkipAudioFocus = true;
            }
        }

        return isSkipAudioFocus;
    }

    /**
     * Takes effect for the next SoundEffectHelperEx created and for the next notifyAudioFlinger
     * call.
     */
    public void setDefaultHtcEnhancer(int nEnhancer) {
        if (nEnhancer != mDefaultHtcEnhancer) {
            mDefaultHtcEnhancer = nEnhancer;
        }
    }

    /**
     * Lets other threads check whether a pause or stop call is in progress on the player.
     */
    public boolean isIdle() {
        return isIdle;
    }

    /**
     * Message 19. Looper.quit discards messages still queued, but the rest of this method still
     * runs, resetting PlayerState to 0, releasing audio focus and sending UI event type 29. The
     * player itself is not released here.
     */
    private void quitThreadItself() {
        LOG.I(TAG, "quitThreadItself");

        releaseSoundEffect();

        try {
            getLooper().quit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PlayerState state = getPlayerState();
        if (state != null) {
            state.updateState(0);
        }

        abandonAudioFocus();
        updateUiNotificationWithInt(29);
    }

    /**
     * Returns the list position of the first entry with this track id. If none matches, that is
     * the list size; with no list, it is 0.
     */
    private int getTimedTextIndex(int trackid) {
        int trackindex = 0;

        if (mTimedTextList != null) {
            for (TimedTextItem item : mTimedTextList) {
                if (trackid == item.getTrackId()) {
                    break;
                }

                trackindex++;
            }
        }

        return trackindex;
    }

    /**
     * Finds the first entry with an equal path; a null path never matches.
     */
    private TimedTextItem getTimedText(String textpath) {
        if (textpath == null) {
            return null;
        }

        if (mTimedTextList != null) {

            for (TimedTextItem item : mTimedTextList) {
                if (textpath.equals(item.getPath())) {

                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Appends without checking for duplicates; callers use getTimedText first when they need to
     * avoid re-adding a path.
     */
    private void addToTimedTextList(String textpath, String mimeType, int id) {
        if (mTimedTextList == null) {
            mTimedTextList = new LinkedList<TimedTextItem>();
        }

        if (mTimedTextList != null) {
            TimedTextItem item = new TimedTextItem(textpath, mimeType, id);

            LOG.I(TAG, "addToTimedTextList(" + id + ",path = " + textpath + ", mimeType = "
                    + mimeType + ") in " + mTimedTextList.size());

            mTimedTextList.add(item);
        }
    }

    /**
     * Notified when the headset or HDMI connection changes, while monitoring started by
     * createSoundEffect is active.
     */
    public interface IHeadsetStateChangeListener {
        public void onHeadsetChange();

        public void onHDMIChange(boolean isPlugin);
    }

    /**
     * Dispatches reflected closed caption callbacks by method name. args[0] is the player and
     * args[1] is the payload, wrapped as ClosedCaption objects before they reach
     * mSubtitleListener. Unknown methods return null, and any exception is rethrown as a
     * RuntimeException carrying its message.
     */
    class OnClosedCaptionHandler implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Object rt = null;
                LOG.I(TAG, "OnClosedCaptionListenerextend.invoke " + method.getName());
                if (method.getName().equals("onClosedCaption")) {
                    ClosedCaption cc = new ClosedCaption(args[1]);
                    onClosedCaption((MediaPlayer)args[0], cc);

                } else if (method.getName().equals("onLanguageList")) {
                    onLanguageList((MediaPlayer)args[0], (List)args[1]);
                } else if (method.getName().equals("onRegionList")) {
                    // Converts each raw region into a ClosedCaption.Region; a null list produces
                    // no callback.
                    List<com.htc.video.wrap.ClosedCaption.Region> regions = null;
                    List oldregions = (List)args[1];
                    if (oldregions != null) {
                        regions = new ArrayList<com.htc.video.wrap.ClosedCaption.Region>();
                        for (Object region : oldregions) {
                            com.htc.video.wrap.ClosedCaption.Region newregion = new com.htc.video.wrap.ClosedCaption.Region(
                                    region);
                            regions.add(newregion);
                        }
                        onRegionList((MediaPlayer)args[0], regions);
                    }
                } else if (method.getName().equals("onLogo")) {
                    ClosedCaption logo = new ClosedCaption(args[1]);
                    onLogo((MediaPlayer)args[0], logo);

                }

                return rt;

            } catch (Exception e) {
                throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
            }
        }

        /**
         * Forwards a wrapped caption, or logs when no subtitle listener is set.
         */
        public void onClosedCaption(MediaPlayer mp, ClosedCaption cc) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onSubtitleChange(cc);
            } else {
                LOG.W(TAG, "OOD onSubtitleChange failed , no mSubtitleListener");
            }
        }

        public void onLanguageList(MediaPlayer mp, List languages) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onLanguageList(languages);

            } else {
                LOG.W(TAG, "OOD onLanguageList failed , no mSubtitleListener");
            }
        }

        public void onRegionList(MediaPlayer mp, List regions) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onRegionList(regions);

            } else {
                LOG.W(TAG, "OOD onRegionList failed , no mSubtitleListener");
            }
        }

        /**
         * Forwards a wrapped logo caption, or logs when no subtitle listener is set.
         */
        public void onLogo(MediaPlayer mp, ClosedCaption logo) {
            if (mSubtitleListener != null) {
                mSubtitleListener.onLogo(logo);

            } else {
                LOG.W(TAG, "OOD onLogo failed , no mSubtitleListener");
            }
        }
    }
}
