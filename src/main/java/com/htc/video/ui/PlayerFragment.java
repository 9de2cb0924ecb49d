/*
 * Hosts video playback in a fragment and connects the surface view, the footer controller, touch
 * gestures and key events to a PlayerHandler that runs on its own HandlerThread. Public calls such
 * as setDataSource, seekTo, play, pause and setProperty post integer-coded messages to that
 * handler. Player events and UI work come back as integer-coded messages posted to mUIHandler, and
 * handleMessage interprets those codes on the UI thread. Per-clip data lives in PlayerState
 * objects in mPlayerStates, and the first entry is treated as the current clip. Playback starts in
 * a fixed order: setDataSource queues restoreLastPlay, which waits until the surface is ready; the
 * prepared event then seeks to the saved position, starts instant play and enables the controls.
 * Resume positions are stored through PreferenceHelper, keyed by stream URI or by file path.
 */
package com.htc.video.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevio.mercury.R;
import com.drarevio.mercury.util.ApiLevels;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Lists;
import com.htc.lib1.cc.util.res.HtcResUtil;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.video.videowidget.common.Constants;
import com.htc.video.videowidget.videoview.HtcPlayerUtil;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.MessageFactory;
import com.htc.video.videowidget.videoview.utilities.AudioHelper;
import com.htc.video.videowidget.videoview.utilities.PlayerState;
import com.htc.video.videowidget.videoview.utilities.PreferenceHelper;
import com.htc.video.videowidget.videoview.utilities.ThreadHelper;
import com.htc.video.videowidget.videoview.utilities.TwoFingerGestureDetector;
import com.htc.video.videowidget.videoview.utilities.UIHelper;
import com.htc.video.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.video.videowidget.videoview.utilities.soundenhancer.Constant;
import com.htc.video.videowidget.videoview.utilities.soundenhancer.SoundEffectHelperEx;
import com.htc.video.videowidget.videoview.widget.AudioIcon;
import com.htc.video.videowidget.videoview.widget.CenterButton;
import com.htc.video.videowidget.videoview.widget.HtcVideoSurface;
import com.htc.video.videowidget.videoview.widget.MoreButton;
import com.htc.video.videowidget.videoview.widget.TextContainer;
import com.htc.video.videowidget.videoview.widget.ViewContainer;
import com.htc.video.videowidget.videoview.widget.controller.ControllerHelperEx;
import com.htc.video.videowidget.videoview.widget.controller.ControllerListener;

import hugo.weaving.DebugLog;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import timber.log.Timber;

public class PlayerFragment extends Fragment implements IHtcPlayerAPI {
    /**
     * Holds at most two states because addPlayerState trims it before appending. getPlayerState
     * reads index 0 and getPlayerStateFromEnd reads the last entry. So after a second
     * setDataSource the old clip stays "current" for most methods until uiMediaPlayerClose removes
     * it, while restoreLastPlay already works on the new one.
     */
    private final AbstractList<PlayerState> mPlayerStates = Lists.newArrayList();

    /**
     * Chosen in handleMessage case 38 from the streaming flag and clip type, then passed to
     * disableFunctionByMediaType to gray out functions that do not apply.
     */
    private enum MediaType {
        VIDEO_ONLY,
        AUDIO_ONLY,
        NORMAL
    }

    private HtcVideoSurface mSurfaceView = null;
    private ViewContainer mViewContainer = null;
    private RelativeLayout mSurfaceContainer = null;
    private HandlerThread mPlayerThread = null;
    /**
     * Null until createActionHandlerThread runs and set to null again by destroyActionHandleThread
     * in onStop, so nearly every use checks it first. seekTo with no handler stores the position
     * for later instead of sending it.
     */
    private PlayerHandler mPlayerHandler;
    private IHtcPlayerAPI.OnEventListener mEventListener = null;
    /**
     * Created with the fragment and never reassigned in this class. Every UI-side message code
     * handled in handleMessage is posted here.
     */
    private PlayerUIHandler mUIHandler = new PlayerUIHandler(this);
    private View mProgressView = null;
    private TextView mProgressText = null;
    private AudioIcon mAudioIconView = null;
    private CenterButton mBtnCenter = null;

    private AudioHelper mAudioHelper = null;

    private ControllerHelperEx mControllerHelper = null;
    /**
     * Set true here and not reassigned in this class, so the branches guarded by it, such as
     * prepared-time controller setup and seek completion handling, always run.
     */
    private boolean mIsDefaultController = true;

    /**
     * Set by the surface listener on create and cleared on destroy. isReadyToRestore needs it to
     * be true for clips with video before playback can start.
     */
    private boolean  mbSurfaceReady = false;
    /**
     * Takes 0, 1 or 2: best fit, full screen (crop to fill) and original size, per the math in
     * setVideoSizeByMode and the toasts in onMoreMenuItemSelected.
     */
    private int mDisplayMode = 0; // Best fit by default

    /**
     * When true, the prepared handler sends play message 1 right away and the play icon is set to
     * "playing". When false, the center play button stays visible in state 1.
     */
    private boolean mbInstantPlay = true;
    private boolean mbDisableAutoDLNA = false;

    /**
     * Created lazily with one fair permit in restoreLastPlay. checkAndPrepareMetaData only tries
     * to acquire it, so concurrent callers skip instead of blocking.
     */
    private Semaphore mPrepareMetaDataSemaphore = null;
    private TextContainer mTextContainer = null;

    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Counts title retries in handleMessage case 30. It is reset to 0 on success and after the
     * retry limit.
     */
    private int mIMetaRetryCount = 0;
    /**
     * Remembers the last data source. setDataSource compares the new URI with it to decide whether
     * the per-clip parameters must be reset.
     */
    private Uri mFgmKeepUri = null;
    private AssetFileDescriptor mFgmKeepFD = null;
    /**
     * Set by TAG_VIDEO_START_OVER. It makes the prepared handler seek to 0 and store 0, and it
     * blocks canSeekBeforePrepared. uiMediaPlayerClose clears it.
     */
    private boolean mbIsVideoStartOver = false;
    /**
     * Set by TAG_RTSP_SEEK_BEFORE_PREPARED. It only matters if set before setDataSource, because
     * that is where canSeekBeforePrepared adds the seek header.
     */
    private boolean mbSeekBeforePrepared = false;

    /**
     * Set true by TAG_DMP and never cleared in this class. It enables gestures, blocks slow motion
     * and capture, and allows high-speed mode for seekable streams.
     */
    private boolean mbIsDMP = false;
    /**
     * Read only together with mbIsDMP. When false, gray-out message 21 forces the seek bar (603)
     * to stay disabled.
     */
    private boolean mbIsSupportByteSeek = true;

    /**
     * Decided after prepare in onPreparedCheckHighSpeedMode. It gates setVideoSpeed,
     * clickFFButton, clickRRButton and the speed icon in case 17.
     */
    private boolean mbIsSupportHighSpeedMode = false;

    private boolean mbIsShowMe = false;
    private String mSubtitleNameForShowMe = null;

    private boolean mIsSubtitleInitial = false;
    private boolean mbSubtitleParseCompleted = false;
    private boolean mbUseGoogleSubtitle = true;

    private boolean mbEnableSubtitle = false;
    /**
     * Updated at the end of setVideoSizeByMode: the width scale from the video frame to the drawn
     * surface, plus the offsets of the drawn surface inside the container.
     */
    private float mScaleOfWidth = 1.0f;
    private int   mCCTopMargin = 0;
    private int   mCCLeftMargin = 0;
    private boolean mbIsCameraEnable = false;
    /**
     * Passed to CaptionFrame on capture. TAG_CAPTURE_NO_SAVE stores its inverse.
     */
    private boolean mbSaveBitmap = true;

    private boolean mbEnablePlayListMode = false;
    /**
     * When set by TAG_INTERCEPT_MOTION_EVENT, a long enough one-finger horizontal drag is handed
     * to the event listener instead of being treated as a tap.
     */
    private boolean mbInterceptMotionEvent = false;

    /**
     * The 30 px default applies only until initTwoFinger replaces it with the resource value in
     * onCreateView. The same threshold drives both stepping and speed changes.
     */
    private int mTwoFingerMoveThreshold = 30;
    private TwoFingerGestureDetector mTwoFingerDetector = null;
    /**
     * Turns detector callbacks into player actions. Taps are posted as message 31, and two-finger
     * horizontal movement becomes a speed change or a frame step through clickFFButton and
     * clickRRButton.
     */
    private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL = new TwoFingerGestureDetector.OnTwoFingerGestureListener() {
        private float mLastDiff = 0.0f; //we need to clear start position when the fingers are up.
        // The event that started the current two-finger scroll. onTwoFingerScrollFinished measures
        // the total horizontal travel from it.
        private MotionEvent mBegin = null;

        @Override
        @DebugLog
        public boolean onSingleFingerTap(MotionEvent e) {
            // Message 31 is forwarded by handleMessage to the event listener as event 7 with an
            // empty bundle.
            MessageFactory.sendMessage(31, mUIHandler);

            return true;
        }

        @Override
        @DebugLog
        public boolean onTwoFingerTap(MotionEvent e) {
            return true;
        }

        @Override
        @DebugLog
        public boolean onTwoFingerScrollBegin(MotionEvent e) {
            // Starting each scroll from zero makes penMoveForSFSB measure steps from the new
            // touch-down point rather than from an earlier gesture.
            mLastDiff = 0.0f;
            mBegin = e;

            return true;
        }

        @Override
        @DebugLog
        public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2) {
            // Returns true only when a step was attempted (not playing). While playing, the scroll
            // is ignored here and handled once at onTwoFingerScrollFinished.
            boolean bRet = false;

            // A missing state means no clip is loaded, so the scroll is not consumed.
            PlayerState playerState = getPlayerState();
            if (null != playerState) {

                int nCurrentState = playerState.getState();
                Timber.d("onTwoFingerScroll current state = %d", nCurrentState);

                // only step forward/backward if the video is not playing.
                if (nCurrentState != 2) {
                    Timber.d( "onTwoFingerScroll SF, SB");
                    penMoveForSFSB(e1, e2);
                    bRet = true;
                }

            }

            return bRet;
        }

        @Override
        @DebugLog
        public boolean onTwoFingerScrollEnd(MotionEvent e) {
            mLastDiff = 0.0f;

            return true;
        }

        @Override
        @DebugLog
        public boolean onTwoFingerScrollFinished(MotionEvent e) {
            PlayerState playerState = getPlayerState();
            // With no state the value falls back to 0, which never equals 2, so no speed change
            // happens.
            int state = null != playerState ? playerState.getState() : 0;

            // While playing (state 2), one finished swipe gives at most one speed change. With
            // threshold 30, a total travel of +45 px calls clickFFButton, -40 px calls
            // clickRRButton, and +10 px does nothing.
            if ((state == 2)) {
                float fDiff = e.getX(0) - mBegin.getX(0);
                if (fDiff > mTwoFingerMoveThreshold) {
                    Timber.i("onTwoFingerScrollFinished clickFFButton");
                    clickFFButton();
                } else if (fDiff < -mTwoFingerMoveThreshold) {
                    Timber.i("onTwoFingerScrollFinished clickRRButton");
                    clickRRButton();
                } else {
                    Timber.d("onTwoFingerScrollFinished skip");
                }
            }

            return true;
        }

        @Override
        @DebugLog
        public void onSingleFingerMoveOver(MotionEvent e1, MotionEvent e2) {
            // Only active when interception is enabled. A horizontal drag of at least the
            // threshold, for example 30 px, ends local gesture tracking and raises event 30 with
            // the motion.
            if (mbInterceptMotionEvent) {
                float fDiff = Math.abs(e2.getX() - e1.getX());
                if (fDiff >= mTwoFingerMoveThreshold) {
                    if (null != mTwoFingerDetector) {
                        // Resetting the detector stops it from also reporting this drag as a
                        // two-finger gesture or tap after the listener takes over.
                        mTwoFingerDetector.resetState();
                    }

                    Bundle b = new Bundle();
                    // MotionEvent.obtain makes an independent copy, so changing its action to
                    // ACTION_DOWN leaves e2 untouched for the detector. The receiver sees the drag
                    // as a fresh touch-down.
                    MotionEvent me = MotionEvent.obtain(e2);
                    me.setAction(MotionEvent.ACTION_DOWN);
                    b.putParcelable("motion_event", me);
                    if (null != mEventListener) {
                        mEventListener.onEvent(30, b);
                    }
                }
            }
        }

        // Steps one frame each time the fingers move a further threshold beyond the point of the
        // last step. With threshold 30: at +35 px it steps forward and sets mLastDiff to 35; at
        // +50 px the gap is 15, so nothing; at +66 px the gap is 31, so it steps again and sets
        // mLastDiff to 66. Moving back to +30 gives -36, which steps backward.
        @DebugLog
        private void penMoveForSFSB(MotionEvent e1, MotionEvent e2) {
            if (null != mPlayerHandler) {
                try {
                    // check if i need a skip
                    float fDiff0 = e2.getX(0) - e1.getX(0);
                    // Measuring against mLastDiff rather than zero keeps a long drag from firing a
                    // step on every move event after the first threshold is crossed.
                    float fCheckPoint = fDiff0 - mLastDiff;
                    Timber.i("penMoveForSFSB e2.x=%f", e2.getX(0));
                    Timber.i("penMoveForSFSB e1.x=%f", e1.getX(0));
                    Timber.i("penMoveForSFSB last diff=%f", mLastDiff);
                    Timber.i("penMoveForSFSB check point=%f", fCheckPoint);
                    Timber.i("penMoveForSFSB move threshold=%d", mTwoFingerMoveThreshold);

                    if (fCheckPoint >= mTwoFingerMoveThreshold) {
                        clickFFButton();
                        mLastDiff = e2.getX(0) - e1.getX(0);
                    } else if (fCheckPoint < -mTwoFingerMoveThreshold) {
                        clickRRButton();
                        mLastDiff = e2.getX(0) - e1.getX(0);
                    }
                } catch (Exception ex) {
                    Timber.i(ex, "penMoveForSFSB error");
                }
            }
        }

    };

    //sparsebooleanarray to control if the functionID should be always gray-out.
    private final SparseBooleanArray mForceDisableFunctionTable = new SparseBooleanArray();
    /**
     * Called from onCreate, so force-disables set through setProperty last for one fragment
     * creation. The explicit false entries match SparseBooleanArray.get's default for absent keys.
     */
    private void initForceDisableFunctionTable() {
        mForceDisableFunctionTable.clear();
        mForceDisableFunctionTable.put(1001, false);
        mForceDisableFunctionTable.put(0, false);
        mForceDisableFunctionTable.put(1002, false);
        mForceDisableFunctionTable.put(1, false);
        mForceDisableFunctionTable.put(4, false);
        mForceDisableFunctionTable.put(5, false);
        mForceDisableFunctionTable.put(10, false);
        mForceDisableFunctionTable.put(11, false);
        mForceDisableFunctionTable.put(2, false);
    }

    /**
     * Pushed into the player handler when it is created and again when the enhancer property
     * changes it to 2.
     */
    private int mDefaultHtcEnhancer = 1;

    private boolean mbIsClosedCaption = false;

    /**
     * True between controller events 3004 and 3006. While set, play, fast-forward and rewind
     * clicks are rejected and play-icon message 17 is ignored. Disabling the seek bar through
     * message 21 also clears it.
     */
    private boolean mIsSeekBarDragging = false;
    /**
     * A one-shot override for readLastPosition: seekTo sets it when no player handler exists, and
     * readLastPosition resets it to -1 after one read.
     */
    private int mResumePosition = -1;
    /**
     * Set by saveCurrentPosition() after its clamping. It is preferred over stored preferences in
     * readLastPosition until onDestroy or resetFragmentParameter sets it back to -1.
     */
    private int mPausedPlaybackPosition = -1;

    /**
     * Reacts to container size changes and touches. Work that needs a final layout size, such as
     * orientation changes, is queued here and run once the new size arrives.
     */
    private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener = new ViewContainer.OnViewContainerChangedListener() {
        //Record the actions we need to launch when SIZE_CHANGE is happened.
        private final LinkedList<Runnable> mSizeChangedQueue = new LinkedList<Runnable>();

        // Clip type 0 is the case treated elsewhere as having no picture: the audio icon is shown
        // and no surface is needed. So this returns true only for other clip types.
        private boolean hasVideo() {
            final PlayerState state = getPlayerState();
            return (null != state) && (state.getClipType() != 0);
        }

        @Override
        public void postOnSizeChanged(Runnable runnable) {
            // Runnables are queued only for clips with a picture. For clip type 0, or with no
            // state, the runnable is dropped and never runs, including the orientation update from
            // onConfigurationChanged.
            if ((null != runnable) && hasVideo()) {
                //If size is not ready, we need to wait for size changed.
                synchronized (mSizeChangedQueue) {
                    mSizeChangedQueue.add(runnable);
                }
            }
        }

        @Override
        @DebugLog
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            //This will make surface set to a suitable size.
            if (mUIHandler != null) {
                // Message 11 recomputes the surface layout for the current display mode now that
                // the container has its new width and height.
                MessageFactory.sendMessageWithInt(
                        11,
                        mDisplayMode,
                        mUIHandler);
            }

            // Runnables run on the calling thread while the lock is held. Because Java monitors
            // are reentrant, a runnable that posts another one from this thread adds it to the
            // same queue, and it runs in the same loop.
            synchronized (mSizeChangedQueue) {
                Runnable runnable = null;
                while (!mSizeChangedQueue.isEmpty()) {
                    runnable = mSizeChangedQueue.remove(0);
                    runnable.run();
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean bRet = false;

            // In the simple controller (601) every touch event toggles playback, and no gesture
            // detection takes place.
            if (mIsDefaultController && (mControllerHelper != null) && (mControllerHelper.getControllerType() == 601)) {
                Timber.d("onTouchEvent mini view case");

                clickPlayButton();
            } else if (isEnableGesture()) {
                if (null != mTwoFingerDetector) {
                    bRet = mTwoFingerDetector.onTouchEvent(ev);
                } else {
                    Timber.w("Fail to handle touch event due to detector is null");
                }
            } else {
                // When gestures are off, each touch event that reaches here is treated as a single
                // tap, which posts message 31.
                if (mTFGL != null) {
                    bRet = mTFGL.onSingleFingerTap(ev);
                } else {
                    Timber.w("Fail to handle touch event due to mTFGL is null");
                }
            }

            return bRet;
        }

        // True when the global gesture switch is on, or when mbIsDMP is set, even if the global
        // switch is off.
        private boolean isEnableGesture() {
            return Constants.isEnableGesture() ? true : (mbIsDMP ? true : false);
        }
    };

    private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPlayButton();
        }
    };

    /**
     * Tracks surface creation and loss. The player handler is given the holder, and work deferred
     * until a surface exists is run.
     */
    private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener = new HtcVideoSurface.IHtcVideoSurfaceListener() {
        // Holds work waiting for a surface; restoreLastPlay uses it when the surface is not yet
        // ready.
        private LinkedList<Runnable> mSurfaceCreatedQueue = new LinkedList<Runnable>();

        @Override
        public void postOnSurfaceCreated(Runnable runnable) {
            if (mSurfaceCreatedQueue != null && runnable != null) {
                mSurfaceCreatedQueue.add(runnable);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            if (null != surfaceHolder) {
                // The holder is kept as well as forwarded so createActionHandlerThread can pass it
                // to a handler created after the surface.
                mSurfaceHolder = surfaceHolder;
                mbSurfaceReady = true;

                if (mPlayerHandler != null) {
                    mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
                }

                //after surface is created, we can go on processing something we need.
                // Runnables queued while draining wait for the next surface creation.
                final LinkedList<Runnable> pending = new LinkedList<Runnable>(mSurfaceCreatedQueue);
                // restoreLastPlay re-posts itself when it is still not ready. Clearing the queue
                // before running the copy means such a re-post waits for the next surface creation
                // instead of running again in this loop.
                mSurfaceCreatedQueue.clear();
                Runnable runnable = null;
                while (!pending.isEmpty()) {
                    runnable = pending.remove(0);
                    runnable.run();
                }
            } else {
                Timber.d("\u001b[33m SurfaceHolder.Callback::surfaceCreated(), surface is not valid \u001b[0m");
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            // Clearing readiness makes isReadyToRestore fail for clips with a picture until the
            // next onSurfaceCreated.
            mbSurfaceReady = false;
            mSurfaceHolder = null;

            if (mPlayerHandler != null) {
                mPlayerHandler.setSurfaceHolder(null);
            }
        }
    };

    private PlayerState.IPlayerStateListener mPlayerStateListener = new PlayerState.IPlayerStateListener() {
        @Override
        @DebugLog
        public void onMetaPrepared(PlayerState state) {
            // Checks the current state (index 0), not the state passed in. For a local clip, any
            // pending title retry (message 30) is replaced by an immediate title update now that
            // metadata exists.
            final PlayerState oldState = getPlayerState();
            if ((null != oldState) && !oldState.isStreaming()) {
                MessageFactory.removeMessage(30, mUIHandler);
                MessageFactory.sendMessage(30, mUIHandler);
            }
        }
    };

    /**
     * Turns footer controller events into player actions. Unless a case opts out or returns early,
     * each event restarts the controller hide timer by posting message 32.
     */
    private ControllerListener mFooterControllerListener = new ControllerListener() {
        // Last seek position reported during a drag; -1 outside a drag.
        private int lSeekPosition = -1;

        @Override
        public boolean onEvent(int eventId, Bundle data) {
            boolean bRet = true;
            String sEvent = ControllerListener.getStringFromEventId(eventId);
            boolean bResetTimeOut = true;
            Timber.i("Footer Bar Event: %s", sEvent);

            // Event ids come from the controller. ControllerListener.getStringFromEventId gives
            // their names for the log above.
            switch (eventId) {
            case 3001:
                // Returning false here also skips the hide-timer restart at the end, because the
                // method returns before reaching it.
                if (mIsSeekBarDragging) {
                    return false;
                } else {
                    clickPlayButton();
                }
                break;

            case 3002:
                if (mIsSeekBarDragging) {
                    return false;
                } else {
                    clickFFButton();
                }
                break;

            case 3003:
                if (mIsSeekBarDragging) {
                    return false;
                } else {
                    clickRRButton();
                }
                break;

            // Drag start: mark the drag, send message 11 to the player handler, and cancel the
            // pending position poll (12) so it does not move the thumb under the finger.
            case 3004:
                mIsSeekBarDragging = true;

                MessageFactory.sendMessage(11, mPlayerHandler);
                MessageFactory.removeMessage(12, mUIHandler);
                break;

            // During a drag only local clips seek live; streaming clips wait for the release event
            // 3006.
            case 3005:
                lSeekPosition = data.getInt("key_int");
                PlayerState state = getPlayerState();
                if ((null != state) && !state.isStreaming()) {
                    if (lSeekPosition >= 0) {
                        seekTo(lSeekPosition);
                    }
                }
                break;

            // On release, positions of 0 or less seek to 0 and also zero the state's position.
            // Larger positions seek only if they are within the duration: with a duration of
            // 60000, 45000 seeks but 65000 does not, although it is still sent to the player
            // handler below.
            case 3006:
                if (lSeekPosition <= 0) {
                    seekTo(0);

                    PlayerState state2 = getPlayerState();
                    if (null != state2) {
                        state2.setCurrentPosition(0);
                    }
                } else {
                    PlayerState state2 = getPlayerState();
                    if (null != state2) {
                        int duration = state2.getDuration();
                        if (lSeekPosition <= duration) {
                            seekTo(lSeekPosition);
                        }
                    }
                }

                // The final drag position goes to the player handler as message 12 before the drag
                // state is cleared.
                MessageFactory.sendMessageWithInt(
                        12,
                        lSeekPosition,
                        mPlayerHandler);

                // Clearing the position and the flag here re-enables play, fast-forward and rewind
                // clicks and icon updates.
                lSeekPosition = -1;
                mIsSeekBarDragging = false;
                break;

            case 3007:
                if (null != data) {
                    int id = data.getInt("key_int");
                    boolean newState = data.getBoolean("key_boolean");
                    onMoreMenuItemSelected(id, newState);
                }
                break;

            case 3008:
                clickSlowMotionButton();
                break;

            case 3009:
                break;

            case 3010:
                break;

            // Posts message 36 with clean=false and delay 100. That case hides the window
            // background only if no controller, progress view or center button is showing. The
            // hide timer is left alone.
            case 3011:
                MessageFactory.sendMessageWithIntBoolean(
                        36,
                        100,
                        false,
                        mUIHandler);
                bResetTimeOut = false;
                break;

            // Volume-up maps to +1, volume-down to -1 and any other key or a missing bundle to 0.
            // Message 40 then shows the volume panel with that adjustment.
            case 3012:
                // Check if we need to adjust sound volume
                if (data != null) {
                    final int keyCode = data.getInt("key_int");
                    Timber.i("EVENT_ID_CLICK_VOLUME_BTN keyCode = %d", keyCode);
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        MessageFactory.sendMessageWithInt(40, 1, mUIHandler);
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        MessageFactory.sendMessageWithInt(40, -1, mUIHandler);
                    } else {
                        MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
                    }
                } else {
                    Timber.i("EVENT_ID_CLICK_VOLUME_BTN no  bundle");
                    MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
                }
                bResetTimeOut = false;
                break;

            case 3013:
                clickCameraButton();
                break;

            case 3015:
                Timber.i("EVENT_ID_CLICK_NEXT");
                clickNextButton();
                break;
            case 3016:
                Timber.i("EVENT_ID_CLICK_PREVIOUS");
                clickPreviousButton();
                break;
            case 3017:
                Timber.i("EVENT_ID_CLICK_STOP");
                clickStopButton();
                break;

            default:
                bRet = false;
                break;
            }

            // Unknown events reach this point too, since only the cases that clear bResetTimeOut
            // or return early skip it. Message 32 notifies the listener (event 8) and keeps
            // re-arming itself while the more-menu popup is open.
            if (bResetTimeOut) {
                MessageFactory.sendMessage(
                        32,
                        mUIHandler);
            }

            return bRet;
        }

        @Override
        public boolean onEvent(int eventId, Object data) {
            boolean bRet = true;
            String sEvent = ControllerListener.getStringFromEventId(eventId);
            Timber.i("Footer Bar Event: %s", sEvent);

            switch (eventId) {
            case 3014:
                if ((data != null) && (data instanceof KeyEvent)) {
                    bRet = onHandleKeyEvent((KeyEvent) data);
                }
                break;

            default:
                bRet = false;
                break;
            }

            return bRet;
        }
    };

    private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete = new ControllerHelperEx.ICaptionFrameComplete() {
        @Override
        @DebugLog
        public void onCaptionFrameComplete(String name, Bitmap bmp) {
            // The listener is notified only when the current state has metadata. Otherwise the
            // finished capture is dropped silently.
            PlayerState state = getPlayerState();
            if ((null != state) && (null != state.getMetaData())) {
                final IMetaData info = state.getMetaData();

                String videoName = info.getPath();
                double longitude = info.getLongitude();
                double latitude = info.getLatitude();

                sendNotify(videoName, name, bmp, longitude, latitude);
            }
        }

        // Packs the video path, the new picture path, the GPS coordinates from metadata and the
        // bitmap, and raises them as event 37.
        private void sendNotify(String videoPath, String filePath, Bitmap bitmap, double dLong, double dLat) {
            Bundle b = new Bundle();

            b.putString("video_path", videoPath);
            b.putString("pic_path", filePath);
            b.putDouble("gps_longitude", dLong);
            b.putDouble("gps_latitude", dLat);
            b.putParcelable("bitmap", bitmap);

            if (mEventListener != null) {
                mEventListener.onEvent(37, b);
            }
        }
    };

    /**
     * Headset or HDMI changes re-evaluate the sound-effect settings on a background thread. HDMI
     * changes are also reported to the listener as event 23 with hdmi_connect.
     */
    private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener = new PlayerHandler.IHeadsetStateChangeListener() {
        @Override
        @DebugLog
        public void onHDMIChange(boolean bConnected) {
            if (mEventListener != null) {
                Bundle b = new Bundle();
                b.putBoolean("hdmi_connect", bConnected);
                mEventListener.onEvent(23, b);
            }

            postToBackground(mHeadsetChangeRunnable, "headset");
        }

        @Override
        @DebugLog
        public void onHeadsetChange() {
            postToBackground(mHeadsetChangeRunnable, "headset");
        }
    };

    /**
     * Shared by both headset callbacks. postToBackground runs it on a ThreadHelper background
     * thread, not on the UI thread.
     */
    private Runnable mHeadsetChangeRunnable = new Runnable() {
        @Override
        public void run() {
            updateSoundEffectStyle();
        }
    };

    /**
     * Called with false from onStop and with true from onResume. Hiding also re-runs the layout in
     * best-fit mode (0) so the stored margins match an empty surface.
     */
    void showSurfaceView(boolean visible) {
        Timber.i("\u001b[33m showSurfaceView = %b\u001b[m", visible);

        if (mSurfaceView != null) {
            if (visible) {
                mSurfaceView.setVisibility(View.VISIBLE);
            } else {
                mSurfaceView.setVisibility(View.GONE);
                setVideoSizeByMode(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Resets the force-disable table on each creation, so properties from a previous instance
        // do not carry over.
        initForceDisableFunctionTable();
    }

    @Override
    public void onDestroy() {
        // Dropping these makes a recreated fragment build a new AudioHelper and read resume
        // positions from preferences rather than from a stale paused position.
        mAudioHelper = null;
        mPausedPlaybackPosition = -1;

        super.onDestroy();
    }

    @Override
    @DebugLog
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.videoview_ex, container, false);

        // Rotation is read before initController so the controller starts in the orientation that
        // matches the display.
        int rotation = getCallerActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getRotation();

        mViewContainer = initViewContainer(view);
        // The same view works both as the size-change source and as the container whose width and
        // height setVideoSizeByMode fits the video into.
        mSurfaceContainer = mViewContainer;

        // Must run after the container exists, because the surface, the controller and the
        // two-finger detector all attach to views found inside it.
        initSurfaceView(mViewContainer);
        initController(mViewContainer, rotation);
        initTwoFinger();

        return view;
    }

    /**
     * Registers the size and touch listener on the container. Without it, display-mode layout and
     * touch handling never start.
     */
    private ViewContainer initViewContainer(View view) {
        final ViewContainer viewContainer = (ViewContainer) view.findViewById(R.id.viewcontainer);
        if (null != viewContainer) {
            viewContainer.setListener(mViewContainerChangedListener);
        }

        return viewContainer;
    }

    private void initSurfaceView(View view) {
        mSurfaceView = (HtcVideoSurface) view.findViewById(R.id.surfaceview);
        if (null != mSurfaceView) {
            mSurfaceView.setListener(mSurfaceListener);
        }
    }

    /**
     * Inflates the progress ViewStub on the first request to show it. A ViewStub can only be
     * inflated once and leaves the hierarchy afterwards, so the guard runs this only while a view
     * reference is still missing.
     */
    private void initProgressView(View view) {
        if ((view != null) && ((mProgressView == null) || (mProgressText == null))) {
            final ViewStub viewStub =
                    (ViewStub) view.findViewById(R.id.viewstub_progress_indicator);
            if (viewStub != null) {
                final View inflatedView = viewStub.inflate();
                if (mProgressView == null) {
                    mProgressView = inflatedView.findViewById(R.id.progress_indicator);
                }
                if (mProgressText == null) {
                    mProgressText = (TextView) inflatedView.findViewById(R.id.progress_text);
                }
            }
        }
    }

    private void initController(View view, int nRotation) {
        // The helper survives view recreation and is created only once, in the full mode 602.
        // Later calls only reattach the listener and orientation.
        if (mControllerHelper == null) {
            mControllerHelper = new ControllerHelperEx(
                    getCallerActivity(),
                    view,
                    602);
        }

        mControllerHelper.setListener(mFooterControllerListener);

        // Closed-caption mode relabels more-menu item 1. setProperty does the same if the property
        // arrives after the controller exists.
        if (mbIsClosedCaption) {
            mControllerHelper.setMoreMenuItemText(
                    1,
                    R.string.menu_closed_caption);
        }

        // Pick the controller orientation from the display rotation.
        switch (nRotation) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
            break;

        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
            break;

        // Any unexpected rotation value falls back to portrait.
        default:
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
            break;
        }
    }

    private void initTwoFinger() {
        // The threshold comes from resources, so gesture distances can be tuned per device
        // configuration.
        mTwoFingerMoveThreshold = getResources().getInteger(R.integer.two_finger_move_threshold);

        if (null == mTwoFingerDetector) {
            mTwoFingerDetector = new TwoFingerGestureDetector(getCallerActivity(), mTFGL);
        }
    }

    private void setControllerByOrientation(int orientation) {
        if (mControllerHelper != null) {
            mControllerHelper.setOrientation(orientation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The surface is hidden before the player thread is released, so the layout is reset while
        // the handler reference still exists.
        showSurfaceView(false);
        destroyActionHandleThread();
    }

    @Override
    public void onPause() {
        // Cancels the buffering timeout (28), the position poll (12) and the controller hide timer
        // (32) so none fires while paused.
        MessageFactory.removeMessage(28, mUIHandler);
        MessageFactory.removeMessage(12, mUIHandler);
        MessageFactory.removeMessage(32, mUIHandler);

        PlayerState state = getPlayerState();
        if (null != state) {
            Uri uri = state.getUri();

            // For streams, the current surface size is stored per URI so setVideoSizeByMode can
            // reuse it before the next stream reports its size.
            if ((state.isStreaming()) && (null != mSurfaceView) && (null != uri)) {
                PreferenceHelper.writeLastStreamSizeFromSharePref(
                        getCallerActivity(),
                        mSurfaceView.getWidth(),
                        mSurfaceView.getHeight(),
                        state.getClipType(),
                        uri.toString());
            }

            int nCurrentState = state.getState();
            // For states 1 through 5 the player handler gets message 3 and then 5, the same pair
            // stop() sends; in other states, including completed (6), only 5 is sent.
            if ((nCurrentState >= 1)
                    && (nCurrentState < 6)) {
                MessageFactory.sendMessage(3, mPlayerHandler);
            }

            MessageFactory.sendMessage(5, mPlayerHandler);
        }

        // Message 26 re-evaluates the slow-motion controls (skipped for streams), and message 19
        // with false hides the audio icon.
        MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
        MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);

        super.onPause();

        // The speed icon is reset to normal, and an open seek-bar popup is dismissed so it does
        // not stay on screen over the paused fragment.
        if (null != mControllerHelper) {
            mControllerHelper.updateSpeedButtonIcon(0, false);

            mControllerHelper.dismissSeekBarPopWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The closed-caption setting is read again on every resume so a change made while paused
        // takes effect.
        mbEnableSubtitle = Constants.isEnableCC(getCallerActivity());

        // Will recovery "surface view".
        showSurfaceView(true);
        if (null != mActivity) {
            mActivity.invalidateOptionsMenu();
        }
        // The play button (601), seek bar (603) and function 605 are grayed out on resume.
        // uiMediaPlayerPrepared enables them again once a clip is prepared.
        MessageFactory.sendMessageWithIntBoolean(
                21,
                601,
                false,
                mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(
                21,
                603,
                false,
                mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(
                21,
                605,
                false,
                mUIHandler);
    }

    /**
     * Set in onAttach and preferred by getCallerActivity over getActivity.
     */
    private Activity mActivity;
    @Override
    @DebugLog
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    @DebugLog
    public void onConfigurationChanged(final Configuration newConfig) {
        // The orientation change waits until the container reports its new size, so the
        // controller's layout matches the final dimensions. For clip type 0 the queue drops the
        // runnable.
        if (null != mViewContainerChangedListener) {
            mViewContainerChangedListener.postOnSizeChanged(new Runnable() {
                @Override
                public void run() {
                    if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                        setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
                    } else {
                        setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    }
                }
            });
        }

        // If a position refresh was pending, it is pushed back to one second later so it does not
        // run during the relayout.
        if (mUIHandler.hasMessages(12)) {
            MessageFactory.removeMessage(12, mUIHandler);
            MessageFactory.sendMessageDelay(12, mUIHandler, 1000L);
        }

        // States 1, 4 and 6 are the same set in which refreshCenterBtn shows a play icon.
        int state = getState();
        if (state == 1 || state == 4 || state == 6) {
            refreshCenterBtn("onConfigurationChanged");
        }

        // Refresh beats indicator
        updateBeatsIndicator();
    }

    /**
     * Read last position from SharePreference.
     * If we don't have valid positions, we will return zero.
     * @return int Last Position
     */
    @Deprecated
    @DebugLog
    public int readLastPosition() {
        // Returns 0 when no activity, no state or no stored value exists.
        int nLastPos = 0;

        if (null == getCallerActivity()) {
            Timber.w("can't read last position, context = null");
        } else {
            // Priority order: the one-shot mResumePosition, then the in-memory paused position,
            // then preferences for streams, DRM clips or local files with ready metadata.
            if (mResumePosition > -1) {
                //Special case, will play at the position ever since it is set.
                nLastPos = mResumePosition;

                //One time parameter
                mResumePosition = -1;
            } else {
                PlayerState state = getPlayerState();
                if (null != state) {
                    String path = null;
                    if (mPausedPlaybackPosition != -1) {
                        // If current video clip pause at position,
                        // we use it as next playback position.
                        nLastPos = mPausedPlaybackPosition;

                    } else if (state.isStreaming()) {
                        // Read SharePreference for streaming position.
                        nLastPos = PreferenceHelper.readLastStreamPosFromSharePref(getCallerActivity(), state.getUri().toString());
                    } else if (state.isPlayReadyDRMContent()) {
                        // Read path for DRM clips.
                        path = decodeDxDrmPath(state.getUri().getPath());
                        nLastPos = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), path);
                    } else if ((null != state.getMetaData()) && state.getMetaData().isReady()) {
                        // Check info. If we have correct metadata, we can get the last position.
                        path = state.getMetaData().getPath();
                        nLastPos = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), path);
                    } else {
                        Timber.i("resume to latest position failed, to local path");
                    }

                    // The end check covers every source except mResumePosition. With a duration of
                    // 120000 and a saved position of 119700, 119700 + 500 is at least 120000, so
                    // playback restarts at 0.
                    int nDuration = state.getDuration();

                    // Streaming or Local will use the same process
                    // Compare with duration
                    if (nDuration > 0) {
                        // No one wants to start playback in last 500ms
                        if ((nLastPos + 500) >= nDuration) {
                            nLastPos = 0;
                        }
                    }

                    Timber.i("[readLastPosition] Last playback position is:" + nLastPos);
                }
            }
        }

        return nLastPos;
    }

    /**
     * Check necessary parameters before saving current position
     */
    private boolean checkBeforeSavePosition() {
        // Each failed precondition is logged separately. Saving is allowed only with an activity,
        // a state, a URI with a path, a seekable clip and no live stream.
        boolean canSave = false;

        if (getCallerActivity() == null) {
            Timber.w("can't write last position, context = null");
        } else {
            PlayerState state = getPlayerState();

            if (null == state) {
                Timber.i("saveCurrentPosition failed no state");
            } else if (state.getUri() == null) {
                Timber.i("saveCurrentPosition failed no uri");
            } else if (state.getUri().getPath() == null) {
                Timber.i("saveCurrentPosition failed no path");
            } else if (!state.isSeekable()) {
                Timber.i("saveCurrentPosition failed due to not seekable");
            } else if (state.isLiveStreaming()) {
                Timber.i("saveCurrentPosition failed due to live streaming");
            } else { //Everything is ready, go to the case
                canSave = true;
            }
        }

        return canSave;
    }

    /**
     * Save last position to SharePreference.
     */
    @Deprecated
    @DebugLog
    public void saveCurrentPosition() {
        // Clamps before storing. With a duration of 60000, a position of 70000 or 59700 (only 300
        // left) becomes 0, and so does any position in completed state 6 or when the state
        // disables saving.
        if (checkBeforeSavePosition()) {
            PlayerState state = getPlayerState();

            if (state != null) {
                // Comes from the state, not the player, so it reflects the last poll (message 12)
                // or seek bar update.
                int nResumePosition = getCurrentPosition();
                int nDuration = state.getDuration();

                if ((nDuration > 0) && (nResumePosition > nDuration)) {
                    Timber.i("we will reset the resumePosition(%d) due to it is large than duration(%d)", nResumePosition, nDuration);
                    nResumePosition = 0;

                } else if ((nDuration > 0) && (nResumePosition < nDuration) && (nDuration - nResumePosition < 500)) {
                    Timber.i("we will reset the resumePosition(%d) due to it is closed to duration(%d)", nResumePosition, nDuration);
                    nResumePosition = 0;

                } else if (state.getState() == 6) {
                    Timber.i("we will reset the resumePosition(%d) due to playback complete", nResumePosition);
                    nResumePosition = 0;
                } else if (!state.isSavePosition()) {
                    Timber.i("we will reset the resumePosition(%d) due to isSavePosition is false", nResumePosition);
                    nResumePosition = 0;
                }

                //Will record the playback position when pause.
                mPausedPlaybackPosition = nResumePosition;

                Timber.i("saveCurrentPosition resumePosition=%d, duration=%d", nResumePosition, nDuration);
                // The int overload repeats the precondition check and chooses the preference key.
                saveCurrentPosition(nResumePosition);
            }
        }
    }

    /**
     * Save last position to SharePreference.
     */
    @Deprecated
    @DebugLog
    public void saveCurrentPosition(int nPosition) {
        // The storage key depends on the clip: the full URI string for streams, the decoded path
        // for DRM content, and the metadata path for other local files. With metadata not ready,
        // nothing is written.
        if (checkBeforeSavePosition()) {
            String path = null;
            PlayerState state = getPlayerState();

            if (state != null) {
                if (state.isStreaming()) {
                    PreferenceHelper.writeLastStreamPosFromSharePref(getCallerActivity(), nPosition, state.getUri().toString());
                } else if (state.isPlayReadyDRMContent()) {
                    path = decodeDxDrmPath(state.getUri().getPath());
                    PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), nPosition, path);
                } else if ((null != state.getMetaData()) && state.getMetaData().isReady()) {
                    path = state.getMetaData().getPath();
                    PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), nPosition, path);
                } else {
                    Timber.i("save latest position failed, to local path");
                }
            }
        }
    }

    /**
     * Function Description: Get DxDrm File Path
     * @param path fuse path
     * @return decoded path, or the given path on failure
     */
    @DebugLog
    private String decodeDxDrmPath(String path) {
        // Starts from the input so that a failure, including a null path throwing inside the try,
        // returns the argument unchanged.
        String path2 = path;

        try {
            // replaceAll treats the pattern as a regex, but this literal has no special
            // characters. The prefix becomes a space, which trim removes below.
            path2 = path2.replaceAll("/data/DxDrm/fuse", " ");

            // Cuts everything after the first ".eny". For example
            // "/data/DxDrm/fuse/sdcard/a.eny.tmp" becomes " /sdcard/a.eny" here and
            // "/sdcard/a.eny" after trim.
            int nIndex = path2.indexOf(".eny");
            int nAppendSize = ".eny".length();
            if (nIndex >= 0) {
                path2 = path2.substring(0, (nIndex + nAppendSize));
            }

            path2 = path2.trim();
        } catch (Exception ex) {
            Timber.w(ex, "decodeDxDrmPath");
            path2 = path;
        }

        return path2;
    }

    /**
     * Starts a restore attempt with a zero retry count; the surface-created callback uses this
     * form.
     */
    private void restoreLastPlay() {
        restoreLastPlay(0);
    }

    @DebugLog
    private void restoreLastPlay(int nRetry) {
        // Uses the newest state (the end of the list), since setDataSource has just appended it,
        // while index 0 may still hold the previous clip.
        PlayerState state = getPlayerStateFromEnd();
        if (null == state) {
            Timber.i("restoreLastPlay failed no state");
        } else if (null == mViewContainer) {
            Timber.i("mViewContainer is null");
        } else {
            // The player thread is created lazily here, so the first data source after onStop
            // builds a new thread and handler.
            if (null == mPlayerHandler) {
                createActionHandlerThread();
            }

            if (null != mPlayerHandler) {
                Uri uri = state.getUri();
                AssetFileDescriptor afd = state.getFd();

                // Either a URI or an asset file descriptor is enough to continue.
                if (((uri != null) && (uri.toString() != null)) || (null != afd)) {
                    Timber.d("restoreLastPlay %s state = %s mbSurfaceReady=%b", uri, PlayerState.getStatusString(getState()), mbSurfaceReady);
                    Timber.d("restoreLastPlay getClipType = %d", state.getClipType());

                    // Created once. checkAndPrepareMetaData uses it to skip calls that overlap.
                    if (null == mPrepareMetaDataSemaphore) {
                        mPrepareMetaDataSemaphore = new Semaphore(1, true);
                    }

                    // Playback is started only when isReadyToRestore passes. Otherwise the attempt
                    // is deferred until the surface exists.
                    if (isReadyToRestore(state)) {
                        //Play given path
                        MessageFactory.removeMessage(35, mUIHandler);

                        //we should change the visibility at beginning
                        mViewContainer.setVisibility(View.VISIBLE);

                        //we need to store the playing time for DLNA normal case.
                        mPlayerHandler.setStartPlaybackTime(System.currentTimeMillis());
                        // Sends player message 6 with the auto-renderer flag after stamping the
                        // start time; any pending restore message 35 was removed first.
                        MessageFactory.sendMessageWithBoolean(
                                6,
                                mbDisableAutoDLNA,
                                mPlayerHandler);

                        // Hide audio icon
                        MessageFactory.sendMessageWithBoolean(
                                19,
                                false,
                                mUIHandler);

                        // Local clips reset the secondary progress (903) to zero; streams keep it
                        // for buffering progress.
                        if ((null != mControllerHelper) && !state.isStreaming()) {
                            mControllerHelper.updateSeekBar(
                                    903,
                                    0);
                        }

                        if (!state.isStreaming()) {
                            //When all parameters are ready, we can do this.
                            checkAndPrepareMetaData();
                        }
                    } else {
                        // Not ready yet: either the surface is missing for a clip with a picture,
                        // or the state is not 0, 2, 4 or 6.
                        Timber.d("restoreLastPlay ,action wait");

                        // Metadata for local clips is prepared early so the title and size are
                        // known by the time the surface appears.
                        if (!mbSurfaceReady && !state.isStreaming()) {
                            //Here is an exception. We will handle metadata preparation here.
                            Timber.d("[restoreLastPlay] Try to prepare metaData before surfaceReady.");
                            checkAndPrepareMetaData();
                        }

                        nRetry++;
                        // The retry runs only on the next onSurfaceCreated. Nothing else in this
                        // method schedules it again.
                        if (null != mViewContainerChangedListener) {
                            // Try again once the surface has been created.
                            mSurfaceListener.postOnSurfaceCreated(new Runnable() {
                                @Override
                                public void run() {
                                    restoreLastPlay();
                                }
                            });
                        }
                    }
                } else {
                    Timber.d("restoreLastPlay failed, no Uri");
                }
            } else {
                Timber.d("restoreLastPlay failed, no mPlayerHandler");
            }
        }
    }

    /**
     * Example: with no surface yet, a clip of type 0 in state 0 is ready, while a clip with a
     * picture in state 0 waits. A clip in state 1 waits even with a surface.
     */
    private boolean isReadyToRestore(PlayerState state) {
        boolean bRet = false;

        if (null != state) {
            int currentState = state.getState();
            bRet = ((mbSurfaceReady || (state.getClipType() == 0))
                    && ((currentState == 0)
                    || (currentState == 6)
                    || (currentState == 2)
                    || (currentState == 4)));
        }

        return bRet;
    }

    /**
     * The semaphore permit is held only while this method runs: it is released at once when
     * metadata is ready, and otherwise in the finally block after the prepare task is posted. So
     * it prevents overlapping calls, not overlapping preparations.
     */
    @DebugLog
    private void checkAndPrepareMetaData() {
        final String sCheckAndPrepareMetaData = "[checkAndPrepareTitle]";
        boolean bAcquired = false;
        try {
            // With no semaphore the body runs without acquiring, and bAcquired stays false so
            // finally releases nothing.
            if ((null == mPrepareMetaDataSemaphore) || mPrepareMetaDataSemaphore.tryAcquire()) {
                bAcquired = (null != mPrepareMetaDataSemaphore);
                PlayerState state = getPlayerState();
                if (null != state) {
                    IMetaData info = state.getMetaData();
                    if (null != info) {
                        // Releasing here and clearing bAcquired keeps the finally block from
                        // releasing a second time.
                        if (info.isReady()) {
                            Timber.d("%s do nothing since metaData is ready.",
                                    sCheckAndPrepareMetaData);
                            if (null != mPrepareMetaDataSemaphore) {
                                mPrepareMetaDataSemaphore.release();
                                bAcquired = false;
                            }
                        } else {
                            //Get Meta Data on the player thread.
                            Timber.d("%s do nothing since metaData not ready. put in the queue",
                                    sCheckAndPrepareMetaData);
                            // Preparation runs on the player thread so metadata extraction stays
                            // off the UI thread. The handler silently drops it if no player
                            // handler exists.
                            postToPlayerHandler(new Runnable() {
                                @Override
                                public void run() {
                                    // Readiness is checked again when the task runs, because
                                    // metadata may have finished in the meantime.
                                    PlayerState state = getPlayerState();
                                    if (null != state) {
                                        IMetaData info = state.getMetaData();
                                        if ((null != info) && !info.isReady()) {
                                            Timber.d("%s : run", sCheckAndPrepareMetaData);
                                            info.prepare();
                                        }
                                    }
                                }
                            }
                            );
                        }
                    }
                }
            } else {
                Timber.d("%s do nothing since thread is running.", sCheckAndPrepareMetaData);
            }
        } catch (Exception ex) {
            Timber.d(ex, "checkAndPrepareMetaData error");
        } finally {
            if (bAcquired) {
                mPrepareMetaDataSemaphore.release();
            }
        }
    }

    @DebugLog
    private void checkAndShowController() {
        // Message 36 with clean=true is sent first, so the listener is told to clean the frame
        // buffer before the controller appears.
        MessageFactory.sendMessageWithBoolean(
                36, true, mUIHandler);

        // Try to refresh title
        PlayerState state = getPlayerState();
        if (null != state) {
            // A local clip still waiting for its surface gets another title attempt, since prepare
            // may not have triggered one yet.
            if (!state.isStreaming()) {
                if (!mbSurfaceReady) {
                    Timber.d("[checkAndShowController] try to show title");
                    MessageFactory.sendMessage(30, mUIHandler);
                }
            }
        }

        if (mControllerHelper != null) {
            mControllerHelper.show();
        }
    }

    /**
     * Only acts if the controller is showing. Streams that have not started playing yet (state
     * below 2) use simpleHide instead of hide.
     */
    @DebugLog
    private void checkAndHideController() {
        if ((null != mControllerHelper)
                && (mControllerHelper.isShowing())) {
            PlayerState state = getPlayerState();
            if ((state != null) && state.isStreaming() && (state.getState() < 2)) {
                mControllerHelper.simpleHide();
            } else {
                mControllerHelper.hide();
            }
            mControllerHelper.dismissSeekBarPopWindow();
        }
    }

    /**
     * Sizes the surface to fit the container for a display mode and returns false when no usable
     * dimensions exist. The source size is taken in this order: the player's reported video size,
     * the stored surface size for streams, then metadata dimensions for local clips.
     */
    @DebugLog
    private boolean setVideoSizeByMode(int displayMode) {
        boolean bRet = false;

        int nNewWidth = 0;
        int nNewHeight = 0;

        // With no state or no container the method returns false and leaves the layout untouched.
        PlayerState state = getPlayerState();
        if (null == state) {

        } else if (null == mSurfaceContainer) {

        } else {
            final int nLayoutWidth = mSurfaceContainer.getWidth();
            final int nLayoutHeight = mSurfaceContainer.getHeight();
            double dBeforeLayoutWidth = 0.0;
            double dBeforeLayoutHeight = 0.0;
            // The stored stream size is read only for streams, and only used when the player has
            // not yet reported a size.
            Uri uri = state.getUri();

            // Use the last known surface size for streaming clips.
            if ((null != uri) && state.isStreaming()) {
                dBeforeLayoutWidth = PreferenceHelper.readLastStreamSizeFromSharePref(
                        getCallerActivity(), uri.toString(), true);
                dBeforeLayoutHeight = PreferenceHelper.readLastStreamSizeFromSharePref(
                        getCallerActivity(), uri.toString(), false);
            }

            //Check size and verify playback condition
            double dWidth = 0.0;
            double dHeight = 0.0;

            // The player-reported size takes priority over all other sources.
            if ((state.getVideoWidth() > 0) && (state.getVideoHeight() > 0)) {
                Timber.d("setVideoSizeByMode: video exists, get VideoWidth = %f, VideoHeight = %f",
                        state.getVideoWidth(), state.getVideoHeight());

                dWidth = state.getVideoWidth();
                dHeight = state.getVideoHeight();

                mSurfaceView.setViewSize((int) dWidth, (int) dHeight);
            } else if (state.isStreaming()
                    && (dBeforeLayoutWidth > 0)
                    && (dBeforeLayoutHeight > 0)) {
                Timber.d("setVideoSizeByMode: use latest surface, set VideoWidth = %f, VideoHeight = %f",
                        dBeforeLayoutWidth, dBeforeLayoutHeight);

                dWidth = dBeforeLayoutWidth;
                dHeight = dBeforeLayoutHeight;

                mSurfaceView.setViewSize((int) dWidth, (int) dHeight);

            } else if (!state.isStreaming() && (state.getMetaData() != null) && state.getMetaData().isReady()) {
                int nWidth = state.getMetaData().getVideoWidth();
                int nHeight = state.getMetaData().getVideoHeight();

                if ((nWidth > 0) && (nHeight > 0)) {
                    Timber.d("setVideoSizeByMode: use meta, get VideoWidth = %d, VideoHeight = %d", nWidth, nHeight);

                    dWidth = nWidth;
                    dHeight = nHeight;

                    mSurfaceView.setViewSize((int) dWidth, (int) dHeight);
                } else {
                    return false;
                }
            } else {
                Timber.d("setVideoSizeByMode: no video exists or video dimension is not acceptable");

                return false;
            }

            //Change layout and try to fit in current window
            double dVideoAspectRatio = 0;

            // The branches above return early unless both dimensions are positive, so the division
            // never has a zero height.
            dVideoAspectRatio = dWidth / dHeight;

            switch (displayMode) {
            // Best fit: the whole video is visible. A 1920x1080 video (ratio 1.777) in a 1080x1920
            // container gives 1.777*1920 = 3413 > 1080, so the width is 1080 and the height is
            // 1080/1.777 = 607.
            case 0:
                if ((dVideoAspectRatio * nLayoutHeight) <= nLayoutWidth) {
                    nNewHeight = nLayoutHeight;
                    nNewWidth = (int) (dVideoAspectRatio * nNewHeight);
                } else {
                    nNewWidth = nLayoutWidth;
                    nNewHeight = (int) (nNewWidth / dVideoAspectRatio);
                }
                break;

            // Full screen: the container is covered and the overflow is cropped. The same
            // 1920x1080 video in 1080x1920 takes the first branch (3413 >= 1080), giving height
            // 1920 and width 3413.
            case 1:
                if ((dVideoAspectRatio * nLayoutHeight) >= nLayoutWidth) {
                    nNewHeight = nLayoutHeight;
                    nNewWidth = (int) (dVideoAspectRatio * nNewHeight);
                } else {
                    nNewWidth = nLayoutWidth;
                    nNewHeight = (int) (nNewWidth / dVideoAspectRatio);
                }
                break;

            // Original size: the video's own pixel size is used regardless of the container.
            case 2:
                nNewWidth = (int) dWidth;
                nNewHeight = (int) dHeight;
                break;

            // Any other mode leaves the new size at 0x0.
            default:
                break;
            }

            // The text container follows the drawn video size so captions stay over the picture.
            if (null != mTextContainer) {
                mTextContainer.setViewSize(nNewWidth, nNewHeight);
            }

            //Set layout
            updateSurfaceViewLayout(nNewWidth, nNewHeight, nLayoutWidth, nLayoutHeight);

            final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            Timber.d("setVideoSizeByMode after lp(%d, %d), view(%d, %d), video(%f, %f), mode=%d",
                    lp.width, lp.height, nLayoutWidth, nLayoutHeight, dWidth, dHeight, displayMode);

            bRet = true;


            // The caption metrics use the mode-1 example above: scale 3413/1920 = 1.777 and left
            // offset (1080-3413)/2 = -1166. A negative offset means the surface extends past the
            // container.
            if (dWidth > 0) {
                mScaleOfWidth = (float) nNewWidth / (float) dWidth;
                mCCTopMargin = (nLayoutHeight - nNewHeight) / 2;
                mCCLeftMargin = (nLayoutWidth - nNewWidth) / 2;
            }
        }

        return bRet;
    }

    /**
     * Function Description:Called by UI Thread for UI objects.
     * @param nNewWidth New Width
     * @param nNewHeight New Height
     * @param nBeforeLayoutWidth Former Width
     * @param nBeforeLayoutHeight Former Height
     */
    void updateSurfaceViewLayout(int nNewWidth, int nNewHeight, int nBeforeLayoutWidth, int nBeforeLayoutHeight) {
        // The new size is written into the existing layout params, and requestLayout below applies
        // it.
        final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = nNewWidth;
        lp.height = nNewHeight;

        if (lp instanceof RelativeLayout.LayoutParams) {
            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;

            final RelativeLayout.LayoutParams lpLayout = (RelativeLayout.LayoutParams) lp;
            // Margins are applied only when the surface is larger than the container; negative
            // margins centre it. For a container width of 1080 and a new width of 3413, the
            // difference is -2333, giving a left margin of -1166 and a right margin of -1167.
            // Smaller surfaces get zero margins and rely on the layout rules to place them.
            final int nDiffX = nBeforeLayoutWidth - nNewWidth;
            final int nDiffY = nBeforeLayoutHeight - nNewHeight;

            leftMargin = nDiffX / 2;
            rightMargin = nDiffX - leftMargin;
            topMargin = nDiffY / 2;
            bottomMargin = nDiffY - topMargin;

            if (nBeforeLayoutWidth < nNewWidth) {
                lpLayout.leftMargin = leftMargin;
                lpLayout.rightMargin = rightMargin;
            } else {
                lpLayout.leftMargin = 0;
                lpLayout.rightMargin = 0;
            }

            if (nBeforeLayoutHeight < nNewHeight) {
                lpLayout.topMargin = topMargin;
                lpLayout.bottomMargin = bottomMargin;
            } else {
                lpLayout.topMargin = 0;
                lpLayout.bottomMargin = 0;
            }

        }

        // The surface is invalidated and the container re-laid out so the new size and margins
        // show up in the next frame.
        mSurfaceView.invalidate();
        mSurfaceContainer.requestLayout();
    }

    /**
     * UI Thread Method
     * Update UI When Video Play
     */
    private void uiMediaPlayerPlay() {
        // Switch the play button icon to indicate the video is playing.
        MessageFactory.removeMessage(
                17,
                mUIHandler);
        // Any pending icon update is removed first so a stale "paused" icon cannot arrive after
        // this one.
        MessageFactory.sendMessageWithBoolean(17, true, mUIHandler);

        // Should clear this message first, we do this.
        MessageFactory.removeMessage(12, mUIHandler);
        // Starts the 500 ms position poll. Removing the message first keeps only one poll loop
        // running.
        MessageFactory.sendMessage(12, mUIHandler);

        // Subtitle message 22 is sent only after subtitle parsing has completed.
        if (mbSubtitleParseCompleted) {
            MessageFactory.sendMessageWithBoolean(
                    22,
                    true,
                    mUIHandler);
        }

        updateBeatsIndicator();

        // In the non-default or simple controller, a pause icon flashes in the center and is
        // hidden after one second by hideCenterButtonDelay.
        showCenterButtonInternal(502);

        hideCenterButtonDelay();
    }

    /**
     * UI Thread Method
     * Update UI When Video Pause
     */
    private void uiMediaPlayerPause() {
        // Switch the play button icon to indicate the video is paused.
        MessageFactory.removeMessage(
                17,
                mUIHandler);
        // Same replace-pending pattern as on play, but here the icon is set to "paused".
        MessageFactory.sendMessageWithBoolean(17, false, mUIHandler);

        MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);

        // Stop position updates
        MessageFactory.removeMessage(12, mUIHandler);

        updateBeatsIndicator();
        // The center play icon stays visible while paused; no delayed hide is scheduled.
        showCenterButtonInternal(501);
    }

    /**
     * UI Thread Method
     * Check High Speed Mode
     */
    private void onPreparedCheckHighSpeedMode() {
        // Local clips support high-speed mode if the player handler reports function 2 or the clip
        // is DRM content. Streams only turn it on when seekable and mbIsDMP is set. In every other
        // case, including a missing player handler, the flag keeps its previous value.
        PlayerState state = getPlayerState();
        if (state != null) {
            if (!state.isStreaming()) {

                if (null != mPlayerHandler) {
                    //Check
                    if (mPlayerHandler.checkVideoSupportFunction(2)
                            || state.isPlayReadyDRMContent()) {

                        Timber.d("onPreparedCheckHighSpeedMode: Support high speed mode video");

                        mbIsSupportHighSpeedMode = true;
                    } else {
                        Timber.d("onPreparedCheckHighSpeedMode: Not support high speed mode video");

                        mbIsSupportHighSpeedMode = false;
                    }
                }
            } else {

                if (state.isSeekable()) {

                    if (mbIsDMP) {
                        Timber.d("onPreparedCheckHighSpeedMode: Support high speed mode video for dmp");

                        mbIsSupportHighSpeedMode = true;
                    }
                }
            }
        }
    }

    private void onPreparedCheckTrimSupport() {
    }

    private void onPreparedSetupCapture() {
        // Starts from false so the camera stays off unless every check below passes.
        mbIsCameraEnable = false;

        PlayerState playerstate = this.getPlayerState();
        if (null != playerstate) {
            // Streams, DRM content and mbIsDMP clips never enable capture.
            if (playerstate.isStreaming() || playerstate.isPlayReadyDRMContent() || mbIsDMP) {
                mbIsCameraEnable = false;
            } else if (null != mPlayerHandler) {
                // Local clips enable capture only when the player handler's device check passes
                // and metadata has a path to name the capture after.
                if (mPlayerHandler.isHTCDevice()) {
                    String sPath = null;
                    IMetaData info = playerstate.getMetaData();
                    if ((null != info) && info.isReady()) {
                        sPath = info.getPath();
                    }

                    if (null != sPath) {
                        mbIsCameraEnable = true;
                    }
                }
            }
        }

        Timber.d("[onPreparedSetupCapture] isCameraEnable = %b", mbIsCameraEnable);

        //Change button status.
        invokeControllerFunction(2, mbIsCameraEnable);
    }

    /**
     * UI Thread Method
     * Update UI When Prepared
     */
    private void uiMediaPlayerPrepared() {
        // The buffering timeout (28) is cancelled, since preparation finished in time.
        MessageFactory.removeMessage(28, mUIHandler);

        // Show Title
        MessageFactory.sendMessage(
                30,
                mUIHandler);

        // update player status to player state
        if (mbInstantPlay) {
            // Speed goes back to normal. The icon shows "playing" only with instant play, because
            // otherwise playback waits for the user. This runs before
            // onPreparedCheckHighSpeedMode, so it uses the flag from the previous check.
            setVideoSpeed(0, true);
        } else {
            setVideoSpeed(0, false);
        }

        //sync with database
        PlayerState state = getPlayerState();
        // Read before the start-over check, so a pending one-shot mResumePosition is used up even
        // when start-over ignores it.
        int nLastPosition = readLastPosition();
        // Start-over seeks to 0 and also stores 0, so a later resume does not return to the old
        // position.
        if (mbIsVideoStartOver) {
            Timber.d("[uiMediaPlayerPrepared] Set video start over");
            seekTo(0);
            saveCurrentPosition(0);
        } else {

            boolean bIsStreaming = false;
            if ((null != state) && state.isStreaming()) {
                bIsStreaming = true;
            }

            if (nLastPosition > 0) {

                // With seek-before-prepared, setDataSource already sent the position as a header,
                // so seeking again here is skipped.
                if (!canSeekBeforePrepared(state)) {
                    // If is special RTSP streaming, the position was already given before prepared.
                    seekTo(nLastPosition);
                } else {
                    Timber.d("[uiMediaPlayerPrepared] skip seek to due to canSeekBeforePrepared()");
                }
            } else if (0 == nLastPosition) {
                // A local clip with no saved position still seeks to 0; streams with 0 are left
                // where the server starts them.
                if (!bIsStreaming) {
                    Timber.d("[uiMediaPlayerPrepared] Local playback from begin");
                    // If is played local clip, we will seek zero when onPrepared().
                    seekTo(0);
                }
            }
        }

        // Check instant play
        if (mbInstantPlay) {
            // Play starts only after the seek messages above, which are queued on the same player
            // handler ahead of it.
            MessageFactory.sendMessage(1, mPlayerHandler);
        }

        if (mIsDefaultController && (null != state)) {
            boolean bIsSeekBarEnable = state.isSeekable();
            boolean bIsDurationEnable = (!state.isLiveStreaming());
            boolean bIsPlayBtnEnable = state.isSupportPause();

            Timber.i("isSupportPause %b", bIsPlayBtnEnable);
            // While buffering, the seek bar and play button stay grayed out; the buffering-end
            // info (702) enables them again.
            if ((null != mPlayerHandler) && !mPlayerHandler.isBuffering()) {
                // We should gray out user interface, until the buffering ends.
                if (bIsSeekBarEnable) {
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            603,
                            true,
                            mUIHandler);
                }

                if (bIsPlayBtnEnable) {
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            601,
                            true,
                            mUIHandler);
                } else {
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            601,
                            false,
                            mUIHandler);
                }
            }

            // Live streaming clips don't have duration
            MessageFactory.sendMessageWithBoolean(
                    37,
                    bIsDurationEnable,
                    mUIHandler);

            // Function 605 is enabled here for the default controller and again after this block
            // for any controller, so it is enabled after every prepare.
            MessageFactory.sendMessageWithIntBoolean(
                    21,
                    605,
                    true,
                    mUIHandler);

            // Decides speed support before the slow-motion (26) and media-type (38) messages run,
            // since later speed handling depends on it.
            onPreparedCheckHighSpeedMode();

            if (!state.isStreaming()) {
                onPreparedCheckTrimSupport();

                onPreparedSetupCapture();
            }

            // Message 14 pushes the duration to the seek bar, 26 with true sets up slow-motion
            // availability, and 38 applies media-type restrictions.
            MessageFactory.sendMessage(14, mUIHandler);
            MessageFactory.sendMessageWithBoolean(26, true, mUIHandler);
            MessageFactory.sendMessage(38, mUIHandler);
            refreshCenterBtn("onPrepared");
        }

        MessageFactory.sendMessageWithIntBoolean(
                21,
                605,
                true,
                mUIHandler);
    }

    /**
     * UI Thread Method
     * Update UI When Completion
     */
    private void uiMediaPlayerCompletion() {

        // Stop position updates
        MessageFactory.removeMessage(12, mUIHandler);

        // The state is marked completed (6) right away so the save and speed calls below see it.
        PlayerState state = getPlayerState();
        if (null != state) {
            state.updateState(6);
        }

        //Reset the saved position.
        saveCurrentPosition(0);

        // Speed returns to normal and the icon shows "paused", because playback has stopped at the
        // end.
        setVideoSpeed(0, false);

        //Update progress bar
        if ((mPlayerHandler != null) && (mControllerHelper != null)) {
            // The seek bar is moved to the player's final position, but only when the player
            // reports a positive value.
            int nPos = mPlayerHandler.getCurrentPosition();
            if (nPos > 0) {
                mControllerHelper.updateSeekBar(902, nPos);
            }
        }

        refreshCenterBtn("onCompletion");
        // Refresh beats indicator
        updateBeatsIndicator();
    }

    /**
     * UI Thread Method
     * Update UI When Error
     */
    private void uiMediaPlayerError() {
        // Cancelling the timeout and the poll stops them from acting on a failed clip before
        // player message 5 is sent.
        MessageFactory.removeMessage(28, mUIHandler);
        MessageFactory.removeMessage(12, mUIHandler);

        MessageFactory.sendMessage(5, mPlayerHandler);
    }

    /**
     * UI Thread Method
     * Update UI When SeekCompletion
     */
    private void uiMediaPlayerSeekCompletion(Bundle b) {
        // The bundle's int2 value is taken as the position reached by the seek.
        PlayerState state = getPlayerState();

        if ((state != null) && mIsDefaultController) {
            int nVideoSpeedType = state.getVideoSpeed();
            int nPosition = b.getInt("int2");
            int nState = state.getState();

            // The seek bar is moved to the new position only in state 1; in other states the
            // regular position poll keeps it up to date.
            if (nState == 1) {
                if (mControllerHelper != null) {
                    mControllerHelper.updateSeekBar(
                            902,
                            nPosition);
                }
            }

            // Streams restart the position poll 500 ms after the seek instead of updating at once.
            if (state.isStreaming()) {
                // After SeekComplete(), Try to update progress position later on.
                MessageFactory.removeMessage(
                        12,
                        mUIHandler);
                MessageFactory.sendMessageDelay(
                        12,
                        mUIHandler,
                        500L);
            } else if (nPosition < 500) {
                // Rewinding a local clip (speed -1 or -2) back to within 500 ms of the start
                // returns it to normal speed. For example, speed -2 arriving at position 300 while
                // playing (state 2) resumes normal play with the playing icon; when paused (state
                // 4) it shows the paused icon.
                if ((nVideoSpeedType == -1)
                        || (nVideoSpeedType == -2)) {
                    if (nState == 2) {
                        setVideoSpeed(0, true);
                    } else if (nState == 4) {
                        setVideoSpeed(0, false);
                    }
                }
            }
        }
    }

    /**
     * UI Thread Method
     * Update UI When Information
     */
    private void uiMediaPlayerInfo(Bundle b) {
        // Only streams are handled here; info events for local clips are ignored.
        PlayerState state = getPlayerState();
        if ((null != state) && state.isStreaming()) {
            // A stream of clip type 0 shows the audio icon and makes the surface invisible, so it
            // keeps its layout but draws nothing.
            if (state.getClipType() == 0) {
                MessageFactory.sendMessageWithBoolean(
                        19,
                        true,
                        mUIHandler);

                // Hide surface view
                if (mSurfaceView != null) {
                    mSurfaceView.setVisibility(View.INVISIBLE);
                }
            }

            if (null != b) {
                // The info code arrives in int2.
                int nWhat = b.getInt("int2");

                switch (nWhat) {
                case 701: // buffering start
                    // Gray out Seek Bar when buffering
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            603,
                            false,
                            mUIHandler);

                    // Gray out Pause button when buffering
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            601,
                            false,
                            mUIHandler);

                    // Buffering arms a 60 s timeout (message 28). If buffering does not end by
                    // then, case 28 stops the player and reports an error.
                    MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);
                    break;

                case 702: // buffering end
                    // The seek bar is enabled only if the clip is playing and seekable; the play
                    // button only if the clip can pause.
                    if ((state.getState() == 2)
                            && state.isSeekable()) {
                        MessageFactory.sendMessageWithIntBoolean(
                                21,
                                603,
                                true,
                                mUIHandler);
                    }

                    if (state.isSupportPause()) {
                        MessageFactory.sendMessageWithIntBoolean(
                                21,
                                601,
                                true,
                                mUIHandler);
                    }

                    // The position poll restarts only if none is pending, which keeps a single
                    // loop.
                    if (!mUIHandler.hasMessages(12)) {
                        MessageFactory.sendMessageDelay(
                                12,
                                mUIHandler,
                                500L);
                    }
                    if (mUIHandler.hasMessages(28)) {

                        MessageFactory.removeMessage(
                                28,
                                mUIHandler);
                    }
                    break;

                case 802: // metadata update
                    if (state != null) {
                        Bitmap album = state.getAlbumArt();

                        // Update UI
                        if ((album != null) && (mAudioIconView != null)) {
                            mAudioIconView.setIconBitmap(album);
                        }
                    }
                    break;

                // Info 1504 re-reads the duration, shows the duration text, and enables the play
                // button and seek bar.
                case 1504:
                    MessageFactory.sendMessage(14, mUIHandler);
                    MessageFactory.sendMessageWithBoolean(37, true, mUIHandler);
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            601,
                            true,
                            mUIHandler);
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            603,
                            true,
                            mUIHandler);
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * UI Thread Method
     * Update UI Part When Close
     */
    private void uiMediaPlayerClose() {
        // The poll stops before the state is removed, so it does not read a closing clip.
        MessageFactory.removeMessage(
                12,
                mUIHandler);
        // Must run before removePlayerState, because saving reads the current state for its key
        // and position.
        saveCurrentPosition();
        // Per-clip flags are cleared so the next clip starts without capture, start-over or
        // seek-before-prepared.
        mbIsCameraEnable = false;
        mbIsVideoStartOver = false;
        mbSeekBeforePrepared = false;

        // We should clear all old resource.
        removePlayerState();
        // Runs after removal, so the indicator sees the player state with no clip.
        updateBeatsIndicator();

        if (mControllerHelper != null) {
            mControllerHelper.updateSpeedButtonIcon(0, false);
        }
    }

    /**
     * UI Thread Method
     * Update UI When AudioFocus Change
     */
    private void uiMediaPlayerAudioFocus(Bundle b) {
        // Only full (AUDIOFOCUS_LOSS) or transient loss acts; AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
        // and focus gains are ignored.
        if (null != b) {
            int nFocusType = b.getInt("int2");
            Timber.d("uiMediaPlayerAudioFocus: %d", nFocusType);
            if (nFocusType == AudioManager.AUDIOFOCUS_LOSS
                    || nFocusType == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

                if (isMirrorOn()) {
                    Timber.d("uiMediaPlayerAudioFocus failed : mirror on");
                } else {
                    PlayerState state = getPlayerState();
                    if (state == null) {
                        Timber.d("uiMediaPlayerAudioFocus failed : no player state");
                    } else if (state.getState() == 2) {
                        // A playing clip that cannot pause is stopped instead, and stop() also
                        // clears its saved position.
                        if (state.isSupportPause()) {
                            pause();
                        } else {
                            stop();
                        }
                    }
                }
            }
        }
    }

    private boolean isMirrorOn() {
        return false;
    }

    @DebugLog
    private void createActionHandlerThread() {
        // Runs once per thread. Each later call finds the thread set and does nothing until
        // destroyActionHandleThread clears it.
        if (mPlayerThread == null) {
            mPlayerThread = new HandlerThread("PlayerThread");
            mPlayerThread.start();

            // The handler runs on the new thread's looper and holds mUIHandler so it can post
            // results back to the UI thread.
            mPlayerHandler = new PlayerHandler(this, mPlayerThread.getLooper(), mUIHandler);

            mPlayerHandler.setHeadsetStateChangeListener(mHeadsetStateChangeListener);

            //Force to set default enhancer.
            mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);

            // The surface may have been created before this handler existed, so the stored holder
            // is handed over here.
            if (null != mSurfaceHolder) {
                mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
            }
        }
    }

    @DebugLog
    private void destroyActionHandleThread() {
        // Message 19 is sent before the references are dropped. After that, restoreLastPlay
        // creates a new thread and handler.
        MessageFactory.sendMessage(19, mPlayerHandler);

        mPlayerThread = null;
        mPlayerHandler = null;
    }

    /**
     * Forwards a media-update bundle to the listener; the event code is the bundle's "int" value.
     */
    private void callbackApp(Message msg) {

        if (mEventListener != null) {
            Bundle bundle = msg.getData();
            int what = bundle.getInt("int");

            mEventListener.onEvent(what, bundle);
        }
    }

    @TargetApi(16)
    public void handleMessage(Message msg) {
        if (null != msg) {
            switch (msg.what) {

            // Case 11 applies a display mode, taken from the bundle's "int", to the surface
            // layout.
            case 11:
                if (msg.getData() != null) {
                    int displayMode;
                    displayMode = msg.getData().getInt("int");

                    Timber.d("UIHandler::handleMessage() UI_ACTION_SET_VIDEO_SIZE displayMode %d", displayMode);
                    setVideoSizeByModeAndCheckFunction(displayMode);
                }

                break;

            // Position poll: every 500 ms while a state and a player handler exist. It reads the
            // player only when not seeking and the handler is idle. Positions of 0 or less are not
            // stored in the state but still update the seek bar.
            case 12: {
                int nPos;
                PlayerState state = getPlayerState();
                if ((mPlayerHandler != null) && (state != null)) {
                    boolean isSeeking = state.isSeeking();
                    // When the handler is busy the read is skipped to keep the UI thread from
                    // blocking, as the log below notes, but the poll is still rescheduled.
                    if (!isSeeking && mPlayerHandler.isIdle()) {
                        nPos = mPlayerHandler.getCurrentPosition();
                        if (nPos > 0) {
                            state.setCurrentPosition(nPos);
                        }

                        // Seekbar Sync
                        if (mControllerHelper != null) {
                            mControllerHelper.updateSeekBar(
                                    902,
                                    nPos);
                        }
                    } else if (!mPlayerHandler.isIdle()) {
                        Timber.d("GETPOSITION: can't get current position to avoid ANR");
                    }

                    // The poll reschedules only if none is pending, so several triggers still give
                    // one loop.
                    if (!mUIHandler.hasMessages(12)) {
                        MessageFactory.sendMessageDelay(12, mUIHandler, 500L);
                    }
                }
                break;
            }

            // Case 14 sends the state's duration to the seek bar maximum (901).
            case 14: {
                PlayerState state = getPlayerState();
                if (state != null) {
                    int nDuration = state.getDuration();
                    if (mControllerHelper != null) {
                        mControllerHelper.updateSeekBar(
                                901,
                                nDuration);
                    }
                }
                break;
            }

            // Case 15 is a media update from the player handler or from this class, with the event
            // code in the bundle's "int". Nearly every code falls through to callbackApp at the
            // end. Codes 29, 33 and 36 break out of the switch before it, so the listener never
            // sees them.
            case 15: {
                Bundle bundle = msg.getData();
                int what = bundle.getInt("int");

                if (what == 10) {
                    Timber.d("MEDIAUPDATE: EVENT_PLAY");
                    uiMediaPlayerPlay();
                } else if (what == 11) {
                    Timber.d("MEDIAUPDATE: EVENT_PAUSE");
                    uiMediaPlayerPause();
                } else if (what == 13) {
                    Timber.d("MEDIAUPDATE: EVENT_CLOSE");
                    uiMediaPlayerClose();
                } else if (what == 0) {
                    // Buffering percentages are passed on as message 18, but only for the default
                    // controller.
                    Timber.d("MEDIAUPDATE: EVENT_BUFFERING");
                    if (mIsDefaultController) {
                        int nPercent = bundle.getInt("int2");

                        MessageFactory.sendMessageWithInt(
                                18,
                                nPercent,
                                mUIHandler);
                    }
                } else if (what == 2) {
                    Timber.d("MEDIAUPDATE: EVENT_ERROR");
                    uiMediaPlayerError();
                } else if (what == 6) {
                    // A size change re-runs the display-mode layout and stores the stream's
                    // surface size for later reuse.
                    Timber.d("MEDIAUPDATE: EVENT_VIDEO_SIZE");
                    PlayerState state = getPlayerState();

                    if (state != null) {
                        MessageFactory.sendMessageWithInt(
                                11,
                                mDisplayMode,
                                mUIHandler);
                        Uri uri = state.getUri();

                        if (state.isStreaming() && (null != mSurfaceView) && (null != uri)) {//Some streaming cases will not have uri.
                            // Write down streaming size
                            PreferenceHelper.writeLastStreamSizeFromSharePref(
                                    getCallerActivity(),
                                    mSurfaceView.getWidth(),
                                    mSurfaceView.getHeight(),
                                    state.getClipType(),
                                    uri.toString());
                        }
                    }
                } else if (what == 4) {
                    Timber.d("MEDIAUPDATE: EVENT_PREPAREDE");
                    uiMediaPlayerPrepared();
                } else if (what == 1) {
                    Timber.d("MEDIAUPDATE: EVENT_COMPLETION");
                    uiMediaPlayerCompletion();
                } else if (what == 5) {
                    Timber.d("MEDIAUPDATE: EVENT_SEEK_COMPLETION");
                    uiMediaPlayerSeekCompletion(bundle);
                } else if (what == 3) {
                    Timber.d("MEDIAUPDATE: EVENT_INFO");
                    uiMediaPlayerInfo(bundle);
                } else if (what == 22) {
                    Timber.d("MEDIAUPDATE: EVENT_UPDATE_BEATS_INDICATOR");
                } else if (what == 28) {
                    Timber.d("MEDIAUPDATE: EVENT_AUDIO_FOCUS_CHANGE");
                    uiMediaPlayerAudioFocus(bundle);
                } else if (what == 29) {
                    Timber.d("EVENT_QUIT_THREAD_FINISHED");
                    // This break leaves the switch, so callbackApp below is skipped for this code.
                    break;
                } else if (what == 33) {
                    Timber.d("EVENT_INTERNAL_SUBTITLE");
                    break;
                } else if (what == 34) {
                    int pos = bundle.getInt("int2");
                    Timber.d("DLNA MEDIA_UPDATE: EVENT_SEEK_STEP() " + "pos = " + pos );
                    if( mControllerHelper != null ){
                        mControllerHelper.updateSeekBar(
                                902,
                                pos);
                    }
                } else if (what == 35) {
                    Timber.d("MEDIA_UPDATE: EVENT_SEEK_STEP_END");
                    setVideoSpeed(0, true);
                } else if (what == 36) {
                    Timber.d("EVENT_INTERNAL_WEBVTT");
                    break;
                } else {
                    Timber.d("MEDIA_UPDATE: code=" + what);
                }

                // Every code not broken out of above, including 22 from the sound-effect
                // indicator, reaches the listener with its original bundle.
                callbackApp(msg);
                break;
            }

            // Case 16 shows or hides the waiting cursor using the "boolean" and "str" values. The
            // progress view is inflated only when first needed to show it.
            case 16:
                if (msg.getData() != null) {
                    boolean bShow = msg.getData().getBoolean("boolean", false);
                    String content = msg.getData().getString("str");

                    if ((null == mProgressView) && bShow) {
                        initProgressView(mViewContainer);
                    }

                    Timber.d("UI_ACTION_WAITING_CURSOR: %b", bShow);

                    if (mProgressView != null) {
                        if (bShow) {
                            MessageFactory.sendMessageWithBoolean(
                                    36,
                                    true,
                                    mUIHandler);

                            Timber.i("showProgressView");
                            // In locales that display all caps, the text is uppercased to match.
                            if (HtcResUtil.isInAllCapsLocale(getCallerActivity())) {
                                mProgressText.setText(content.toUpperCase());
                            } else {
                                mProgressText.setText(content);
                            }
                            mProgressView.setVisibility(View.VISIBLE);
                            mProgressView.requestLayout();
                        } else {
                            Timber.i("hideProgressView");
                            mProgressView.setVisibility(View.GONE);
                            // Hiding the cursor posts message 36 with delay 100 and clean=false,
                            // which can hide the window background if nothing else is visible.
                            MessageFactory.sendMessageWithIntBoolean(
                                    36,
                                    100,
                                    false,
                                    mUIHandler);

                            // Might show center icon after waiting cursor
                            int currentState = getState();
                            // States 4, 1 and 6 may need the center play button, which was
                            // suppressed while the cursor was showing.
                            if (currentState == 4
                                    || currentState == 1
                                    || currentState == 6) {
                                refreshCenterBtn("hideProgressView");
                            }
                        }
                    }
                }
                break;

            // Case 17 sets the play/pause icon; it is ignored during a seek-bar drag so the icon
            // does not flicker.
            case 17:
                if (mIsSeekBarDragging) {
                    Timber.w("ignore UI_ACTION_PLAY_BTN, because seeking");
                    break;
                }

                if (msg.getData() != null) {
                    boolean bPlay = msg.getData().getBoolean("boolean");
                    if (null != mControllerHelper) {
                        mControllerHelper.setPlayButtonIcon(bPlay);

                        // Must get player state again
                        PlayerState state = getPlayerState();
                        if (null != state) {
                            // The speed icon is updated only when high-speed mode is supported,
                            // using the state's current speed.
                            if (mbIsSupportHighSpeedMode) {
                                int playerMode = state.getVideoSpeed();
                                mControllerHelper.updateSpeedButtonIcon(playerMode, bPlay);
                            }
                        }
                    }
                }
                break;

            // Case 18 shows buffering progress on the secondary bar (903), for streams only.
            case 18: {
                PlayerState state = getPlayerState();
                if ((null != state) && state.isStreaming() && (msg.getData() != null)) {
                    final int percent = msg.getData().getInt("int");

                    // Protocol 3 treats the value as a percentage of the duration. A duration of
                    // 200000 at 25 percent gives 200000/100*25 = 50000. The integer division comes
                    // first, so a duration under 100 gives 0.
                    if (state.getProtocol() == 3) {
                        final int mCurrent = getCurrentPosition();

                        if (mCurrent >= 0) {
                            final int duration = state.getDuration();
                            final int pos = duration / 100 * percent;

                            if (mControllerHelper != null) {
                                mControllerHelper.updateSeekBar(
                                        903,
                                        pos);
                            }
                        }

                    } else if (state.getProtocol() == 2) {
                        final int mCurrent = getCurrentPosition();
                        if (mCurrent >= 0) {
                            // Protocol 2 places the bar at the current position plus 40 ms per
                            // unit: position 10000 with value 50 gives 12000. Other protocols do
                            // nothing.
                            final int pos = mCurrent + percent * 40;

                            if (mControllerHelper != null) {
                                mControllerHelper.updateSeekBar(
                                        903,
                                        pos);
                            }
                        }
                    }
                }
                break;
            }

            // Case 19 shows or hides the audio icon; showing happens only for clip type 0 with the
            // flag set.
            case 19: {
                boolean bShowAudioIcon = false;

                if (null != msg.getData()) {
                    bShowAudioIcon = msg.getData().getBoolean("boolean");
                }

                if ((null != mSurfaceView) && (null != mSurfaceContainer)) {
                    PlayerState state = getPlayerState();
                    if ((null != state)
                            && (state.getClipType() == 0)
                            && bShowAudioIcon) {
                        Timber.i("showAudioIconView");

                        // The icon view is created lazily in the surface container on first use.
                        if (null == mAudioIconView) {
                            mAudioIconView = AudioIcon.create(
                                    getCallerActivity(),
                                    mSurfaceContainer);
                        }

                        Bitmap bitmapIcon = state.getAlbumArt();
                        if (null != bitmapIcon) {
                            mAudioIconView.setIconBitmap(bitmapIcon);
                        }

                        //Adjust layout
                        final RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
                        r.height = 0;
                        r.width = 0;
                        mSurfaceView.setLayoutParams(r);

                        if (null != mAudioIconView) {
                            mAudioIconView.setVisibility(View.VISIBLE);
                            mAudioIconView.requestLayout();
                        }
                    } else {
                        Timber.i("hindAudioIconView ");

                        if (null != mAudioIconView) {
                            mAudioIconView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }

            // Case 20 shows or hides the center button; showing reads the icon type from the
            // bundle's "int".
            case 20:
                if (null != msg.getData()) {
                    boolean bIsShowCenterButton = msg.getData().getBoolean("boolean", false);

                    if (bIsShowCenterButton) {
                        // The button is created on first show and added to the surface container,
                        // which must exist by then.
                        if (null == mBtnCenter) {
                            // Create it when needed.
                            if (mSurfaceContainer != null) {
                                mBtnCenter = CenterButton.create(
                                        getCallerActivity(),
                                        mSurfaceContainer);

                                if (mBtnCenter != null) {
                                    mBtnCenter.setOnClickListener(mCenterOnClickListener);
                                }
                            }
                        }

                        if (mBtnCenter != null) {
                            // While the waiting cursor is visible the button is hidden instead, so
                            // the two never overlap.
                            if ((mProgressView != null) && (mProgressView.getVisibility() == View.VISIBLE)) {
                                Timber.d("ignore, because waiting cursor is showing");
                                mBtnCenter.hide();
                            } else {
                                int nType = msg.getData().getInt("int", -1);
                                Drawable d = null;
                                final Resources res = HtcPlayerUtil.getResource(getCallerActivity());

                                if (null != res) {
                                    // Type 501 shows the play drawable and 502 the pause drawable.
                                    // Any other type leaves d null, so the button is neither
                                    // restyled nor shown.
                                    if (nType == 501) {
                                        d = res.getDrawable(com.htc.lib1.cc.R.drawable.common_media_play);
                                    } else if (nType == 502) {
                                        d = res.getDrawable(R.drawable.common_media_pause);
                                    }

                                    Timber.d("[UI_ACTION_CENTER_BUTTON] show center button, type=%d", nType);

                                    // Message 36 with clean=true is sent before the button becomes
                                    // visible.
                                    if (d != null) { // Refurbish icon
                                        MessageFactory.sendMessageWithBoolean(
                                                36,
                                                true,
                                                mUIHandler);

                                        // setBackground exists from API 16; older versions use the
                                        // deprecated setBackgroundDrawable.
                                        if (ApiLevels.isAtOrAbove(16)) {
                                            mBtnCenter.setBackground(d);
                                        } else {
                                            mBtnCenter.setBackgroundDrawable(d);
                                        }
                                        mBtnCenter.show();
                                        mBtnCenter.requestLayout();
                                        mBtnCenter.invalidate();
                                    }
                                } else {
                                    Timber.d("can't get resource");
                                    mBtnCenter.hide();
                                }
                            }
                        }
                    } else {
                        Timber.d("[UI_ACTION_CENTER_BUTTON] hide center button");

                        if (mBtnCenter != null) {
                            mBtnCenter.hide();
                            MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
                        }
                    }
                }
                break;

            // Case 21 enables or disables a controller item. -999 marks a bundle with no item id.
            case 21:
                if (null != msg.getData()) {
                    int nID = msg.getData().getInt("int", -999);

                    if (nID != -999) {
                        boolean bEnable = msg.getData().getBoolean("boolean", false);
                        Timber.i("[UI_ACTION_GRAY_OUT] type=%d, flag=%b", nID, bEnable);

                        // Enabling the seek bar (603) can be overridden to false. That happens for
                        // mbIsDMP without byte seek, and for streams that are not seekable, are
                        // live, or are buffering.
                        if (nID == 603) {
                            if (bEnable) {
                                if (mbIsDMP && !mbIsSupportByteSeek) {
                                    Timber.i("[UI_ACTION_GRAY_OUT] This DMP do not support byte seek");
                                    bEnable = false;
                                }

                                // Check Seekable
                                PlayerState state = getPlayerState();
                                if ((state != null) && mPlayerHandler != null) {
                                    if (state.isStreaming() && (!state.isSeekable() || state.isLiveStreaming() || mPlayerHandler.isBuffering())) {
                                        //We need to check buffering status also here
                                        Timber.i("[UI_ACTION_GRAY_OUT] The streaming clip could not seek this time.");
                                        bEnable = false;
                                    }
                                }
                            } else {
                                // Disabling the seek bar also clears the drag flag, so play,
                                // fast-forward and rewind clicks are not left blocked after a drag
                                // that never ended.
                                mIsSeekBarDragging = false;
                            }
                        }

                        if (null != mControllerHelper) {
                            mControllerHelper.setControllerGrayOut(nID, bEnable);
                        }
                    } else {
                        Timber.d("[UI_ACTION_GRAY_OUT]: can't get gray out ID from bundle");
                    }
                } else {
                    Timber.d("]UI_ACTION_GRAY_OUT]: bundle == null");
                }
                break;

            // Case 23 sets surface visibility. The surface is hidden only while a state exists;
            // otherwise it is always made visible.
            case 23: {
                boolean bVisible = false;
                if (null != msg.getData()) {
                    bVisible = msg.getData().getBoolean("boolean");
                }

                if (mSurfaceView != null) {
                    if (!bVisible && (null != getPlayerState())) {
                        mSurfaceView.setVisibility(View.GONE);
                    } else {
                        mSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case 26: {
                // Slow motion information
                PlayerState state = getPlayerState();
                // Streams skip all slow-motion handling.
                if ((null != state) && state.isStreaming()) {
                    break;
                }

                boolean bIsInitialShowHide = false;
                if (null != msg.getData()) {
                    bIsInitialShowHide = msg.getData().getBoolean("boolean");
                }

                if (mPlayerHandler != null && mControllerHelper != null) {
                    // On the initial setup, function 1001 follows slow-motion support (never for
                    // mbIsDMP) and 1002 is enabled either way.
                    if (bIsInitialShowHide) {
                        // check if DMP, DMP does not allow SlowMotion
                        if (!mbIsDMP && mPlayerHandler.checkVideoSupportFunction(1)) {
                            Timber.d("[SlowMotion] Is slow motion video: true");
                            invokeControllerFunction(1001, true);
                            invokeControllerFunction(1002, true);
                        } else {
                            Timber.d("[SlowMotion] Is slow motion video: false");
                            invokeControllerFunction(1001, false);
                            invokeControllerFunction(1002, true);
                        }
                    }

                    // check if DMP, DMP does not allow SlowMotion
                    if ((!mbIsDMP) && mPlayerHandler.checkVideoSupportFunction(1)) {
                        // Slow-motion speed 0 shows the slow state and 1 the normal state; any
                        // other value only logs.
                        if (0 == mPlayerHandler.getSlowMotionSpeed()) {
                            Timber.d("[SlowMotion] Current mode: MOTION_SPEED_SLOW");
                            mControllerHelper.updateSlowMotionState(true);
                        } else if (1 == mPlayerHandler.getSlowMotionSpeed()) {
                            Timber.d("[SlowMotion] Current mode: MOTION_SPEED_1X");
                            mControllerHelper.updateSlowMotionState(false);
                        } else {
                            Timber.w("[SlowMotion] Current mode: MOTION_SPEED_UNKNOWN");
                        }
                    }
                }
                break;
            }

            // Show/hide video controller
            case 27: {
                // Case 27 shows or hides the controller based on the bundle flag, defaulting to
                // hide.
                boolean bShowController = false;
                if (null != msg.getData()) {
                    bShowController = msg.getData().getBoolean("boolean");
                }

                if (bShowController) {
                    checkAndShowController();
                } else {
                    checkAndHideController();
                }
                break;
            }

            // Case 28 is the buffering or open timeout. It cancels pending waiting-cursor
            // messages, hides the cursor and sends player message 5.
            case 28:
                MessageFactory.removeMessage(6, mUIHandler);
                MessageFactory.removeMessage(16, mUIHandler);

                // Hide progress view
                MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);

                MessageFactory.sendMessage(5, mPlayerHandler);
                // The timeout is turned into a media update with code 2, so case 15 runs
                // uiMediaPlayerError and then notifies the listener like a player error.
                MessageFactory.sendMessageWithError(
                        15,
                        2,
                        -1,
                        -1999,
                        mUIHandler);
                break;

            // Case 30 reports the title to the listener as event 3 with meta_title, for local
            // clips once metadata is ready.
            case 30: {
                PlayerState state = getPlayerState();

                if (state == null) {
                    Timber.i("UI_ACTION_MEDIA_UPDATE_TITLE failed no state");
                } else if (state.isStreaming()) {
                    Timber.i("UI_ACTION_MEDIA_UPDATE_TITLE not support streaming");
                } else if ((null != state.getMetaData()) && state.getMetaData().isReady()) {
                    final String title = state.getMetaData().getTitle();
                    Timber.i("meta title=%s", title);
                    mIMetaRetryCount = 0;

                    if ((mEventListener != null) && (title != null)) {
                        Bundle bundle = msg.getData();
                        bundle.putString("meta_title", title);
                        mEventListener.onEvent(3, bundle);
                    }
                } else if (!mbIsDMP) {
                    // Retry
                    mIMetaRetryCount++;
                    // Retries 500 ms apart. The counter resets to 0 on the tenth straight failure
                    // without rescheduling, so at most nine retries follow one attempt, about 4.5
                    // s. mbIsDMP clips never retry.
                    if (mIMetaRetryCount < 10) {
                        MessageFactory.sendMessageDelay(
                                30,
                                mUIHandler,
                                500L);
                    } else {
                        mIMetaRetryCount = 0;
                    }
                }
                break;
            }

            // Case 31 passes a tap from the gesture listener to the app as event 7.
            case 31:
                if (mEventListener != null) {
                    Bundle bundle = msg.getData();
                    mEventListener.onEvent(7, bundle);
                }
                break;

            // Case 32 tells the listener the controller hide timer has fired (event 8).
            case 32:
                if (mEventListener != null) {
                    Bundle bundle = msg.getData();
                    mEventListener.onEvent(8, bundle);

                    if (null != mControllerHelper) {
                        final MoreButton mb = mControllerHelper.getMoreButton();
                        // While the more-menu popup is open, the message re-posts itself every
                        // second so the listener keeps getting event 8 until the popup closes.
                        if ((null != mb) && mb.isBubbleWindowShow()) {
                            // If popup window still alive, don't hide controller
                            if (mUIHandler.hasMessages(32)) {
                                mUIHandler.removeMessages(32);
                            }
                            MessageFactory.sendMessageDelay(32, mUIHandler, 1000L);
                        }
                    }
                }
                break;

            // Case 33 reports the renderer name chosen in onActivityResult to the listener as
            // event 21, under "render".
            case 33:
                if (null != mEventListener) {
                    Bundle bundle = msg.getData();
                    final String sDMR = bundle.getString("str");
                    bundle.putString("render", sDMR);
                    mEventListener.onEvent(21, bundle);
                }
                break;

            case 34: {
                int nPos = -1;
                if (null != msg.getData()) {
                    nPos = msg.getData().getInt("int", -1);
                }

                // Case 34 moves the secondary bar only for positive positions.
                if ((null != mControllerHelper) && (nPos > 0)) {
                    mControllerHelper.updateSeekBar(903, nPos);
                }
                break;
            }

            // Case 35 runs a restore attempt, taking the retry count from the bundle when one is
            // present.
            case 35:
                if (null != msg.getData()) {
                    int nRetry = msg.getData().getInt("int", 0);
                    restoreLastPlay(nRetry);
                } else {
                    restoreLastPlay(0);
                }
                break;

            // Case 36 reports a window background request to the listener as event 15 with the
            // clean_frame and clean_frame_delay keys.
            case 36: {
                if (null != mEventListener) {
                    boolean bClean = false;
                    int nDelay = 0;
                    if (null != msg.getData()) {
                        bClean = msg.getData().getBoolean("boolean", false);
                        nDelay = msg.getData().getInt("int", 0);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("clean_frame", bClean);
                    bundle.putInt("clean_frame_delay", nDelay);

                    // If we still have visible controller, progress view or center button,
                    // keep the window background.
                    if (!bClean) {
                        // This break leaves the switch, so event 15 is not sent while any of these
                        // views is visible.
                        if (((mControllerHelper != null) && mControllerHelper.isShowing())
                                || ((mProgressView != null) && (mProgressView.getVisibility() == View.VISIBLE))
                                || ((mBtnCenter != null) && (mBtnCenter.getVisibility() == View.VISIBLE))) {
                            Timber.d("UI_ACTION_CLEAN_FRAME_BUFFER: Still have showing view don't hide the window background.");
                            break;
                        } else {
                            mEventListener.onEvent(15, bundle);
                            Timber.d("UI_ACTION_CLEAN_FRAME_BUFFER: HIDE WINDOW BACKGROUND.");
                        }
                    } else {
                        // A clean request is always forwarded, whatever is visible.
                        mEventListener.onEvent(15, bundle);
                        Timber.d("UI_ACTION_CLEAN_FRAME_BUFFER: CLEAN FRAME BUFFER.");
                    }
                }
            }
            break;

            // Case 37 shows or hides the duration text, defaulting to visible; live streams get
            // false from uiMediaPlayerPrepared.
            case 37: {
                boolean isVisible = true;
                if (null != msg.getData()) {
                    isVisible = msg.getData().getBoolean("boolean", true);
                }

                if (null != mControllerHelper) {
                    mControllerHelper.setDurationTextVisibility(isVisible);
                }
                break;
            }

            // Case 38: a stream of clip type 0 grays out function 605, clip type 2 disables 1002,
            // and everything else changes nothing. The listener then gets event 24.
            case 38: {
                Bundle bundle = msg.getData();
                PlayerState state = getPlayerState();
                if ((null != state) && state.isStreaming() && (state.getClipType() == 0)) {
                    disableFunctionByMediaType(MediaType.AUDIO_ONLY);
                    bundle.putInt("clip_type", 0);
                } else if ((null != state) && state.isStreaming() && (state.getClipType() == 2)) {
                    disableFunctionByMediaType(MediaType.VIDEO_ONLY);
                    bundle.putInt("clip_type", 0);
                } else {
                    disableFunctionByMediaType(MediaType.NORMAL);
                    bundle.putInt("clip_type", 0);
                }

                if (null != mEventListener) {
                    mEventListener.onEvent(24, bundle);
                }
            }
            break;

            // Case 39 shows a toast with the bundle's text, if present.
            case 39: {
                Bundle bundle = msg.getData();
                String sNotification = null;

                if (null != bundle) {
                    sNotification = bundle.getString("str", null);
                }

                if (null != sNotification) {
                    sendToast(getCallerActivity(),  sNotification);
                }
                break;
            }

            // Case 40 shows the volume panel with the adjustment -1, 0 or +1 from the bundle.
            case 40: {
                Bundle bundle = msg.getData();
                int nAdjust = bundle.getInt("int", 0);

                //For accessibility mode case, we need to give corresponding notification.
                if (null != mEventListener) {
                    // The listener is notified first so it can announce the change when
                    // accessibility is in use.
                    mEventListener.onEvent(26, bundle);
                }

                // The AudioHelper is created lazily and dropped in onDestroy.
                if (null == mAudioHelper) {
                    mAudioHelper = new AudioHelper(getCallerActivity());
                }

                //now, just popup panel
                final int nRotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
                // Passing the rotation lets the panel fit the current screen orientation.
                mAudioHelper.popupBottomVolumePanel(nAdjust, nRotation);
                break;
            }

            default:
                break;
            }
        }
    }

    /**
     * To set source of URI and Headers.
     * @param uri Uri
     * @param headers Headers
     */
    @Override
    public void setDataSource(Uri uri, HashMap<String, String> headers){
        // A null URI is ignored completely.
        if (uri != null) {
            // Per-clip parameters are reset when the URI differs from the last one or when a file
            // descriptor was used last. Setting the same URI again keeps the paused position and
            // controller state.
            if (((null != mFgmKeepUri) && !mFgmKeepUri.equals(uri)) ||
                    (null != mFgmKeepFD)) {
                //clean previous parameters
                //this can prevent the using of old parameters from previous playing condition.
                resetFragmentParameter();
            }

            // The descriptor is cleared so the next call compares only against this URI.
            mFgmKeepUri = uri;
            mFgmKeepFD = null;

            Timber.d("IHtcPlayerAPI::setDataSource() %s", uri);
            // Each call creates a new state, even for the same URI, and it is appended behind the
            // current one.
            PlayerState state = new PlayerState(getCallerActivity(), uri, headers);
            if (null != mPlayerStateListener) {
                state.setListener(mPlayerStateListener);
            }

            // addPlayerState may drop an older pending state so at most two remain.
            addPlayerState(state);

            // Before PREPARED, IF NEED SEEK TO THE SAVED LAST POSITION.
            if (canSeekBeforePrepared(state)) {
                // Get the last saved position.
                int nLastPlayIndex = readLastPosition();

                // Add proprietary values to it.
                if (0 <= nLastPlayIndex) {
                    // readLastPosition never returns a negative value, so whenever
                    // seek-before-prepared applies the header is added, even with 0. This call
                    // also uses up any one-shot mResumePosition.
                    Timber.d("IHtcPlayerAPI::setDataSource() x-htc-streamingseekto: %d", nLastPlayIndex);
                    state.addHeaderItem("x-htc-streamingseekto", Integer.toString(nLastPlayIndex));
                }
            }

            // Every data source, URI or descriptor, ends up in the private overload, which grays
            // out controls and queues the restore.
            setDataSource(state);
        }
    }

    /**
     * Grays out the play button, seek bar and function 605 until prepare, arms the right waiting
     * UI for the clip type, then queues a restore attempt.
     */
    private void setDataSource(PlayerState state) {
        // Gray out controller items
        MessageFactory.sendMessageWithIntBoolean(
                21,
                601,
                false,
                mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(
                21,
                603,
                false,
                mUIHandler);
        MessageFactory.sendMessageWithIntBoolean(
                21,
                605,
                false,
                mUIHandler);

        // For streams a 60 s timeout is armed instead of a waiting cursor, since opening a stream
        // can take long; function 10 is disabled.
        if (state.isStreaming()) {
            // Open/prepare/Start can cause a time consuming.
            MessageFactory.sendMessageDelay(28, mUIHandler, 60000L);

            invokeControllerFunction(10, false);
        } else {
            // Show "waiting cursor" while loading.
            try {
                // Local clips show the loading cursor only after 1 s, and only if
                // hideWaitingCursor has not removed it by then.
                String string = this.getResources().getString(R.string.common_string_loading);
                showWaitingCursorDelayed(string, 1000);
            } catch (Exception ex) {
                Timber.w(ex, "setDataSource error");
            }

            // Function 10 is enabled for local clips unless they are DRM content or mbIsDMP is
            // set.
            if (!state.isPlayReadyDRMContent() && !mbIsDMP) {
                invokeControllerFunction(10, true);
            }
        }

        // The restore runs from the UI message queue, after the gray-out messages above.
        MessageFactory.sendMessageWithInt(35, 0, mUIHandler);
    }

    /**
     * Reset Subtitle/Capture flag and controller state
     */
    @DebugLog
    private void resetFragmentParameter() {
        // Clears per-clip flags and positions so a new clip does not inherit the previous clip's
        // capture, subtitles or resume point.
        mIsSubtitleInitial = false;

        mbSubtitleParseCompleted = false;

        mbIsCameraEnable = false;

        mResumePosition = -1;
        mPausedPlaybackPosition = -1;

        // The three seek bar values are zeroed: duration (901), position (902) and secondary
        // progress (903), as used in cases 14, 12 and 34.
        if (mControllerHelper != null) {
            // 1. Update seek bar to zero
            mControllerHelper.updateSeekBar(
                    901,
                    0);
            mControllerHelper.updateSeekBar(
                    902,
                    0);
            mControllerHelper.updateSeekBar(
                    903,
                    0);

            mControllerHelper.updateSpeedButtonIcon(0, false);
        }

        // Clip functions are turned off until the new clip's prepare decides them; 1002 is
        // enabled. Force-disabled ids stay off either way.
        invokeControllerFunction(2, false);
        invokeControllerFunction(5, false);
        invokeControllerFunction(11, false);
        invokeControllerFunction(10, false);
        invokeControllerFunction(1, false);
        invokeControllerFunction(4, false);
        invokeControllerFunction(1004, false);
        invokeControllerFunction(1002, true);
    }

    /**
     * Get current state
     * @return int current state
     */
    @Override
    public int getState() {
        // Returns 0 when no clip is loaded, which callers treat like an idle player.
        int m_nState = 0;
        PlayerState state = getPlayerState();
        if (null != state) {
            m_nState = state.getState();
        }
        return m_nState;
    }

    /**
     * Get current position
     * @return int current position
     */
    @Override
    public int getCurrentPosition() {
        // Returns -1 without a state. The value is the last one stored in the state, not a live
        // read from the player.
        int nPosition = -1;
        PlayerState state = getPlayerState();
        if (null != state) {
            nPosition = state.getCurrentPosition();
        }
        return nPosition;
    }

    /**
     * Get duration
     * @return int duration
     */
    @Override
    public int getDuration() {
        // Returns -1 without a state; callers such as setVideoSizeByMode and readLastPosition only
        // use positive durations.
        int nDuration = -1;
        PlayerState state = getPlayerState();
        if (null != state) {
            nDuration =  state.getDuration();
        }
        return nDuration;
    }

    @Override
    @Deprecated
    public Bitmap captureFrame() {
        Bitmap bitmap = null;
        if (mPlayerHandler != null) {
            // Called directly on the caller's thread, not through the message queue, and returns
            // null when no player handler exists.
            bitmap = mPlayerHandler.captureFrame();
        }
        return bitmap;
    }

    /**
     * Seek to specify position
     * @param iPosition position
     */
    @Override
    @DebugLog
    public void seekTo(int iPosition) {
        // Without a player handler the position becomes the one-shot resume point that
        // readLastPosition returns on the next prepare.
        if (mPlayerHandler == null) {
            // Delay-function, just tell program try again when prepared
            mResumePosition = iPosition;
        } else {
            // A pending seek is dropped so only the newest target runs. During a fast drag this
            // collapses many positions into the last one.
            if (mPlayerHandler.hasMessages(7)) {
                mPlayerHandler.removeMessages(7);
            }

            // The secondary bar (903) jumps to the target at once, before the player confirms the
            // seek.
            if (mControllerHelper != null) {
                mControllerHelper.updateSeekBar(
                        903,
                        iPosition);
            }

            // The seek itself runs on the player thread as message 7.
            MessageFactory.sendMessageWithInt(
                    7,
                    iPosition,
                    mPlayerHandler);
        }
    }

    /**
     * Stop video playback
     */
    @Override
    @DebugLog
    public void stop() {
        // Sends player messages 3 and 5 in that order.
        MessageFactory.sendMessage(3, mPlayerHandler);
        MessageFactory.sendMessage(5, mPlayerHandler);
        // Stopping clears the stored resume point, so the clip later starts from the beginning.
        saveCurrentPosition(0);
    }

    @DebugLog
    public void pause() {
        // Remove the running msg
        MessageFactory.removeMessage(
                12,
                mUIHandler);
        // Call pause for media player
        MessageFactory.sendMessage(
                2,
                mPlayerHandler);

        // Streams gray out the seek bar while paused; play() enables it again.
        PlayerState state = getPlayerState();
        if ((null != state) && state.isStreaming()) {
            MessageFactory.sendMessageWithIntBoolean(
                    21,
                    603,
                    false,
                    mUIHandler);
        }
    }

    /**
     * Sends player message 1; the seek bar is enabled only for seekable clips, still subject to
     * the overrides in case 21.
     */
    public void play() {
        // Start Playing
        MessageFactory.sendMessage(
                1,
                mPlayerHandler);
        PlayerState state = getPlayerState();
        if ((null != state) && state.isSeekable()) {
            MessageFactory.sendMessageWithIntBoolean(
                    21,
                    603,
                    true,
                    mUIHandler);
        }
    }

    /**
     * Set Callback for update message.
     * @param listener OnEventListener
     */
    @Override
    @DebugLog
    public void setOnEventListener(IHtcPlayerAPI.OnEventListener listener) {
        // A single listener. Setting a new one replaces the old, and null silences all events.
        mEventListener = listener;
    }

    /**
     * Set Property
     * @param nID TAG-Name
     * @param data TAG-Value
     */
    @Override
    @DebugLog
    public boolean setProperty(String nID, Bundle data) {
        // Returns true only for tags whose branch sets bRet. The tags from
        // TAG_FORCE_DISABLE_SEEKBAR onward take effect but return false, and a blank id returns
        // false.
        boolean bRet = false;

        if (Strings.isBlank(nID)) {

        } else if ("TAG_ADJUST_VOLUME".equals(nID)) {
            // ADJUST_SAME with FLAG_SHOW_UI shows the system volume UI for the music stream
            // without changing the level.
            AudioManager am = (AudioManager) getActivity().getSystemService(android.content.Context.AUDIO_SERVICE);
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            bRet = true;

        } else if ("TAG_DISPLAY_MODE".equals(nID)) {
            // Modes outside 0 to 2 are ignored, but the call still reports success.
            final int nMode = data.getInt("TAG_DISPLAY_MODE");

            if ((nMode == 0)
                    || (nMode == 1)
                    || (nMode == 2)) {
                mDisplayMode = nMode;
                MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
            }

            bRet = true;

        } else if ("TAG_DMP".equals(nID)) {
            if (null != data) {
                // Any non-null bundle sets mbIsDMP; the bundle's boolean chooses byte-seek
                // support.
                mbIsDMP = true;

                // check if support byte seek
                mbIsSupportByteSeek = data.getBoolean("TAG_DMP");
                Timber.d("TAG_DMP Is Support Byte Seek:" + mbIsSupportByteSeek);

                // Without byte seek, the seek bar is grayed out at once; case 21 also keeps it
                // grayed on later enable requests.
                if (!mbIsSupportByteSeek) {
                    // disable seek bar
                    MessageFactory.sendMessageWithIntBoolean(
                            21,
                            603,
                            false,
                            mUIHandler);
                }

                invokeControllerFunction(1004, true);
                bRet = true;
            }

            // add for show me
        } else if ("TAG_SHOWME".equals(nID)) {
            if (null != data) {
                // Stores the subtitle file name given for this case.
                mbIsShowMe = true;
                mSubtitleNameForShowMe = data.getString("TAG_SHOWME");
                Timber.d("Is ShowMe case and use indicate subtitle file name: %s", mSubtitleNameForShowMe);
                bRet = true;
            }

        } else if ("TAG_UPDATE_SECONDARY_PROGRESS".equals(nID)) {
            // Only positive values move the secondary bar, through message 34.
            final int nSeekTime = data.getInt("TAG_UPDATE_SECONDARY_PROGRESS", -1);
            if (nSeekTime > 0) {
                MessageFactory.sendMessageWithInt(
                        34,
                        nSeekTime,
                        mUIHandler);
            }

            bRet = true;

        } else if ("TAG_INSTANT_PLAY".equals(nID)) {
            // Defaults to true when the key is missing, matching the field's initial value.
            mbInstantPlay = data.getBoolean("TAG_INSTANT_PLAY", true);
            bRet = true;

        } else if ("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION".equals(nID)) {
            if (null != data) {
                // -1 means the bundle had no id, so nothing is force-disabled.
                int nItemID = data.getInt("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", -1);
                if (nItemID != -1) { //Avoid the case that cannot get parameter from bundle
                    forceDisableControllerFunction(nItemID);
                }
            }
            bRet = true;

        } else if ("TAG_DISABLE_AUTO_DLNA".equals(nID)) {
            if (null != data) {
                //Just disable DMR auto display
                mbDisableAutoDLNA = data.getBoolean("TAG_DISABLE_AUTO_DLNA", false);
            }

            bRet = true;

        } else if ("TAG_SET_DEFAULT_ENHANCER_AS_HTC51".equals(nID)) {
            // The new enhancer value is stored for a handler created later and applied at once if
            // one exists.
            mDefaultHtcEnhancer = 2;

            if (null != mPlayerHandler) {
                mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
            }

            bRet = true;

        } else if ("TAG_SET_DEFAULT_SUBTITLE_SHOW".equals(nID)) {
            bRet = true;

        } else if ("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION".equals(nID)) {
            if (null != data) {
                // Only true relabels the menu item; false keeps the current text.
                mbIsClosedCaption = data.getBoolean("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION", false);

                if (mbIsClosedCaption) {
                    //show close caption menu text.
                    if (null != mControllerHelper) {
                        mControllerHelper.setMoreMenuItemText(
                                1,
                                R.string.menu_closed_caption);
                    }
                }
            }

            bRet = true;

        } else if ("TAG_FORCE_DISABLE_SEEKBAR".equals(nID)) {
            // Marks the current clip not seekable; a later clip starts with its own state.
            PlayerState playerstate = getPlayerState();
            if (null != playerstate) {
                playerstate.setNotSeekable();
            }
        } else if ("TAG_VIDEO_START_OVER".equals(nID)) {
            //To force set VIDEO_START_OVER
            if (null != data) {
                // Must be set before prepare to take effect; uiMediaPlayerClose clears it.
                mbIsVideoStartOver = data.getBoolean("TAG_VIDEO_START_OVER", false);
                Timber.d("Set VIDEO_START_OVER: %b", mbIsVideoStartOver);
            }

        } else if ("TAG_STAGEFRIGHT_TIMETEXT".equals(nID)) {
            //To force select stageFright
            if (null != data) {
                // Defaults to false when the key is missing, even though the field starts as true.
                mbUseGoogleSubtitle = data.getBoolean("TAG_STAGEFRIGHT_TIMETEXT", false);
                Timber.d("Set TAG_STAGE_FRIGHT_TIME_TEXT: %b", mbUseGoogleSubtitle);
            }

        } else if ("TAG_PARENTAL_SETTING".equals(nID)) {
            if (null != data) {
                // The country string and setting (default 0) are passed to the current state.
                final String sCountry = data.getString("parental_country");
                final int nSetting = data.getInt("parental_setting", 0);

                Timber.d("Set TAG_PARENTAL_SETTING (%s, %d)", sCountry, nSetting);
                PlayerState playerstate = getPlayerState();
                if (null != playerstate) {
                    playerstate.setParental(sCountry, nSetting);
                }
            }
        } else if ("TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT".equals(nID)) {
            // SurfaceView.setSecure keeps the surface content out of screenshots and non-secure
            // displays.
            if (null != data) {
                final boolean bDisableScreenShot = data.getBoolean(
                        "TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT",
                        false);
                Timber.d("Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT: %b", bDisableScreenShot);

                // Only a surface that already exists can be changed; calling this before
                // onCreateView just logs a warning.
                if (null != mSurfaceView) {
                    mSurfaceView.setSecure(bDisableScreenShot);
                } else {
                    Timber.w("Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, mSurfaceView is NULL!");
                }
            } else {
                Timber.w("Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, Bundle is NULL!");
            }
        } else if ("TAG_INTERCEPT_MOTION_EVENT".equals(nID)) {
            if (null != data) {
                // Enables the drag hand-off in onSingleFingerMoveOver.
                mbInterceptMotionEvent = data.getBoolean("TAG_INTERCEPT_MOTION_EVENT", false);
                Timber.d("Set TAG_INTERCEPT_MOTION_EVENT: %b", mbInterceptMotionEvent);
            }

        } else if ("TAG_PLAYLIST_MODE".equals(nID)) {
            if (null != data) {
                // The playlist flag also switches controller function 1003, subject to
                // force-disable.
                mbEnablePlayListMode = data.getBoolean("TAG_PLAYLIST_MODE", false);
                Timber.d("Set TAG_PLAYLIST_MODE: %b", mbEnablePlayListMode);

                invokeControllerFunction(1003, mbEnablePlayListMode);
            }

        } else if ("TAG_RTSP_SEEK_BEFORE_PREPARED".equals(nID)) {
            if (null != data) {
                // Must be set before setDataSource, where canSeekBeforePrepared is evaluated.
                mbSeekBeforePrepared = data.getBoolean("TAG_RTSP_SEEK_BEFORE_PREPARED", false);
                Timber.d("Set TAG_RTSP_SEEK_BEFORE_PREPARED: %b", mbSeekBeforePrepared);
            }
        } else if ("TAG_CAPTURE_NO_SAVE".equals(nID)) {
            if (null != data) {
                final boolean bValue = data.getBoolean("TAG_CAPTURE_NO_SAVE", false);
                // Capture saving is the inverse of the flag: true means captured bitmaps are not
                // saved.
                mbSaveBitmap = (!bValue);
                Timber.d("Set TAG_CAPTURE_NO_SAVE: %b", bValue);
            }
        }
        return bRet;
    }

    /**
     * Applies media-type restrictions picked in case 38.
     */
    private void disableFunctionByMediaType(MediaType mediaType) {
        //Disable function based on video type or audio type.
        switch (mediaType) {
        // A stream of clip type 2 disables function 1002.
        case VIDEO_ONLY: //Video Player
            invokeControllerFunction(1002, false);
            break;

        // Audio-only streams gray out function 605 through message 21.
        case AUDIO_ONLY: //Music Player
            MessageFactory.sendMessageWithIntBoolean(
                    21,
                    605,
                    false,
                    mUIHandler);
            break;

        case NORMAL: //By default, we don't need to do anything here.
        default:
            break;
        }
    }

    /**
     * The disable is sticky: the table entry makes every later invokeControllerFunction call for
     * this id pass false until onCreate rebuilds the table.
     */
    @DebugLog
    private void forceDisableControllerFunction(int nFunctionID) {
        mForceDisableFunctionTable.put(nFunctionID, true);
        invokeControllerFunction(nFunctionID, false);
    }

    @DebugLog
    private void invokeControllerFunction(int nFunctionID, boolean bEnable) {
        // Ids never added to the table read as false, so they follow bEnable.
        final boolean bForceDisable = mForceDisableFunctionTable.get(nFunctionID);
        Timber.d("[invokeControllerFunction], isForceClose =%b", bForceDisable);

        if (null != mControllerHelper) {
            if (bForceDisable) {
                mControllerHelper.invokeFunction(nFunctionID, false);
            } else {
                mControllerHelper.invokeFunction(nFunctionID, bEnable);
            }
        }
    }

    /**
     * Get Property
     * @param nID TAG-Name
     * @return Bundle, TAG-Value
     */
    @Override
    public Bundle getProperty(String nID) {
        // Unknown or blank ids return an empty bundle rather than null.
        Bundle b = new Bundle();

        if (Strings.isBlank(nID)) {
            // Good to return empty bundle instead of Null
            return b;
        }

        // TAG_VIDEO_SPEED is left out of the bundle when no clip is loaded.
        if (nID.equals("TAG_VIDEO_SPEED")) {
            PlayerState state = getPlayerState();
            if (null != state) {
                int nValue = state.getVideoSpeed();
                b.putInt("TAG_VIDEO_SPEED", nValue);
            }

        } else if (nID.equals("TAG_DISPLAY_MODE")) {
            b.putInt("TAG_DISPLAY_MODE", mDisplayMode);

        } else if (nID.equals("TAG_SET_DEFAULT_SUBTITLE_SHOW")) {
            // Nothing to report.

        } else if (nID.equals("TAG_PLAYLIST_MODE")) {
            // Playlist queries always report support, plus the current mode.
            b.putBoolean("isSupport", true);

            b.putBoolean("TAG_PLAYLIST_MODE", mbEnablePlayListMode);
        }

        return b;
    }

    /**
     * @param nMode 601 (simple) or 602 (full)
     */
    @Override
    @DebugLog
    public void setControllerMode(int nMode) {
        // Only 601 (simple) and 602 (full) are applied; other values are ignored. The center
        // button is refreshed in every case.
        if ((nMode == 601) || (nMode == 602)) {
            if (mControllerHelper != null) {
                 mControllerHelper.setControllerType(nMode);
            }
        }
        refreshCenterBtn("setControllerMode");
    }

    /**
     * @param s The text you want to show
     */
    @Override
    @DebugLog
    public void showWaitingCursor(String s) {
        // Shows the cursor with no delay.
        showWaitingCursorDelayed(s, 0);
    }

    @DebugLog
    private void showWaitingCursorDelayed(String s, int delayMillis) {
        // The center button is hidden first because case 16 never shows both at once.
        hideCenterButtonInternal();

        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = 16;

        b.putString("str", s);
        b.putBoolean("boolean", true);
        msg.setData(b);
        if (mUIHandler != null) {
            // Sent as a delayed message, so hideWaitingCursor can remove it before it fires.
            mUIHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Removing pending show requests first means a delayed show that has not fired never appears.
     */
    @Override
    @DebugLog
    public void hideWaitingCursor() {
        // Remove messages before hiding waiting cursor
        MessageFactory.removeMessage(16, mUIHandler);
        MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);
    }

    @DebugLog
    private void showCenterButtonInternal(int nType) {
        int currentControllerMode = -1;

        if (null != mControllerHelper) {
            currentControllerMode = mControllerHelper.getControllerType();
        }

        // The center button is used only without the default controller or in the simple
        // controller (601); the full controller has its own play button.
        if (!mIsDefaultController || currentControllerMode == 601) { // Controller btn replaces this button
            if ((nType == 501)
                    || (nType == 502)) {
                // Removing pending center-button messages also cancels a delayed hide. So a new
                // icon is not hidden by an older timer.
                MessageFactory.removeMessage(20, mUIHandler);
                MessageFactory.sendMessageWithIntBoolean(
                        20,
                        nType,
                        true,
                        mUIHandler);
            }
        }
    }

    /**
     * Hides the center button at once, dropping any pending show or hide.
     */
    @DebugLog
    private void hideCenterButtonInternal() {
        // Hide center icon
        MessageFactory.removeMessage(20, mUIHandler);
        MessageFactory.sendMessageWithBoolean(20, false, mUIHandler);
    }

    @DebugLog
    private void hideCenterButtonDelay() {
        // Hide center icon later
        final boolean bShow = false;
        final long delayMs = 1000;

        // The hide is not removed from the queue by later pause handling, but
        // showCenterButtonInternal cancels it when it posts a new icon.
        MessageFactory.sendMessageWithBooleanDelay(20, bShow, mUIHandler, delayMs);
    }

    /**
     * Public entry point; same path as message 27 with true.
     */
    @Override
    @DebugLog
    public void showController() {
        checkAndShowController();
    }

    @Override
    @DebugLog
    public void hideController() {
        checkAndHideController();
    }

    /**
     * Handles the renderer picker result: request 1 with RESULT_OK and a non-empty "DMR" extra
     * posts message 33 with that name. The DLNA_SERVER extra is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Renderer chosen from the menu
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            case 1:
                final String sDMR = intent.getStringExtra("DMR");
                final String sDmsServer = intent.getStringExtra("DLNA_SERVER");
                Timber.i("[onActivityResult] DMR=%s, serverId=%s", sDMR, sDmsServer);
                if ((null != sDMR) && (sDMR.length() > 0)) {
                    MessageFactory.sendMessageWithString(
                            33,
                            sDMR, mUIHandler);
                }

                break;
            }
        }
    }

    /**
     * Returns null until the controller helper exists.
     */
    @Override
    public ActionBarItemView getMoreButtonView() {
        ActionBarItemView view = null;
        if (null != mControllerHelper) {
            view = mControllerHelper.getMoreButton();
        }
        return view;
    }

    /**
     * Need to add PlayerState.
     */
    private void addPlayerState(PlayerState state) {
        // Trims the list to its first entry before appending. For example [A, B] plus C becomes
        // [A, C], so A stays current and B is discarded.
        if (state != null) {

            if (mPlayerStates != null) {
                int nSize = mPlayerStates.size();
                Timber.i("addPlayerState size=%d", nSize);

                while (nSize > 1) {
                    //Keep only the first item
                    PlayerState mPlayerStateOld = mPlayerStates.get(1);

                    // remove(Object) removes the first entry equal to it; with distinct objects
                    // that is the one at index 1.
                    mPlayerStates.remove(mPlayerStateOld);

                    nSize = mPlayerStates.size();
                }

                // Add a new one
                mPlayerStates.add(state);
            } else {
                Timber.d("addPlayerState failed mPlayerStates is null");
            }
        }
    }

    /**
     * Returns the first (oldest kept) state, or null when the list is empty.
     */
    protected PlayerState getPlayerState() {
        PlayerState state = null;

        if (null != mPlayerStates) {
            int nSize = mPlayerStates.size();
            if (nSize > 0) {
                state = mPlayerStates.get(0);
            } else {
                Timber.d("getPlayerState failed size is zero");
            }
        } else {
            Timber.d("getPlayerState failed mPlayerStates is null");
        }

        return state;
    }

    /**
     * Returns the newest state; only restoreLastPlay uses it.
     */
    protected PlayerState getPlayerStateFromEnd() {
        PlayerState state = null;

        if (null != mPlayerStates) {
            int nSize = mPlayerStates.size();
            if (nSize > 0) {
                state = mPlayerStates.get(nSize - 1);
            } else {
                Timber.d("getPlayerStateFromEnd failed size is zero");
            }
        } else {
            Timber.d("getPlayerStateFromEnd failed mPlayerStates is null");
        }

        return state;
    }

    /**
     * Remove the current player state.
     */
    protected PlayerState removePlayerState() {
        // Removes the current (first) state; the next one, if any, becomes current.
        PlayerState state = null;

        if (null != mPlayerStates) {
            state = getPlayerState();
            if (null != state) {
                mPlayerStates.remove(state);
                int nSize = mPlayerStates.size();

                // Set null listener
                state.setListener(null);
                // The listener was detached just before this, so a late metadata callback from the
                // removed state does not reach this fragment.
                Timber.i("removePlayerState size=%d", nSize);
            } else {
                Timber.d("removePlayerState failed ,size is zero");
            }
        } else {
            Timber.d("removePlayerState failed mPlayerStates is null");
        }

        return state;
    }

    @DebugLog
    Activity getCallerActivity() {
        Activity activity = null;

        // Prefers the activity from onAttach, then getActivity; both may be null after detach, and
        // callers that dereference the result assume an attached fragment.
        if(mActivity != null)
            activity = mActivity;
        else
            activity = getActivity();

        if (null == activity) {
            Timber.d("[getCallerActivity] Activity is not available");
        }

        return activity;
    }

    private void showShareDialog() {
    }

    /**
     * Runs more-menu selections from controller event 3007; the toggle state is not used.
     */
    @TargetApi(17)
    private void onMoreMenuItemSelected(int nID, boolean bToggleState) {
        switch(nID) {
        // Item 0 cycles the display mode 0 to 1 to 2 to 0 and shows a toast naming the new mode.
        case 0:
            // Cycle display mode: best fit -> full screen -> original size
            if(mDisplayMode == 0) {
                mDisplayMode = 1;
                sendToast(getCallerActivity(), R.string.video_toast_full_screen);
            } else if(mDisplayMode == 1) {
                mDisplayMode = 2;
                sendToast(getCallerActivity(), R.string.video_toast_original_size);
            } else if(mDisplayMode == 2) {
                mDisplayMode = 0;
                sendToast(getCallerActivity(), R.string.st_best_fit);
            }

            if (null != mTextContainer) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextContainer.getLayoutParams();
                // Captions are pinned to the bottom only in full-screen mode, where the cropped
                // video can run past the screen.
                if (mDisplayMode == 1) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                } else if (ApiLevels.isAtOrAbove(17)) {
                    // removeRule exists from API 17; older versions clear the rule by setting it
                    // to 0.
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }

                mTextContainer.setLayoutParams(lp);
            }
            // The new mode is applied through message 11, which relabels the menu and relayouts
            // the surface.
            MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
            break;

        case 10:
            showShareDialog();
            break;

        default:
            break;
        }
    }

    /**
     * One toast is reused so quick notifications replace each other instead of queuing.
     */
    private Toast mToast;

    /**
     * Creates a short toast the first time. A reused toast keeps the duration it was created with,
     * because setText does not change it.
     */
    private void sendToast(Context context, String sNotification) {
        if ((sNotification == null) || (context == null)) {
            // do nothing
        } else if (mToast == null) {
            mToast = Toast.makeText(context, sNotification, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(sNotification);
            mToast.show();
        }
    }

    /**
     * Resource id 0 is treated as "no message". The first toast created here is long, and reuse
     * keeps that duration.
     */
    private void sendToast(Context context, int nNotification) {
        if ((nNotification == 0) || (context == null)) {
            //do nothing
        } else if (mToast == null) {
            mToast = Toast.makeText(context, nNotification, Toast.LENGTH_LONG);
            mToast.show();
        } else {
            mToast.setText(nNotification);
            mToast.show();
        }
    }

    /**
     * we need to use synchronize for this case.
     */
    private synchronized void clickPlayButton() {
        // Synchronized because it is reached from touches, keys and controller events. It does
        // nothing during a seek-bar drag.
        if (!mIsSeekBarDragging) {
            PlayerState state = getPlayerState();
            if (null != state)
            {
                if (state.isStreaming()) {
                    clickStreamPlayButton();
                } else {
                    clickLocalPlayButton();
                }
            } else {
                Timber.i("clickPlayButton failed no state");
            }
        }
    }

    /**
     * Streams ignore play clicks while buffering.
     */
    private void clickStreamPlayButton() {
        if (mPlayerHandler != null) {
            if (mPlayerHandler.isBuffering()) {
                Timber.i("clickStreamPlayButton failed, because streaming is buffering.");
            } else {
                PlayerState state = getPlayerState();
                if (null != state) {
                    int nState = getState();
                    // While playing, a non-normal speed returns to normal and plays. Otherwise the
                    // clip pauses, or stops if it cannot pause.
                    if (nState == 2) {
                        // Check Video Speed
                        int nType = state.getVideoSpeed();
                        if (nType != 0) {
                            setVideoSpeed(0, true);
                            play();
                        } else {
                            if (!(state.isSupportPause())) {
                                stop();
                            } else {
                                pause();
                            }
                        }
                    } else if ((nState == 4)
                            || (nState == 1)
                            || (nState == 6)) {
                        // Paused, prepared or completed (4, 1, 6): protocol 4 always reopens
                        // through restoreLastPlay.
                        final int nDuration = state.getDuration();

                        // A position at or past a positive duration sends player message 10
                        // instead of resuming; for example 90000 of 90000. A duration of 0 or less
                        // always resumes.
                        if (state.getProtocol() == 4) {
                            //Always re-open the resource for this protocol.
                            restoreLastPlay();
                        } else if ((nDuration > 0)
                                && (getCurrentPosition() >= nDuration)) {
                            //Playback reached the end, re-open.
                            MessageFactory.sendMessage(
                                    10,
                                    mPlayerHandler);
                        } else {
                            // To resume
                            play();
                        }
                    }
                }
            }
        } else {
            Timber.i("clickStreamPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Local clips: while playing, a non-normal speed returns to normal and keeps playing,
     * otherwise the clip pauses. States 4, 1 and 6 resume.
     */
    private void clickLocalPlayButton() {
        if (mPlayerHandler != null) {
            PlayerState state = getPlayerState();
            if (null != state) {
                int nState = getState();
                if (nState == 2) {

                    // Check Video Speed
                    int nType = state.getVideoSpeed();
                    // A click during fast playback only returns to normal speed; a second click
                    // pauses.
                    if (nType != 0) {
                        setVideoSpeed(0, true);
                    } else {
                        pause();
                    }
                } else if ((nState == 4)
                        || (nState == 1)
                        || (nState == 6)) {
                    play();
                }
            }
        } else {
            Timber.i("clickLocalPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Click handler for playlist stop button.
     */
    private synchronized void clickStopButton() {
        // Used by the playlist stop button. It acts only in states 2, 4, 1 and 6.
        if (mPlayerHandler != null) {
            PlayerState state = getPlayerState();
            if (null != state) {
                // Turning off position saving makes a later saveCurrentPosition() store 0 for this
                // clip.
                state.disableSavePosition();

                int nState = getState();
                if (nState == 2) {

                    // Check Video Speed
                    int nType = state.getVideoSpeed();
                    if (nType != 0) {
                        setVideoSpeed(0, true);
                    }

                    stop();
                } else if ((nState == 4)
                        || (nState == 1)
                        || (nState == 6)) {
                    stop();
                }
            }
        } else {
            Timber.i("clickLocalPlayButton failed no mPlayerHandler");
        }
    }

    /**
     * Playing: moves up one speed step. Not playing: steps one frame forward. Both need high-speed
     * support, the default controller and the full controller (602).
     */
    private void clickFFButton() {

        boolean isFullType = false;
        if ((null != mControllerHelper) && mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }

        // In the simple controller or without high-speed support, the click is only logged.
        if ((!mbIsSupportHighSpeedMode) || (!mIsDefaultController) || !isFullType) {
            Timber.i("clickFFButton failed mbIsSupportHighSpeedMode=%b, mIsDefaultController=%b, isFullType=%b, mbIsDMP=%b",
                    mbIsSupportHighSpeedMode,
                    mIsDefaultController,
                    isFullType,
                    mbIsDMP);

            return;
        }

        PlayerState state = getPlayerState();

        if (null != state) {

            int nType = state.getVideoSpeed();
            int nState = state.getState();
            int speed = nType;

            if (mPlayerHandler != null) {
                if (nState == 2) {
                    // While playing, speeds -2, -1 and 0 go to 1, and 1 or 2 go to 2. For example,
                    // rewinding at -2 jumps straight to forward speed 1.
                    switch (nType) {
                    case -2:
                    case -1:
                    case 0:
                        speed = 1;
                        break;

                    case 1:
                    case 2:
                        speed = 2;
                        break;

                    default:
                        break;
                    }

                    Timber.d("[clickFFButton] Fast Forward: %d", speed);
                } else {
                    // When not playing, the speed keeps its value and a single frame step runs. A
                    // position refresh (message 12) then follows.
                    try {
                        mPlayerHandler.stepForward();
                        MessageFactory.sendMessageWithBoolean(12, true, mUIHandler);
                        Timber.d("[clickFFButton] Step Forward");
                    } catch (Exception e) {
                        Timber.d(e, "[clickFFButton] Step Forward fail");
                    }
                }

                // Set speed
                boolean isPlaying = mPlayerHandler.isPlaying();
                // The icon shows "playing" only if the player is actually playing after the
                // change.
                setVideoSpeed(speed, isPlaying);
            }

            // Slow-motion controls are refreshed and message 22 is sent as false then true after
            // the speed change.
            MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);

            MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
            MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);

        } else {
            Timber.i("clickFFButton failed no state");
        }
    }

    /**
     * Mirror of clickFFButton with the same preconditions, but stepping backward.
     */
    private void clickRRButton() {

        boolean isFullType = false;
        if ((null != mControllerHelper) && mControllerHelper.getControllerType() == 602) {
            isFullType = true;
        }

        if (!mbIsSupportHighSpeedMode || !mIsDefaultController || !isFullType) {
            Timber.i("clickRRButton failed mbIsSupportHighSpeedMode=%b, mIsDefaultController=%b, isFullType=%b, mbIsDMP=%b",
                    mbIsSupportHighSpeedMode,
                    mIsDefaultController,
                    isFullType,
                    mbIsDMP);

            return;
        }

        PlayerState state = getPlayerState();

        if (null != state) {

            int nType = state.getVideoSpeed();
            int nState = state.getState();
            int speed = nType;

            if (mPlayerHandler != null) {
                if (nState == 2) {
                    // While playing, speeds -2 and -1 go to -2, and 0, 1 or 2 go to -1. For
                    // example, fast-forward at 2 switches directly to rewind at -1.
                    switch (nType) {
                    case -2:
                    case -1:
                        speed = -2;
                        break;

                    case 0:
                    case 1:
                    case 2:
                        speed = -1;
                        break;

                    default:
                        break;
                    }
                    Timber.d("[clickRRButton] Fast Backward: %d", speed);
                } else {
                    // When not playing, one frame step backward runs and the position is
                    // refreshed.
                    try {
                        mPlayerHandler.stepBackward();
                        MessageFactory.sendMessageWithBoolean(12, true, mUIHandler);
                        Timber.d("[clickRRButton] Step Backward");
                    } catch (Exception e) {
                        Timber.w(e, "[clickRRButton] Step Backward fail");
                    }
                }

                // Set speed
                boolean isPlaying = mPlayerHandler.isPlaying();
                // The speed is re-applied even when unchanged, which also refreshes the icon and
                // notifies the listener.
                setVideoSpeed(speed, isPlaying);
            }

            MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);

            MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
            MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);

        } else {
            Timber.i("clickRRButton failed no state");
        }
    }

    /**
     * The next and previous buttons only notify the listener (events 31 and 32); playlist
     * navigation is up to the app.
     */
    private void clickNextButton() {
        if (null != mEventListener) {
            Bundle bundle = new Bundle();
            mEventListener.onEvent(31, bundle);
        }
    }

    private void clickPreviousButton() {
        if (null != mEventListener) {
            Bundle bundle = new Bundle();
            mEventListener.onEvent(32, bundle);
        }
    }

    /**
     * Capturing needs metadata with both a title and a path; any missing piece shows a failure
     * toast.
     */
    private void clickCameraButton() {
        PlayerState state = getPlayerState();
        if (null != state) {
            final IMetaData info = state.getMetaData();
            if (null != info) {
                final String title = info.getTitle();
                final String path = info.getPath();

                // Need info to continue
                if ((null != mControllerHelper) && (title != null) && (path != null)) {
                    // The result comes back asynchronously through mCaptionFrameComplete, which
                    // reports it to the listener.
                    mControllerHelper.CaptionFrame(this, title, path, mCaptionFrameComplete, mbSaveBitmap);
                } else {
                    Timber.w("clickCameraButton failed, mControllerHelper = %s, title = %s, path = %s", mControllerHelper, title, path);
                    sendToast(getCallerActivity(), R.string.capture_failure);
                }
            } else {
                Timber.w("clickCameraButton failed , no meta");
                sendToast(getCallerActivity(), R.string.capture_failure);
            }
        } else {
            Timber.w("clickCameraButton failed , no playerState");
            sendToast(getCallerActivity(), R.string.capture_failure);
        }
    }

    /**
     * Does nothing without a state, a player handler and high-speed support, so the prepare-time
     * reset is skipped for clips that cannot change speed.
     */
    @DebugLog
    private void setVideoSpeed(int type, boolean bUpdateIcon) {
        PlayerState state = getPlayerState();
        if (null == state) {
            Timber.i("setVideoSpeed failed, no state");
        } else if (null == mPlayerHandler) {
            Timber.i("setVideoSpeed failed, no mPlayerHandler");
        } else if (!mbIsSupportHighSpeedMode) {
            Timber.i("setVideoSpeed failed, mbIsSupportHighSpeedMode == false");
        } else {
            // The player mode is set first, then the state, so later reads of getVideoSpeed match
            // the player.
            mPlayerHandler.setPlayerMode(type);
            state.setVideoSpeed(type);

            // Update play button icon
            MessageFactory.removeMessage(17, mUIHandler);
            // Any pending icon update is replaced so the icon matches this speed change.
            MessageFactory.sendMessageWithBoolean(17, bUpdateIcon, mUIHandler);

            // Notify the speed change
            if ( null != mEventListener ) {
                // The listener gets event 25 with the new speed under KEY_INT_VIDEO_SPEED.
                Bundle b = new Bundle();
                b.putInt("KEY_INT_VIDEO_SPEED", type );
                mEventListener.onEvent(25, b);
            }
        }
    }

    /**
     * Toggles slow-motion speed on the player handler, then refreshes the slow-motion controls
     * through message 26.
     */
    private void clickSlowMotionButton() {
        if ((null != mPlayerHandler) && (null != mControllerHelper)) {
            mPlayerHandler.setSlowMotionSpeed();

            MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
        }
    }

    /**
     * With the full default controller the center button is always hidden. Otherwise: states 6 and
     * 4 show the play icon, state 1 shows it only without instant play, state 2 leaves it as it
     * is, and other states hide it.
     */
    private void refreshCenterBtn(String api) {
        int state = getState();
        Timber.i("refreshCenterBtn(), caller = %s, state = %d", api, state);
        int currentControllerMode = -1;

        if (null != mControllerHelper) {
            currentControllerMode = mControllerHelper.getControllerType();
        }

        // The full controller already has a play button, so the center button would duplicate it.
        if (mIsDefaultController && (currentControllerMode != 601)) { // Controller btn replaces this button
            hideCenterButtonInternal();
        } else {
            // Show big pause / play button for accessibility
            switch (state) {
            case 6:
            case 4:
                showCenterButtonInternal(501);
                break;
            // A prepared clip (state 1) that waits for the user shows the play icon; with instant
            // play it is about to start, so nothing is shown.
            case 1:
                if (!mbInstantPlay) {
                    showCenterButtonInternal(501);
                }
                break;
            case 2:
                // Do nothing
                break;
            default:
                hideCenterButtonInternal();
                break;
            }
        }
    }

    /**
     * Works out whether a sound-effect badge should be shown and sends the answer as media update
     * code 22. Case 15 forwards it to the listener through callbackApp.
     */
    @DebugLog
    private void updateBeatsIndicator() {
        // Skipped entirely when either Constants sound-support flag is true.
        if (!Constants.isSupportBoomSound() && !Constants.isSupportHarmanSound()) {
            Bundle b = new Bundle();
            boolean bSupport = false;
            int nResourceId = -1;

            // Code 22 in the "int" key is what routes this bundle to the listener in case 15.
            b.putInt("int", 22);

            try {
                final SoundEffectHelperEx soundEffectHelper =
                        mPlayerHandler != null ? mPlayerHandler.getSoundEffectHelper() : null;
                final boolean isBeatsNow = (soundEffectHelper != null) &&
                        (soundEffectHelper.getGlobeSoundEffect() == Constant.GLOBAL_EFFECT_BEATS);
                // Counts as enabled when the bass-boost state reads as anything other than
                // "DISABLE".
                final boolean isSRS = (soundEffectHelper != null) && !"DISABLE".equals(soundEffectHelper.getBassBoostState());
                final boolean isPlaying = getState() == 2;
                final boolean isSoundEffect = ((soundEffectHelper != null) && SoundEffectHelperEx.isStateSupportSoundEnhancer(soundEffectHelper.getCurrentState()));

                // The badge needs an active effect, playback in state 2 and a sound-enhancer state
                // that supports it. Paused clips always report false.
                bSupport = (isBeatsNow || (isSRS && SoundEffectHelperEx.isSupportDTSLogo())) && isPlaying && isSoundEffect;
                if(bSupport) {
                    if (isBeatsNow) {
                        // add for beats mode
                        nResourceId = UIHelper.getResourceId(
                                    getActivity(),
                                    "com.htc.videowidget.res",
                                    "drawable",
                                    "icon_btn_beats_red_dark");
                        b.putInt("beats_indicator_resource", nResourceId);
                    } else if (isSRS) {
                        // add for srs mode
                        nResourceId = UIHelper.getResourceId(
                                    getActivity(),
                                    "com.htc.videowidget.res",
                                    "drawable",
                                    "icon_btn_dts");
                        b.putInt("beats_indicator_resource", nResourceId);
                    } else {
                        bSupport = false; // just protect the flag
                    }
                }
            } catch (Exception ex) {
                // Any failure while querying the sound helper reports no support instead of
                // failing the UI update.
                bSupport = false;
            }

            b.putBoolean("beats_indicator_is_support", bSupport);
            // Sent as a media update (message 15), not a direct listener call, so it is delivered
            // in order with the other UI messages.
            Message msg = new Message();
            msg.what = 15;
            msg.setData(b);

            if (mUIHandler != null) {
                mUIHandler.sendMessage(msg);
            }
        } else {
            Timber.i("[updateBeatsIndicator], Constants.isSupportBoomSound() or isSupportHarmanSound() is true");
        }
    }

    /**
     * Applies a display mode after relabelling the more-menu item 0.
     */
    private void setVideoSizeByModeAndCheckFunction(int displayMode) {
        if (null != mControllerHelper) {
            // isFragmentFullScreen returns true, so the mode-change branch below runs.
            if (!isFragmentFullScreen()) {
                invokeControllerFunction(0, false);

                setVideoSizeByMode(0);
            } else {
                // Menu text shows the next display mode
                if (displayMode == 0) {
                    // The label names the next mode in the cycle: best fit offers full screen,
                    // full screen offers original size, and original size offers best fit.
                    mControllerHelper.setMoreMenuItemText(0, R.string.video_toast_full_screen);
                } else if (displayMode == 1) {
                    mControllerHelper.setMoreMenuItemText(0, R.string.video_toast_original_size);
                } else if (displayMode == 2) {
                    mControllerHelper.setMoreMenuItemText(0, R.string.st_best_fit);
                }

                invokeControllerFunction(0, true);
                setVideoSizeByMode(displayMode);
            }
        }
    }

    @SuppressWarnings("static-method")
    private boolean isFragmentFullScreen() {
        return true;
    }

    /**
     * Work posted here runs on the player thread; with no handler it is dropped without notice.
     */
    private void postToPlayerHandler(Runnable runnable) {
        if (mPlayerHandler != null) {
            mPlayerHandler.post(runnable);
        }
    }

    /**
     * Delegates to ThreadHelper, which takes a name for the background thread.
     */
    private void postToBackground(Runnable runnable, String theadName) {
        ThreadHelper.postToBackGround(runnable, theadName);
    }

    /**
     * Update Boom_Sound, Beats, DTS settings here.
     */
    @DebugLog
    private void updateSoundEffectStyle() {
        // Runs on the background thread from the headset runnable. It changes the effect only when
        // updateSoundEffectStatus reports a change, then refreshes the badge.
        final SoundEffectHelperEx helper = (mPlayerHandler != null) ?
                mPlayerHandler.getSoundEffectHelper() : null;

        //Change audio style if the status changed.
        if (helper != null) {
            if (helper.updateSoundEffectStatus()) {
                helper.autoUpdateSoundEffect();
            }
        }

        updateBeatsIndicator();
    }

    /**
     * Keys from the host use the same handling as keys from the controller (event 3014).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return onHandleKeyEvent(event);
    }

    /**
     * Returns true for every key listed below, even when the action is ignored, and false for the
     * rest.
     */
    @DebugLog
    private boolean onHandleKeyEvent(KeyEvent event) {
        boolean bRet = true;

        // Volume keys act on ACTION_DOWN so they repeat while held. Media keys act on ACTION_UP,
        // once per press.
        final int unicode = event.getKeyCode();
        final int actionType = event.getAction();

        switch (unicode) {
        // Volume keys post message 40 with +1 or -1 to show the volume panel.
        case KeyEvent.KEYCODE_VOLUME_UP: {
            if (actionType == KeyEvent.ACTION_DOWN) {
                MessageFactory.sendMessageWithInt(
                        40, 1, mUIHandler);
            }
            break;
        }

        case KeyEvent.KEYCODE_VOLUME_DOWN: {
            if (actionType == KeyEvent.ACTION_DOWN) {
                MessageFactory.sendMessageWithInt(
                        40, -1, mUIHandler);
            }
            break;
        }

        // Camera only captures on the first press (repeat count 0) and only when
        // onPreparedSetupCapture enabled it.
        case KeyEvent.KEYCODE_CAMERA: {
            if ((actionType == KeyEvent.ACTION_DOWN)
                    && mbIsCameraEnable
                    && (event.getRepeatCount() < 1)) {
                clickCameraButton();
            }
            break;
        }

        case KeyEvent.KEYCODE_HEADSETHOOK:
        // The hook and play/pause keys toggle through clickPlayButton; the separate play and pause
        // keys below do the same toggle.
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
            if (actionType == KeyEvent.ACTION_UP) {
                clickPlayButton();
            }

            break;
        }

        case KeyEvent.KEYCODE_MEDIA_STOP: {
            if (actionType == KeyEvent.ACTION_UP) {
                stop();
            }

            break;
        }

        // Next and previous are consumed but do nothing.
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
            break;
        }

        case KeyEvent.KEYCODE_MEDIA_REWIND: {
            if (actionType == KeyEvent.ACTION_UP) {
                clickRRButton();
            }

            break;
        }

        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
            if (actionType == KeyEvent.ACTION_UP) {
                clickFFButton();
            }

            break;
        }

        case KeyEvent.KEYCODE_MEDIA_PLAY: {
            if (actionType == KeyEvent.ACTION_UP) {
                clickPlayButton();
            }

            break;
        }

        // Because this toggles, MEDIA_PAUSE on a paused clip resumes it and MEDIA_PLAY on a
        // playing clip pauses it.
        case KeyEvent.KEYCODE_MEDIA_PAUSE: {
            if (actionType == KeyEvent.ACTION_UP) {
                clickPlayButton();
            }

            break;
        }

        // Unhandled keys return false so the host can process them.
        default:
            bRet = false;
            break;
        }

        return bRet;
    }

    /**
     * True only for RTSP streams when seek-before-prepared is set and start-over is not.
     * setDataSource then sends the saved position as a header, and uiMediaPlayerPrepared skips its
     * own seek.
     */
    @DebugLog
    private boolean canSeekBeforePrepared(PlayerState playerState) {
        boolean bRet = false;

        if (null != playerState) {
            bRet = ((playerState.isStreaming() && playerState.isRTSP() && mbSeekBeforePrepared && !mbIsVideoStartOver));

            Timber.i("[canSeekBeforePrepared] isStreaming=%b, isRTSP=%b, mbSeekBeforePrepared=%b, mbIsVideoStartOver=%b",
                    playerState.isStreaming(),
                    playerState.isRTSP(),
                    mbSeekBeforePrepared,
                    mbIsVideoStartOver);
        }

        return bRet;
    }
}
