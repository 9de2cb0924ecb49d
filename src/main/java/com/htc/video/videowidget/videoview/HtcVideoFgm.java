/*
 * Plays a video inside an Android Fragment by splitting the work across two threads. Public
 * IHtcPlayerAPI calls, gestures, keys and controller events become numbered messages for a
 * PlayerHandler running on its own HandlerThread. The player reports back with numbered messages
 * to UIHandler, which updates the controller, surface size, center button and waiting cursor, and
 * forwards events to the app's OnEventListener. Each data source becomes a PlayerState in a list
 * of at most two entries: the first entry is treated as current, and the last is the one
 * restoreLastPlay starts. Starting waits until a surface exists or the clip type is 0, and
 * positions are saved to preferences keyed by stream URI or file path, so a clip resumes where it
 * stopped.
 */
package com.htc.video.videowidget.videoview;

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
import android.os.Handler;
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

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.util.res.HtcResUtil;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.video.videowidget.common.Constants;
import com.htc.video.videowidget.videoview.utilities.AudioHelper;
import com.htc.video.videowidget.videoview.utilities.LOG;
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

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/**
 * HtcVideoFgm is a Fragment  wrapper of a lower level implementation of {@link IHtcPlayerAPI}
*/

@TargetApi(17)
public class HtcVideoFgm extends Fragment implements IHtcPlayerAPI {

	/**
	 * A single Toast is shared by both sendToast overloads, so a new message replaces the one on
	 * screen instead of queueing behind it. The toast keeps the duration chosen by whichever
	 * overload created it first.
	 */
	private Toast mToast = null;
	/**
	 * Activity stored in onAttach. getCallerActivity prefers it over getActivity(), so calls still
	 * find an activity when getActivity() returns null.
	 */
	private Activity mActivity = null;

	/**
	 * Holds at most two PlayerState entries. Index 0 is the current one, read by getPlayerState.
	 * The last entry is the newest source, read by getPlayerStateFromEnd. addPlayerState trims the
	 * list before appending, and removePlayerState drops index 0 when a close event arrives.
	 */
	private AbstractList<PlayerState> mPlayerStates = new ArrayList<PlayerState>();
	private HtcVideoSurface mSurfaceView = null;
	private ViewContainer mViewContainer = null;
	private RelativeLayout mSurfaceContainer = null;
	/**
	 * The thread and its handler are created together in createActionHandleThread and cleared
	 * together in destroyActionHandleThread. Between onStop and the next restoreLastPlay,
	 * mPlayerHandler is null.
	 */
	private HandlerThread mPlayerThread = null;
	private PlayerHandler mPlayerHandler = null;
	private IHtcPlayerAPI.OnEventListener mEventListener = null;
	/**
	 * Created during field initialisation, so the no-argument Handler constructor binds it to the
	 * looper of the thread that constructs the fragment. PlayerHandler receives it as the target
	 * for its replies.
	 */
	private UIHandler mUIHandler = new UIHandler(HtcVideoFgm.this);
	private View mProgressView = null;
	private TextView mProgressText = null;
	private AudioIcon mAudioIconView = null;
	private CenterButton mBtnCenter = null;
	private AudioHelper mAudioHelper = null;

	private ControllerHelperEx mControllerHelper = null;
	private boolean mIsDefaultController = true;
	/**
	 * Set by mSurfaceListener when a surface is created and cleared when it is destroyed.
	 * isReadyToRestore needs it to be true unless the clip type is 0.
	 */
	private boolean mbSufaceReady = false;
	/**
	 * Display mode 0, 1 or 2, passed to setVideoSizeByMode. The first more-menu item cycles it,
	 * and TAG_DISPLAY_MODE sets it directly.
	 */
	private int mDisplayMode = 0;
	/**
	 * When true, ui_mediaplayer_prepared starts playback right after prepare, and refreshCenterBtn
	 * keeps the play button hidden in state 1.
	 */
	private boolean mbInstantPlay = true;
	private boolean mbDisableAutoDLNA = false;
	/**
	 * Fair semaphore with one permit, created in restoreLastPlay. checkAndPrepareMetaData holds it
	 * while a metadata prepare job is queued, so at most one such job waits on the player thread.
	 */
	private Semaphore mPrepareMetaDataSemaphore = null;
	private TextContainer mTextContainer = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Last URI and descriptor given to the fragment. setDataSource compares a new URI against them
	 * to decide whether per-clip settings must be reset.
	 */
	private Uri mFgmKeepUri = null;
	private AssetFileDescriptor mFgmKeepFD = null;
	/**
	 * Start-over and RTSP seek-before-prepared flags. Both are set through setProperty and both
	 * are cleared in ui_mediaplayer_close. canSeekBeforePrepared needs the second flag set and the
	 * first one clear.
	 */
	private boolean mbIsVideoStartOver = false;
	private boolean mbSeekBeforePrepared = false;
	private boolean mbIsDMP = false;
	private boolean mbIsSupportByteSeek = true;
	private boolean mbIsSupportHighSpeedMode = false;
	private boolean mbIsShowMe = false;
	private String mSubtitleNameForShowMe = null;
	private boolean mIsSubtitleInitial = false;
	private boolean mbSubtitleParseCompleted = false;
	private boolean mbUseGoogleSubtitle = true;
	private boolean mbEnableSubtitle = false;
	/**
	 * Scale and offsets of the displayed video inside the container. Every successful
	 * setVideoSizeByMode call recomputes them.
	 */
	private float mScaleOfWidth = 1f;
	private int mCCTopMargin = 0;
	private int mCCLeftMargin = 0;
	private int mSubtitleEdgeSize = 2;
	private boolean mbIsCameraEnable = false;
	private boolean mbSaveBitmap = true;
	private boolean mbEnablePlayListMode = false;
	private boolean mbInterceptMotionEvent = false;
	/**
	 * Horizontal distance in pixels that counts as one fast-forward or rewind step. initTwoFinger
	 * replaces this default with the two_finger_move_threshold resource.
	 */
	private int mTwoFingerMoveThreshold = 30;
	private TwoFingerGestureDetector mTwoFingerDetector = null;
	/**
	 * Gesture callbacks for mTwoFingerDetector. A scroll in any state other than 2 fires one step
	 * per threshold of movement while the fingers move. In state 2, only the total movement when
	 * the scroll finishes chooses fast forward or rewind.
	 */
	private TwoFingerGestureDetector.OnTwoFingerGestureListener mTFGL = new TwoFingerGestureDetector.OnTwoFingerGestureListener() {

		// mBegin is the first event of the current two-finger scroll. mflastdiff is the horizontal
		// offset at which the last step fired, so penMoveforSFSB counts new steps from that point
		// rather than from the start.
		private MotionEvent mBegin;
		private float mflastdiff = 0f;

		@Override
		public boolean onSingleFingerTap(final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onSingleFingerTap");
			// The tap goes through UIHandler message 31, which reports event 7 to the app
			// listener.
			MessageFactory.sendMessage(31, mUIHandler);
			return true;
		}

		@Override
		public boolean onTwoFingerTap(final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onTwoFingerTap");
			return true;
		}

		@Override
		public boolean onTwoFingerScrollBegin(final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onTwoFingerScrollBegin");
			mflastdiff = 0f;
			mBegin = ev;
			return true;
		}

		@Override
		public boolean onTwoFingerScroll(final MotionEvent downEvent, final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onTwoFingerScroll");
			boolean bRet = false;
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				final int state = playerState.getState();
				if (LOG.isDebug()) {
					LOG.D("TwoFingerGestureDetector", "onTwoFingerScroll current state = " + state);
				}
				// Outside state 2, each threshold of movement triggers a step immediately.
				if (state != 2) {
					LOG.D("TwoFingerGestureDetector", "onTwoFingerScroll SF, SB");
					penMoveforSFSB(downEvent, ev);
					bRet = true;
				}
			}
			return bRet;
		}

		@Override
		public boolean onTwoFingerScrollEnd(final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onTwoFingerScrollEnd");
			mflastdiff = 0f;
			return true;
		}

		@Override
		public boolean onTwoFingerScrollFinished(final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onTwoFingerScrollFinished");
			final PlayerState playerState = getPlayerState();
			if (playerState != null && playerState.getState() == 2) {
				// Total horizontal movement since onTwoFingerScrollBegin. With a threshold of 30,
				// ending 45 pixels to the right fast-forwards, ending 45 to the left rewinds, and
				// 20 either way does nothing.
				final float diffX = ev.getX(0) - mBegin.getX(0);
				if (diffX > mTwoFingerMoveThreshold) {
					LOG.I("TwoFingerGestureDetector", "onTwoFingerScrollFinished clickFFButton");
					clickFFButton();
				} else if (diffX < -mTwoFingerMoveThreshold) {
					LOG.I("TwoFingerGestureDetector", "onTwoFingerScrollFinished clickRRButton");
					clickRRButton();
				} else {
					LOG.D("TwoFingerGestureDetector", "onTwoFingerScrollFinished skip");
				}
			}
			return true;
		}

		@Override
		public void onSingleFingerMoveOver(final MotionEvent downEvent, final MotionEvent ev) {
			LOG.D("TwoFingerGestureDetector", "onSingleFingerMoveOver");
			
			// Only active when TAG_INTERCEPT_MOTION_EVENT is set. Once a one-finger horizontal
			// move reaches the threshold, the detector is reset and a copy of the current event,
			// relabelled ACTION_DOWN, goes to the app as event 30 so the app can treat the move as
			// a gesture starting here. The copy leaves the detector's own event unchanged.
			if(mbInterceptMotionEvent) {
				final float xDiff = Math.abs(ev.getX() - downEvent.getX());
				if (xDiff >= mTwoFingerMoveThreshold) {
					if(mTwoFingerDetector != null) {
						mTwoFingerDetector.resetState();
					}
					Bundle bundle = new Bundle();
					MotionEvent e = MotionEvent.obtain(ev);
					e.setAction(MotionEvent.ACTION_DOWN);
					bundle.putParcelable("motion_event", e);
					mEventListener.onEvent(30, bundle);
				}
			}
		}

		// Compares the offset from the scroll's first event with the offset at which the last step
		// fired. With threshold 30: offset 35 steps forward and marks 35; offset 50 is only 15
		// past the mark, so nothing happens; offset 66 is 31 past, so it steps and marks 66;
		// moving back to 30 gives -36 and a rewind step.
		private void penMoveforSFSB(final MotionEvent begin, final MotionEvent moving) {
			LOG.D("TwoFingerGestureDetector", "penMoveforSFSB");
			if (mPlayerHandler != null) {
				try {
					final float x1diff = moving.getX(0) - begin.getX(0);
					if (LOG.isDebug()) {
						LOG.I("TwoFingerGestureDetector", "penMoveforSFSB e2.x " + moving.getX(0));
						LOG.I("TwoFingerGestureDetector", "penMoveforSFSB e1.x " + begin.getX(0));
						LOG.I("TwoFingerGestureDetector", "penMoveforSFSB last diff " + mflastdiff);
						LOG.I("TwoFingerGestureDetector", "penMoveforSFSB check point " + (x1diff - mflastdiff));
						LOG.I("TwoFingerGestureDetector", "penMoveforSFSB move threshold " + mTwoFingerMoveThreshold);
					}
					if (x1diff - mflastdiff >= mTwoFingerMoveThreshold) {
						clickFFButton();
						mflastdiff = moving.getX(0) - begin.getX(0);
					} else if (x1diff - mflastdiff < -mTwoFingerMoveThreshold) {
						clickRRButton();
						mflastdiff = moving.getX(0) - begin.getX(0);
					}
				} catch (final Exception e) {
					LOG.I("TwoFingerGestureDetector", e);
				}
			}
		}
	};

	/**
	 * Function IDs the app forced off through TAG_FORCE_DISABLE_CONTROLLER_FUNCTION.
	 * invokeControllerFunction reads this table and passes false for a marked ID whatever was
	 * requested. SparseBooleanArray.get returns false for IDs never put, so unlisted IDs are not
	 * blocked. Only onCreate clears the table.
	 */
	private SparseBooleanArray mForceDisableFunctionTable = new SparseBooleanArray();
	/**
	 * Enhancer value handed to PlayerHandler when it is created. TAG_SET_DEFAULT_ENHANCER_AS_HTC51
	 * changes it to 2 and also pushes it to an existing handler.
	 */
	private int mDefaultHtcEnhancer = 1;
	private boolean mbIsClosedCaption = false;
	/**
	 * True while the user drags the seek bar. During a drag, play, fast-forward and rewind presses
	 * and play-icon updates are ignored. The flag is cleared at drag end and whenever control 603
	 * is grayed out.
	 */
	private boolean mIsSeekbarDraging = false;

	private final int NOT_INITIALIZE = -1;
	/**
	 * Position requested by seekTo while no player thread existed. readLastPosition returns it
	 * once and then resets it to NOT_INITIALIZE.
	 */
	private int mResumePosition = NOT_INITIALIZE; // seek to after prepare ,use only ui_mediaplayer_prepared
	/**
	 * Position recorded by the last saveCurrentPosition(). readLastPosition prefers it to stored
	 * preferences until a new data source or onDestroy resets it.
	 */
	private int mPausedPlaybackPosition = NOT_INITIALIZE;

	/**
	 * Lists the known controller function IDs as not forced off. A false entry reads the same as
	 * an absent key, so the effect is to clear any earlier forced entries.
	 */
	private void initForceDisableFunctionTable() {
		if (mForceDisableFunctionTable != null) {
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
	}

	/**
	 * Hiding also resizes with mode 0, whatever mDisplayMode is. setVideoSizeByMode returns
	 * without change when there is no player state or no container.
	 */
	void showSurfaceView(final boolean bshow) {
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "\033[33m showSurfaceView = \033[m" + bshow);
		}
		if (mSurfaceView != null) {
			mSurfaceView.setVisibility(bshow ? View.VISIBLE : View.GONE);
			if (!bshow) {
				setVideoSizeByMode(0);
			}
		}
	}

	@Override
	public void onCreate(final Bundle saveInstanceState) {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onCreate][START]");
		super.onCreate(saveInstanceState);
		// The fragment takes part in the options menu; onResume invalidates that menu.
		setHasOptionsMenu(true);
		
		initForceDisableFunctionTable();
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onCreate][FINISH]");
	}

	@Override
	public void onDestroy() {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onDestroy][START]");
		// Drops the volume helper and the remembered pause position. The list of player states is
		// kept.
		mAudioHelper = null;
		mPausedPlaybackPosition = NOT_INITIALIZE;
		
		super.onDestroy();
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onDestroy][FINISH]");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		LOG.D("HtcVideoFgm", "[onCreateView]");
		final View view = inflater.inflate(R.layout.videoview_ex, container, false);
        // Order matters here. The container must exist before the surface and controller are
        // looked up inside it. mSurfaceContainer aliases the same view, so setVideoSizeByMode
        // measures the container the surface lives in. Rotation 0 or 180 selects the portrait
        // controller layout, and 90 or 270 selects landscape.
        final int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
		mViewContainer = initViewContainer(view);
		mSurfaceContainer = mViewContainer;
		initSurfaceView(mViewContainer);
		initController(mViewContainer, rotation);
		initTwoFinger();
		return view;
	}

	private ViewContainer initViewContainer(final View view) {
		final ViewContainer viewContainer = (ViewContainer)view.findViewById(R.id.viewcontainer);
		if(viewContainer != null) {
			viewContainer.setListener(mViewContainerChangedListener);
		}
		return viewContainer;
	}

	private void initSurfaceView(final View view) {
		mSurfaceView = (HtcVideoSurface) view.findViewById(R.id.surfaceview);
		if (mSurfaceView != null) {
			mSurfaceView.setListener(mSurfaceListener);
		}
	}

	private void initProgressView(final View view) {
		// A ViewStub can inflate only once, because Android removes it from the hierarchy
		// afterwards. Checking both fields first avoids a second lookup, which would return null.
		if (view != null && (mProgressView == null || mProgressText == null)) {
			final ViewStub stub = (ViewStub) view.findViewById(R.id.viewstub_progress_indicator);
			if (stub != null) {
				final View inflated = stub.inflate();
				if (mProgressView == null) {
					mProgressView = inflated.findViewById(R.id.progress_indicator);
				}
				if (mProgressText == null) {
					mProgressText = (TextView) inflated.findViewById(R.id.progress_text);
				}
			}
		}
	}

	private void initController(final View view, final int rotation) {
		if(mControllerHelper == null) {	
			// Created once with controller type 602. setControllerMode can later switch it to 601.
			mControllerHelper = new ControllerHelperEx(getCallerActivity(), view, 602); 
		}
		if (mControllerHelper != null) {
			mControllerHelper.setListener(mFooterControllerListener);
			// Repeated here because TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION can arrive before the
			// controller exists.
			if ( mbIsClosedCaption ) {
				mControllerHelper.setMoreMenuItemText(1, R.string.menu_closed_caption);
			}
		}
		switch (rotation) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
            setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
            break;
		case Surface.ROTATION_90:
        case Surface.ROTATION_270:
            setControllerByOrientation(Configuration.ORIENTATION_LANDSCAPE);
            break;
		default:
			setControllerByOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
	}

	private void initTwoFinger() {
		mTwoFingerMoveThreshold = getResources().getInteger(R.integer.two_finger_move_threshold);
		if(mTwoFingerDetector == null) {
			mTwoFingerDetector =  new TwoFingerGestureDetector(getCallerActivity(), mTFGL);
		}
	}

	private void setControllerByOrientation(final int orientation) {
		if(mControllerHelper != null) {
			mControllerHelper.setOrientation(orientation);
		}
	}

	@Override
	public void onStart() {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onStart][START]");
		super.onStart();
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onStart][FINISH]");
	}

	@Override
	public void onStop() {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onStop][START]");
		super.onStop();
		// The surface is hidden before the player thread is sent message 19. The handler
		// references are then dropped, and restoreLastPlay creates a fresh thread the next time
		// playback is requested.
		showSurfaceView(false);
		destroyActionHandleThread();
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onStop][FINISH]");
	}

	@Override
	public void onPause() {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onPause][START]");
		
		// Cancels the preparing timeout (28), position polling (12) and the repeating message 32,
		// so none of them fires while paused.
		MessageFactory.removeMessage(28, mUIHandler);
		MessageFactory.removeMessage(12, mUIHandler);
		MessageFactory.removeMessage(32, mUIHandler);

		final PlayerState playerState = getPlayerState();
		if (playerState != null) {
			
			final Uri uri = playerState.getUri();
			// For a stream, the current surface size is stored. This lets setVideoSizeByMode lay
			// out the next start of the same URI before the video dimensions are known.
			if (playerState.isStreaming() && mSurfaceView != null && uri != null) {
				PreferenceHelper.writeLastStreamSizeFromSharePref(getCallerActivity(), mSurfaceView.getWidth(), mSurfaceView.getHeight(), playerState.getClipType(), uri.toString());
			}
			
			final int state = playerState.getState();
			// States 1 to 5 get message 3 first, while message 5 is sent in every state. stop()
			// sends the same pair of messages.
			if (state >= 1 && state < 6) {
				MessageFactory.sendMessage(3, mPlayerHandler);
			}
			
			MessageFactory.sendMessage(5, mPlayerHandler);
		}

		// Message 26 with false only refreshes the slow-motion button state. Message 19 with false
		// hides the audio icon.
		MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
		MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);
		
		super.onPause();
		if (mControllerHelper != null) {
			mControllerHelper.updateSpeedButtonIcon(0, false);
			mControllerHelper.dismissSeekBarPopWindow();
		}
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onPause][FINISH]");
	}

	@Override
	public void onResume() {
		LOG.D("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][onResume][START]");
		super.onResume();
		// The subtitle setting is read again on each resume, so a change made while paused takes
		// effect.
		mbEnableSubtitle = Constants.isEnableCC(getCallerActivity());
		showSurfaceView(true);
		LOG.D("AutoTest", "[AutoProf](302) [OTHER][HtcVideoFgm][onResume][FINISH]");
		if (mActivity != null) {
			mActivity.invalidateOptionsMenu();
		}

		// Play (601), seek bar (603) and control 605 stay grayed out until ui_mediaplayer_prepared
		// enables them again.
		MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
		MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
		MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);
	}

	@Override
	public void onAttach(final Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "[onConfigurationChanged], orientation = " + newConfig.orientation);
		}
		if (mViewContainerChangedListener != null) {
			// The orientation switch is deferred until the container's next size change, so the
			// controller lays out for the new size. When there is no video (clip type 0),
			// postOnSizeChanged runs it at once.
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
		
		// A pending position poll is replaced by one that fires a second later.
		if (mUIHandler.hasMessages(12) == true) { 
			MessageFactory.removeMessage(12, mUIHandler);
			MessageFactory.sendMessageDelay(12, mUIHandler, 1000);
		}

		// States 1, 4 and 6 are the states in which refreshCenterBtn may show the play button.
		if (getState() == 1 || getState() == 4 || getState() == 6) {
			refreshCenterBtn("onConfigurationChanged");
		}

		updateBeatsIndicator();

	}

	/**
	 * Sources are checked in this order: a position from seekTo made before the player existed,
	 * then the position saved at the last close or pause, then preferences keyed by stream URI,
	 * decoded DRM path or metadata path. A position near the end becomes 0: with duration 60000, a
	 * stored 59600 becomes 0 because 59600 + 500 >= 60000. A position taken from mResumePosition
	 * skips that rule. The method returns 0 without an activity or a state.
	 */
	public int readLastPosition() {
		LOG.I("HtcVideoFgm", "[readLastPosition]");
		int ret = 0;
		if (getCallerActivity() == null) {
			LOG.W("HtcVideoFgm", "can't read last position, context = null");
		} else if (mResumePosition > NOT_INITIALIZE) {

			ret = mResumePosition;
			// Consumed on first use, so a later prepare falls back to the saved positions.
			mResumePosition = NOT_INITIALIZE;

		} else {
			final PlayerState state = getPlayerState();
			if (state != null) {
				//Use the position of exit before due to no resume position
				if (mPausedPlaybackPosition != NOT_INITIALIZE) {
					ret = mPausedPlaybackPosition;
				} else if (state.isStreaming()) {
					ret = PreferenceHelper.readLastStreamPosFromSharePref(getCallerActivity(), state.getUri().toString());
				} else if (state.isPlayReadyDRMContent()) {
					final String decodePath = deCodeDxDrmPath(state.getUri().getPath());
					ret = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), decodePath);
				} else if (state.getMetaData() != null && state.getMetaData().isReady()) {
					ret = PreferenceHelper.readLastPositionFromSharePref(getCallerActivity(), state.getMetaData().getPath());
				} else {
					LOG.I("HtcVideoFgm", "resume to latest postion failed, to local path");
				}
				
				// if the postion is near duration, reset the position
				final int duration = state.getDuration();
				if (duration > 0) {
					if (ret + 500 >= duration) {
						ret = 0;
					}
				}

				if (LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "[readLastPosition] Last playback position is:" + ret);
				}
			}
		}
		return ret;
	}

	/**
	 * Positions are stored only for a seekable, non-live clip that has a URI with a path, and only
	 * while an activity is available. Each refusal is logged and returns false.
	 */
	private boolean checkBeforeSavePosition() {
		boolean ret = false;
		final Activity activity = getCallerActivity();
		if (activity == null) {
			LOG.W("HtcVideoFgm", "can't write last position, context = null");
		} else {
			final PlayerState state = getPlayerState();
			if (state == null) {
				LOG.I("HtcVideoFgm", "saveCurrentPosition failed no state");
			} else if (state.getUri() == null) {
				LOG.I("HtcVideoFgm", "saveCurrentPosition failed no uri");
			} else if (state.getUri().getPath() == null) {
				LOG.I("HtcVideoFgm", "saveCurrentPosition failed no path");
			} else if (!state.isSeekable()) {
				LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to not seekable");
			} else if (state.isLiveStreaming()) {
				LOG.I("HtcVideoFgm", "saveCurrentPosition failed due to live streaming");
			} else {
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * Saves the current playing position of the current video.
	 */
	public void saveCurrentPosition() {
		LOG.I("HtcVideoFgm", "[saveCurrentPosition]");
		if (checkBeforeSavePosition()) {
			// The live position is replaced with 0 when it exceeds the duration, lies within 500
			// ms of the end, the clip has completed (state 6), or saving is disabled on the state.
			// Example: duration 60000 and position 59700 leave a 300 ms gap, so 0 is saved. The
			// result is kept in mPausedPlaybackPosition and also written to preferences.
			int resumePosition = getCurrentPosition();
			
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				final int duration = playerState.getDuration();
				// if the postion is larger than duration, reset to 0
				if (duration > 0 && resumePosition > duration) {
					if (LOG.isDebug()) {
						LOG.I("HtcVideoFgm", "we will reset the resumePosition(" + resumePosition + ") due to it is large than duration("+duration+")");
					}
					resumePosition = 0;
				// if the postion is near duration, reset the position to 0
				} else if (duration > 0 && resumePosition < duration && duration - resumePosition < 500) {// gap less than 500ms
					if (LOG.isDebug()) {
						LOG.I("HtcVideoFgm", "we will reset the resumePosition(" + resumePosition + ") due to it is closed to the duration("+duration+")");
					}					
					resumePosition = 0; 
				} else if (playerState.getState() == 6) {
					if (LOG.isDebug()) {
						LOG.I("HtcVideoFgm", "we will reset the resumePosition(" + resumePosition + ") due to playback complete");
					}					
					resumePosition = 0; 
				} else if (!playerState.isSavePosition()) {
					if (LOG.isDebug()) {
						LOG.I("HtcVideoFgm", "we will reset the resumePosition(" + resumePosition + ") due to isSavePosition is false");
					}					
					resumePosition = 0;
				}
				
				mPausedPlaybackPosition = resumePosition;
				if (LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "saveCurrentPosition  resumePosition = " + resumePosition);
					LOG.I("HtcVideoFgm", "saveCurrentPosition  duration = " + duration);
				}
				saveCurrentPosition(resumePosition);
			}
		}
	}
	
	/**
	 * Writes to preferences under the same keys that readLastPosition reads: stream URI, decoded
	 * DRM path, or metadata path. A local clip whose metadata is not ready is not stored.
	 * mPausedPlaybackPosition is not touched.
	 */
	public void saveCurrentPosition(int resumePosition) {
		LOG.I("HtcVideoFgm", "[saveCurrentPosition] with position");
		if (checkBeforeSavePosition()) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				if (playerState.isStreaming()) {
					PreferenceHelper.writeLastStreamPosFromSharePref(getCallerActivity(), resumePosition, playerState.getUri().toString());
				} else if (playerState.isPlayReadyDRMContent()) {
					final String decodePath = deCodeDxDrmPath(playerState.getUri().getPath());
					PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), resumePosition, decodePath);
				} else if (playerState.getMetaData() != null && playerState.getMetaData().isReady()) {
					PreferenceHelper.writeLastPositionToSharePref(getCallerActivity(), resumePosition, playerState.getMetaData().getPath());
				} else {
					LOG.I("HtcVideoFgm", "save latest postion failed, to local path");
				}
			}
		}
	}
	
	/**
	 * Replaces the fuse prefix with a space, cuts everything after the first ".eny" and trims the
	 * result. Example: "/data/DxDrm/fuse/sdcard/a.eny/x" becomes " /sdcard/a.eny/x", then "
	 * /sdcard/a.eny", then "/sdcard/a.eny". A path without ".eny" is only stripped and trimmed.
	 * Any exception returns the input unchanged.
	 */
	private String deCodeDxDrmPath(String path) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "[deCodeDxDrmPath]" + path);
		}
		try {
			String fusePath = "/data/DxDrm/fuse";
			String ret = path.replaceAll(fusePath, " ");
			int index = ret.indexOf(".eny");
			ret = (index >= 0 ? ret.substring(0, index + 4) : ret).trim();
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "[deCodeDxDrmPath], return" + ret);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}

	private void restoreLastPlay() {
	    restoreLastPlay(0);
	}

	/**
	 * Starts the newest PlayerState, creating the player thread first if needed. Once
	 * isReadyToRestore agrees, it shows the container, records the start time, sends message 6
	 * with the auto-DLNA flag, hides the audio icon and prepares metadata for local clips.
	 * Otherwise it queues a retry for the next surface creation; nRetryCount only grows with each
	 * retry. Message 35 from _setDataSource is the usual entry point.
	 */
	private void restoreLastPlay(int nRetryCount) {
		LOG.D("HtcVideoFgm", "restoreLastPlay");
		
		final PlayerState playerState = getPlayerStateFromEnd();
		if (playerState == null) {
			LOG.I("HtcVideoFgm", "restoreLastPlay failed no state");
		} else if(mViewContainer == null){
			LOG.I("HtcVideoFgm", "mViewContainer is null");			
		} else {
			if (mPlayerHandler == null) {
				createActionHandleThread();
			}
			if (mPlayerHandler != null) {
				
				final Uri uri = playerState.getUri();
				final AssetFileDescriptor fd = playerState.getFd();
				
				// A source needs either a URI or a file descriptor; with neither, nothing starts.
				if((uri == null || uri.toString() == null) && fd == null ) {
					LOG.D("HtcVideoFgm", "restoreLastPlay failed, no Uri");
				} else {
					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "restoreLastPlay " + uri + "  state = " + PlayerState.getStatusString(getState()) + " mbSufaceReady=" + mbSufaceReady);
					}
					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "restoreLastPlay getClipType = " + playerState.getClipType());
					}
					
					// Created lazily here because this method is the first path that reaches
					// checkAndPrepareMetaData.
					if(mPrepareMetaDataSemaphore == null) {
						mPrepareMetaDataSemaphore = new Semaphore(1, true);
					}
					if(isReadyToRestore(playerState)) {	
						// Drops any other queued restore, so the source is started only once from
						// this point.
						MessageFactory.removeMessage(35, mUIHandler);
						mViewContainer.setVisibility(View.VISIBLE);
						mPlayerHandler.setStartPlaybackTime(System.currentTimeMillis());
						MessageFactory.sendMessageWithBoolean(6, mbDisableAutoDLNA, mPlayerHandler);
						MessageFactory.sendMessageWithBoolean(19, false, mUIHandler);

						if (mControllerHelper != null && !playerState.isStreaming()) {
							mControllerHelper.updateSeekBar(903, 0);
						}
						
						if (!playerState.isStreaming()) {
							checkAndPrepareMetaData();
						}
					} else {
						LOG.D("HtcVideoFgm", "restoreLastPlay ,action wait");
						// Metadata is prepared on the player thread, so local clips start it early
						// instead of waiting for the surface.
						if(!mbSufaceReady && !playerState.isStreaming()) { //meta data prepare tread can't be block by prepare action.
							LOG.D("HtcVideoFgm", "[restoreLastPlay] Try to prepare metaData before sufaceReady.");
							checkAndPrepareMetaData();
						}

						final int retryCount = nRetryCount + 1;
						if(mViewContainerChangedListener != null) {
							// Runs on the next onSurfaceCreated. The queue is drained only up to
							// its size at that moment, so a retry that queues itself again waits
							// for the following surface instead of looping.
							mSurfaceListener.postOnSurfaceCreated(new Runnable() {
								@Override
								public void run() {
                                    restoreLastPlay(retryCount);
								}
							});							
						}
					}
				}
			} else {
				LOG.D("HtcVideoFgm", "restoreLastPlay failed, no mPlayerHandler");
			}
		}
	}

	/**
	 * A source can start when a surface exists or its clip type is 0, and its state is 0, 2, 4 or
	 * 6. Any other state keeps restoreLastPlay waiting.
	 */
	private boolean isReadyToRestore(PlayerState playerState) {
		boolean flag = false;
		if(playerState != null) {
			int state = playerState.getState();
			if ((mbSufaceReady || playerState.getClipType() == 0)
              && (state == 0
	                || state == 6
	                || state == 2
	                || state == 4)) {
					flag = true;
			}
		}
		return flag;
	}

	/**
	 * Permit handling works as follows. A failed tryAcquire means a job is already queued, so the
	 * call returns. After acquiring, every early return releases the permit in finally. A queued
	 * job releases it in its own finally. Ready metadata releases it at once.
	 */
	private void checkAndPrepareMetaData(){
		LOG.D("HtcVideoFgm", "checkAndPrepareTitle()");
		boolean bHolding = false;
		try {
			if(mPrepareMetaDataSemaphore != null && !mPrepareMetaDataSemaphore.tryAcquire()) {
				LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since thread is running.");
				return;
			}
			bHolding = mPrepareMetaDataSemaphore != null;
			final PlayerState playerState = getPlayerState();
			if(playerState == null) {
				return;
			}
			final IMetaData metaData = playerState.getMetaData();
			if(metaData == null) {
				return;
			}
			if(!metaData.isReady()) { // prepare meta data on the player thread if it is not ready
				
				LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since metaData not ready. put in the queue");
		        postToPlayerHandler(new Runnable() {
					@Override
					public void run() {
						try {
						PlayerState playerState = getPlayerState();
						if(playerState != null) {
							IMetaData metaData = playerState.getMetaData();
							if(metaData !=null && !metaData.isReady()) {
								LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] : run");
								metaData.prepare();
							}
						}
						} finally {
							if(mPrepareMetaDataSemaphore != null) {
								mPrepareMetaDataSemaphore.release();
							}
						}
					}
		        	
		        }, "meta");
		        // postToPlayerHandler drops the job when there is no handler. In that case
		        // bHolding stays true, and the outer finally releases the permit the job would
		        // have released.
		        bHolding = mPlayerHandler == null;
			} else {
				LOG.D("HtcVideoFgm", "[checkAndPrepareTitle] do nothing since metaData is ready.");
				if(mPrepareMetaDataSemaphore != null) {
					mPrepareMetaDataSemaphore.release();
					bHolding = false;
				}
			}
		} catch(Exception e){
			LOG.I("HtcVideoFgm", e);
		}finally{
			if(bHolding && mPrepareMetaDataSemaphore != null) {
				mPrepareMetaDataSemaphore.release();
			}
		}
	}

	/**
	 * Message 36 with true asks the app to clean the frame buffer before the controller appears. A
	 * local clip without a surface also requests its title again.
	 */
	private void checkAndshowController() {
		LOG.D("HtcVideoFgm", "checkAndshowController");
		MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
		PlayerState playerState = getPlayerState();
	    if (playerState != null) {
	        if (playerState.isStreaming() == false && mbSufaceReady == false) {
	        	LOG.D("HtcVideoFgm", "[checkAndshowController] try to show title");
	        	MessageFactory.sendMessage(30, mUIHandler);
	        }
	    }
		if (mControllerHelper != null) {
			mControllerHelper.show();
		}		
	}

	private void checkAndhideController() {
		LOG.D("HtcVideoFgm", "checkAndhideController");
		if (mControllerHelper != null) {
			if (mControllerHelper.isShowing()) {
				final PlayerState playerState = getPlayerState();
				// A stream in a state below 2 uses simpleHide rather than hide.
				if (playerState != null && playerState.isStreaming() && playerState.getState() < 2) {
					mControllerHelper.simpleHide();
				} else {
					mControllerHelper.hide();
				}
				mControllerHelper.dismissSeekBarPopWindow();
			}
		}
	}

	/**
	 * Video size comes from the state first, then from the last stored size for this stream URI,
	 * then from ready metadata. Without any of these, the method returns false and leaves the
	 * layout alone. Mode 0 fits inside the container, mode 1 fills it and crops, and mode 2 uses
	 * the raw size. Any other mode leaves the surface at 0 x 0.
	 */
	private boolean setVideoSizeByMode(final int nMode) {
		LOG.D("HtcVideoFgm", "setVideoSizeByMode");
		final PlayerState state = getPlayerState();
		if (state == null) {
			return false;
		}
		if (mSurfaceContainer == null) {
			return false;
		}
		
		int nNewHeight = 0;
		int nNewWidth = 0;
		final int mViewWidth = mSurfaceContainer.getWidth();
		final int mViewHeight = mSurfaceContainer.getHeight();

		double mVideoWidth = 0;
		double mVideoHeight = 0;
		double mlastSurfaceWidth = 0;
		double mlastSurfaceHeight = 0;

		final Uri uri = state.getUri();
		if(uri != null) {
			if(state.isStreaming()) {
				mlastSurfaceWidth = PreferenceHelper.readLastStreamSizeFromSharePref(getCallerActivity(), uri.toString(), true);
				mlastSurfaceHeight = PreferenceHelper.readLastStreamSizeFromSharePref(getCallerActivity(), uri.toString(), false);
			}
		}
		if (state != null && state.getVideoWidth() > 0 && state.getVideoHeight() > 0) {
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "setVideoSizeByMode :video exists , get VideoWidth = " + state.getVideoWidth() + " , VideoHeight = " + state.getVideoHeight());
			}
			mVideoWidth = state.getVideoWidth();
			mVideoHeight = state.getVideoHeight();
			mSurfaceView.setViewSize((int) mVideoWidth, (int) mVideoHeight);
		} else if(state != null && state.isStreaming() && mlastSurfaceWidth > 0 && mlastSurfaceHeight > 0){
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "setVideoSizeByMode : use latest surface , set VideoWidth = " + mlastSurfaceWidth + " , VideoHeight = " + mlastSurfaceHeight);
			}
			mVideoWidth = mlastSurfaceWidth;
			mVideoHeight = mlastSurfaceHeight;
			mSurfaceView.setViewSize((int) mVideoWidth, (int) mVideoHeight);
		} else if (state != null
		        && state.isStreaming() == false
		        && state.getMetaData() != null
		        && state.getMetaData().isReady() == true) {
			final int width = state.getMetaData().getVideoWidth();
			final int height = state.getMetaData().getVideoHeight();
			if (width <= 0 || height <= 0) {
				return false;
			}
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "setVideoSizeByMode :use meta, get VideoWidth = " + width + " , VideoHeight = " + height);
			}
			mVideoWidth = width;
			mVideoHeight = height;
			mSurfaceView.setViewSize((int) mVideoWidth, (int) mVideoHeight);
		} else {
			LOG.D("HtcVideoFgm","setVideoSizeByMode : no video exists or video dimension is not acceptable");
			return false;
		}

		// Worked numbers for a 1920 x 1080 container and 640 x 480 video (aspect 1.333): mode 0
		// gives 1440 x 1080, mode 1 gives 1920 x 1440, and mode 2 gives 640 x 480.
		final double aspect = mVideoWidth / mVideoHeight;
		switch (nMode) {
			// best fit
			case 0:
				if (mViewHeight * aspect <= mViewWidth) {
					nNewHeight = mViewHeight;
					nNewWidth = (int) (mViewHeight * aspect);
				} else {
					nNewWidth = mViewWidth;
					nNewHeight = (int) (mViewWidth / aspect);
				}
				break;
			// full screen
			case 1:
				if (mViewHeight * aspect >= mViewWidth) {
					nNewHeight = mViewHeight;
					nNewWidth = (int) (mViewHeight * aspect);
				} else {
					nNewWidth = mViewWidth;
					nNewHeight = (int) (mViewWidth / aspect);
				}
				break;
			// original size
			case 2:
				nNewHeight = (int) mVideoHeight;
				nNewWidth = (int) mVideoWidth;
				break;
			default:
				break;
		}
		
		final ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
		lp.width = nNewWidth;
		lp.height = nNewHeight;
		
		if (mTextContainer != null) {
			mTextContainer.setViewSize(nNewWidth, nNewHeight);
		}

		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "setVideoSizeByMode after " + "lp(" + lp.width + "," + lp.height + "), " + "view("
			        + mViewWidth + "," + mViewHeight + ")," + "video(" + mVideoWidth + "," + mVideoHeight + ")" + " mode="
			        + nMode);
		}

		// Margins are set only on an axis where the surface is larger than the container, and are
		// then negative so the surface stays centred. In mode 1 above, the height difference of
		// -360 gives a top of -180 and a bottom of -180. An odd difference such as -361 gives -180
		// and -181, because integer division truncates toward zero. An axis that fits gets zero
		// margins.
		if (lp instanceof RelativeLayout.LayoutParams) {
			final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lp;
			
			final int wMergin = mViewWidth - nNewWidth;
			final int hMergin = mViewHeight - nNewHeight;
			
			final int leftMargin = wMergin / 2;
			final int rightMargin = wMergin - leftMargin;

			final int topMargin = hMergin / 2;
			final int bottomMargin = hMergin - topMargin;
			
			if (mViewWidth < nNewWidth) {
				param.leftMargin = leftMargin;
				param.rightMargin = rightMargin;
			} else {
				param.leftMargin = 0;
				param.rightMargin = 0;
			}

			if (mViewHeight < nNewHeight) {
				param.topMargin = topMargin;
				param.bottomMargin = bottomMargin;
			} else {
				param.topMargin = 0;
				param.bottomMargin = 0;
			}
		}

		mSurfaceView.invalidate();
		mSurfaceContainer.requestLayout();
	
		// Subtitle placement values. In mode 0 above, the scale is 1440 / 640 = 2.25, the left
		// margin is (1920 - 1440) / 2 = 240, and the top margin is 0.
		if (mVideoWidth > 0) {
			mScaleOfWidth = ((float) nNewWidth / (float) mVideoWidth);
			mCCTopMargin = (mViewHeight - nNewHeight) / 2;
			mCCLeftMargin = (mViewWidth - nNewWidth) / 2;
		}

		return true;
	}

	/**
	 * Restarts position polling, shows the pause center button (502) and schedules it to hide a
	 * second later.
	 */
	private void ui_mediaplayer_play() {
		MessageFactory.removeMessage(17, mUIHandler);
		MessageFactory.sendMessageWithBoolean(17, true, mUIHandler);
		MessageFactory.removeMessage(12, mUIHandler);
		MessageFactory.sendMessage(12, mUIHandler);
		if (mbSubtitleParseCompleted) {
			MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
		}
		updateBeatsIndicator();
		showCenterButtonInternal(502);
		hideCenterButtonDelay();
	}

	private void ui_mediaplayer_pause() {
		MessageFactory.removeMessage(17, mUIHandler);
		MessageFactory.sendMessageWithBoolean(17, false, mUIHandler);
		MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
		// stop updating the position bar in pause state
		MessageFactory.removeMessage(12, mUIHandler);
		updateBeatsIndicator();
		// Polling has stopped, so the seek bar stays still while paused; the center button shows
		// play (501).
		showCenterButtonInternal(501);
	}

	/**
	 * Local clips get fast-speed mode when the player reports function 2 or the content is DRM.
	 * Streams get it only when they are seekable and marked DMP; a stream failing that test leaves
	 * the flag unchanged.
	 */
	private void onPrepared_check_HighSpeedMode() {
		final PlayerState state = getPlayerState();
		if (state != null) {
			if (!state.isStreaming()) {
				if (mPlayerHandler != null) {
					if (mPlayerHandler.checkVideoSupportFunction(2) || state.isPlayReadyDRMContent()) {
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video");
						mbIsSupportHighSpeedMode = true;
					} else {
						LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Not support high speed mode video");
						mbIsSupportHighSpeedMode = false;
					}
				}
			} else if (state.isStreaming() && state.isSeekable() && mbIsDMP) {
				LOG.D("HtcVideoFgm", "[onPrepared_check_HighSpeedMode] Support high speed mode video for dmp");
				mbIsSupportHighSpeedMode = true;
			}
		}
	}

	private void onPrepard_check_Trim_Support() {
	}

	/**
	 * Frame capture is allowed only for local, non-DRM, non-DMP clips that have a ready metadata
	 * path and for which mPlayerHandler.isHTCDevice() is true. The result also gates the camera
	 * key in onhandleKeyEvent.
	 */
	private void onPrepared_setup_capture() {
		mbIsCameraEnable = false;

		final PlayerState playerstate = getPlayerState();
		if (playerstate != null) {
			if (playerstate.isStreaming() || playerstate.isPlayReadyDRMContent() || mbIsDMP) {
				mbIsCameraEnable = false;
			} else {
				if (mPlayerHandler != null && mPlayerHandler.isHTCDevice()) {
					String videoPath = null;
					final IMetaData metaData = playerstate.getMetaData();
					if (metaData != null && metaData.isReady()) {
						videoPath = metaData.getPath();
					}

					if (videoPath != null) {
						mbIsCameraEnable = true;
					}
				}
			}
		}
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "[onPrepared_setup_capture] isCameraEnable = " + mbIsCameraEnable);
		}
		invokeControllerFunction(2, mbIsCameraEnable);
	}

	/**
	 * Runs when the player reports media code 4. The steps run in order: cancel the preparing
	 * timeout, request the title, reset the speed, choose a start position, optionally start
	 * playback, then re-enable the controls. readLastPosition runs even for start-over, which
	 * consumes any pending mResumePosition.
	 */
	private void ui_mediaplayer_prepared() {
		MessageFactory.removeMessage(28, mUIHandler);

		MessageFactory.sendMessage(30, mUIHandler); // add title from meta data 
		
		if (mbInstantPlay) {
			setVideoSpeed(0, true);
		} else {
			setVideoSpeed(0, false);
		}
		final PlayerState playerstate = getPlayerState();

		final int lastPosition = readLastPosition();
		if (mbIsVideoStartOver) {
			if(LOG.isDebug()){
				LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] Set video start over");
			}
			// restart video at the beginning
			seekTo(0);
			saveCurrentPosition(0);
		}
		else {
			boolean isStreaming = playerstate != null && playerstate.isStreaming();
			if (lastPosition > 0) {

				// When setDataSource already sent the position as the x-htc-streamingseekto
				// header, seeking again is skipped.
				if(!canSeekBeforePrepared(playerstate)) {
					seekTo(lastPosition);
				} else {
					if(LOG.isDebug()){
						LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] skip seekto due to canSeekBeforePrepared()");
					}
				}
			} else if(lastPosition == 0 && !isStreaming) {
				if(LOG.isDebug()){
					LOG.D("HtcVideoFgm", "[ui_mediaplayer_prepared] Local playback from begin");
				}
				seekTo(0);
			}
		}

		if (mbInstantPlay) {
			MessageFactory.sendMessage(1, mPlayerHandler);
		}

		if (mIsDefaultController && playerstate != null) {
			boolean isSeekBarEnable = true;
			boolean isDurationEnable = true;
			boolean isPlayBtnEnable = true;

			if (!playerstate.isSeekable()) {
				isSeekBarEnable = false;
			}
			if (playerstate.isLiveStreaming()) {
				isDurationEnable = false;
			}
			if (playerstate.isSupportPause()) {
				LOG.I("HtcVideoFgm", "isSupportPause true");
			} else {
				LOG.I("HtcVideoFgm", "isSupportPause false");
				isPlayBtnEnable = false;
			}

			// Don't enable play button and seek bar before buffering completes
			if (mPlayerHandler != null && !mPlayerHandler.isBuffering()) {
				if (isSeekBarEnable) {
					MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
				}

				if (isPlayBtnEnable) {
					MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
				} else {
					MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
				}
			}

			MessageFactory.sendMessageWithBoolean(37, isDurationEnable, mUIHandler); // to enable or hide duration text when prepare
			MessageFactory.sendMessageWithIntBoolean(21, 605, true, mUIHandler);

            onPrepared_check_HighSpeedMode();

	        if (!playerstate.isStreaming()) {
	        	onPrepard_check_Trim_Support();
				onPrepared_setup_capture();
            }
			// Message 14 publishes the duration, message 26 with true sets up the slow-motion
			// controls, and message 38 reports the clip type to the app.
			MessageFactory.sendMessage(14, mUIHandler);
			MessageFactory.sendMessageWithBoolean(26, true, mUIHandler);
			MessageFactory.sendMessage(38, mUIHandler);
			refreshCenterBtn("onPrepared");
		}
		MessageFactory.sendMessageWithIntBoolean(21, 605, true, mUIHandler);
	}

	/**
	 * The state becomes 6 and position 0 is stored, so the next start of this clip begins at the
	 * start. The seek bar moves to the player's final position only when that position is
	 * positive.
	 */
	private void ui_mediaplayer_completion() {
		MessageFactory.removeMessage(12, mUIHandler);
		final PlayerState playerState = getPlayerState();
		if (playerState != null) {
			playerState.updateState(6);
		}
		saveCurrentPosition(0);
		setVideoSpeed(0, false);
		if (mPlayerHandler != null && mControllerHelper != null) {
			final int pos = mPlayerHandler.getCurrentPosition();
			if (pos > 0) {
				mControllerHelper.updateSeekBar(902, pos);
			}
		}
		refreshCenterBtn("onCompletion");
		updateBeatsIndicator();
	}

	/**
	 * Stops the timeout and polling and sends message 5 to the player. The app still receives the
	 * error through callbackApp in case 15.
	 */
	private void ui_mediaplayer_error() {
		MessageFactory.removeMessage(28, mUIHandler);
		MessageFactory.removeMessage(12, mUIHandler);
	
		MessageFactory.sendMessage(5, mPlayerHandler);
	}

	/**
	 * For streams, polling restarts 500 ms later. For local clips, a rewind (speed -1 or -2) that
	 * reaches below 500 ms returns to speed 0, playing in state 2 and paused in state 4. Example:
	 * rewinding at -2 to position 300 in state 2 resumes normal playback.
	 */
	private void ui_mediaplayer_seek_completion(final Bundle bundle) {
		final PlayerState playerstate = getPlayerState();
		if(playerstate != null) {		
			if (mIsDefaultController) {
				final int playspeed = playerstate.getVideoSpeed();
				final int pos = bundle.getInt("int2");
				final int state = playerstate.getState();
				if(state == 1) {
					if (mControllerHelper != null) {
						mControllerHelper.updateSeekBar(902, pos);
					}
				}
				if (playerstate.isStreaming()) {
					MessageFactory.removeMessage(12, mUIHandler);
					MessageFactory.sendMessageDelay(12, mUIHandler, 500);
				} else if (pos < 500 && (playspeed == -1 || playspeed == -2)) {
					if (state == 2) {
						setVideoSpeed(0, true);
					} else if (state == 4) {
						setVideoSpeed(0, false);
					}
				}
			}
		}
	}

	/**
	 * Only streams are handled. Clip type 0 shows the audio icon in place of the surface. Codes
	 * 701 and 702 are MediaPlayer's buffering start and end: start grays play and seek and arms a
	 * 60 s timeout; end re-enables what the stream allows, restarts polling and cancels the
	 * timeout.
	 */
	private void ui_mediaplayer_info(final Bundle bundle) {
		final PlayerState state = getPlayerState();
		if (state != null && state.isStreaming()) {
			
			if(state.getClipType() == 0) {
				MessageFactory.sendMessageWithBoolean(19, true, mUIHandler);
				if(mSurfaceView != null) {
					mSurfaceView.setVisibility(View.INVISIBLE);
				}
			}

			if (bundle != null) {
				final int what = bundle.getInt("int2");
				switch (what) {
					// Disable footer controller when start buffering
				case 701:
					MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
					MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
					MessageFactory.sendMessageDelay(28, mUIHandler, 60 * 1000);
					break;
					// Enable footer controller depends on buffering situation when buffering end
				case 702:
					if (state.getState() == 2 && state.isSeekable()) {
						MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
					}
					if (state.isSupportPause()) {
						MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
					}
					if (!mUIHandler.hasMessages(12)) {
						MessageFactory.sendMessageDelay(12, mUIHandler, 500);
					}
					if (mUIHandler.hasMessages(28)) {
						MessageFactory.removeMessage(28, mUIHandler);
					}
					break;

					case 802:
					final Bitmap bitmap = state.getAlbumArt();
					if(bitmap != null && mAudioIconView != null){
						mAudioIconView.setIconBitmap(bitmap);
					}
					break;

					// Code 1504 publishes the duration and enables play, seek and the duration
					// text.
					case 1504:
						MessageFactory.sendMessage(14, mUIHandler);
						MessageFactory.sendMessageWithBoolean(37, true, mUIHandler); // to show duration text
						MessageFactory.sendMessageWithIntBoolean(21, 601, true, mUIHandler);
						MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * The position is saved before removePlayerState, so it is keyed by the clip being closed. The
	 * removal then makes the next queued source current.
	 */
	private void ui_mediaplayer_close() {
		MessageFactory.removeMessage(12, mUIHandler);
		saveCurrentPosition();
		mbIsCameraEnable = false;
		mbIsVideoStartOver = false;
		mbSeekBeforePrepared = false;
		removePlayerState();
		updateBeatsIndicator();
		if (mControllerHelper != null) {
			mControllerHelper.updateSpeedButtonIcon(0, false);
		}
	}

	private void ui_mediaplayer_audiofocus(final Bundle bundle) {
		if (bundle != null) {
			final int focusChange = bundle.getInt("int2");
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus : " + focusChange);
			}
			// Both temporary and permanent focus loss pause a playing (state 2) clip, or stop it
			// when the clip cannot pause.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				if (isMirrorOn()) {
					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus failed : mirror on");
					}
				} else {
					final PlayerState playerState = getPlayerState();
					if (playerState == null) {
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "ui_mediaplayer_audiofocus failed : no playerstate");
						}
					} else if (playerState.getState() == 2) {
						if (playerState.isSupportPause()) {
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

	/**
	 * Creates the thread only once. An existing surface holder is handed over because
	 * onSurfaceCreated only passes the holder to a handler that already exists.
	 */
	private void createActionHandleThread() {
		LOG.D("HtcVideoFgm", "CreateActionHandleThread");
		if (mPlayerThread == null) {
			mPlayerThread = new HandlerThread("PlayerThread");
			mPlayerThread.start();
			mPlayerHandler = new PlayerHandler(this, mPlayerThread.getLooper(), mUIHandler);
			mPlayerHandler.setHeadsetStateChangeListener(mHeadsetStateChangeListener);
			mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
			if(mSurfaceHolder != null) {
				mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
			}
		}
	}

	/**
	 * Message 19 is sent before the references are dropped. mPlayerHandler then stays null until
	 * createActionHandleThread runs again.
	 */
	private void destroyActionHandleThread() {
		LOG.D("HtcVideoFgm", "destroyActionHandleThread");
		MessageFactory.sendMessage(19, mPlayerHandler);
		mPlayerThread = null;
		mPlayerHandler = null;
	}

	/**
	 * The app receives the media code stored under "int" together with the whole message bundle.
	 */
	private void callbackApp(final Message msg) {
		if (mEventListener != null) {
			final Bundle bundle = msg.getData();
			final int code = bundle.getInt("int");
			mEventListener.onEvent(code, bundle);
		}
	}

	/**
	 * Sets a URI and its headers as the data source of this Fragment.
	 * 
	 * @param uri
	 *            The designated video's URI which the Fragment will set.
	 * @param headers
	 *            The headers sent with the request.
	 */
	@Override
	public void setDataSource(final Uri uri, final HashMap<String, String> headers) {
		// do not need to reset fd due to empty uri
		if (uri != null) {
			// Per-clip settings are reset when the URI differs from the last one or a descriptor
			// was kept. Setting the same URI again keeps them, including the saved positions.
			if ((mFgmKeepUri != null && !mFgmKeepUri.equals(uri)) || mFgmKeepFD != null) {
				resetFragmentParameter();
			}
			mFgmKeepUri = uri;
			mFgmKeepFD = null;
			if (LOG.isDebug()) {
				LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() " + uri);
			}
			// Each call adds a new PlayerState. It becomes current at once only when the list is
			// empty; otherwise it becomes current after the present state closes.
			PlayerState newPlayerState = new PlayerState(getCallerActivity(), uri, headers);
			if(newPlayerState != null) {
				if (mPlayerStateListener != null) {
					newPlayerState.setListener(mPlayerStateListener);
				}
				addPlayerState(newPlayerState);
				// For RTSP streams allowed to seek before preparing, the last position travels as
				// a request header instead of a later seekTo. For example, a saved 42000 adds
				// x-htc-streamingseekto with the value 42000.
				if(canSeekBeforePrepared(newPlayerState)) {
					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() canSeekBeforePrepared: true");
					}
					// Start RTSP streaming with position to resume
					int lastPosition = readLastPosition();
					if(lastPosition >= 0){
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "IHtcPlayerAPI::setDataSource() x-htc-streamingseekto: " + lastPosition);
						}
						newPlayerState.addHeaderItem("x-htc-streamingseekto", Integer.toString(lastPosition));
					}
				}
				_setDataSource(newPlayerState);
			}
		}
	}

	/**
	 * Controls are grayed until prepare. Streams arm the 60 s preparing timeout (message 28) and
	 * turn function 10 off. Local clips show the loading cursor after 1 s and turn function 10 on
	 * unless the clip is DRM or DMP. Message 35 with retry count 0 then runs restoreLastPlay on
	 * the UI thread.
	 */
	private void _setDataSource(PlayerState playerState) {
		MessageFactory.sendMessageWithIntBoolean(21, 601, false, mUIHandler);
		MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
		MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);

		if (playerState.isStreaming()) {
			MessageFactory.sendMessageDelay(28, mUIHandler, 60 * 1000);
			invokeControllerFunction(10, false);
		} else {
			try {
				final String str = getResources().getString(R.string.common_string_loading);
				showWaitingCursorDelayed(str, 1000);
			} catch (Exception e) {
				LOG.W("HtcVideoFgm", e);
			}

			if (!playerState.isPlayReadyDRMContent() && !mbIsDMP) {
				invokeControllerFunction(10, true);
			}
		}
		MessageFactory.sendMessageWithInt(35, 0, mUIHandler);
	}

	/**
	 * Clears the subtitle and capture flags and both stored positions, zeroes the three seek-bar
	 * values, and sets the controller functions to their defaults before prepare. Force-disabled
	 * IDs stay off because the changes go through invokeControllerFunction.
	 */
	private void resetFragmentParameter() {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "[resetFragmentParameter][Start]");
		}
		mIsSubtitleInitial = false;
		mbSubtitleParseCompleted = false;
		mbIsCameraEnable = false;
		mResumePosition = HtcVideoFgm.this.NOT_INITIALIZE;
		mPausedPlaybackPosition = HtcVideoFgm.this.NOT_INITIALIZE;

		if (mControllerHelper != null) {
			mControllerHelper.updateSeekBar(901, 0);
			mControllerHelper.updateSeekBar(902, 0);
			mControllerHelper.updateSeekBar(903, 0);
			mControllerHelper.updateSpeedButtonIcon(0, false);
		}
		// These functions will re-set later 
		invokeControllerFunction(2, false);
		invokeControllerFunction(5, false);
		invokeControllerFunction(11, false);
		invokeControllerFunction(10, false);
		invokeControllerFunction(1, false);
		invokeControllerFunction(4, false);
		invokeControllerFunction(1004, false);
		invokeControllerFunction(1002, true);
		if(LOG.isDebug()){
			LOG.D("HtcVideoFgm", "[resetFragmentParameter][End]");
		}
	}

	/**
	 * Reports the playback state of the current video.
	 * 
	 * @return The state of playback, or 0 when there is no video.
	 */
	@Override
	public int getState() {
		final PlayerState playerState = getPlayerState();
		return playerState != null ? playerState.getState() : 0;
	}

	/**
	 * Return the current playing position.
	 * 
	 * @return The current position of the movie, or -1 when there is no video.
	 */
	@Override
	public int getCurrentPosition() {
		final PlayerState playerState = getPlayerState();
		return playerState != null ? playerState.getCurrentPosition() : -1;
	}

	/**
	 * Returns the duration of this movie.
	 * 
	 * @return The duration of the movie, or -1 when there is no video.
	 */
	@Override
	public int getDuration() {
		final PlayerState playerState = getPlayerState();
		return playerState != null ? playerState.getDuration() : -1;
	}

	/**
	 * Captures the current frame image.
	 * 
	 * @return The expected capture frame image.
	 */
	@Override
	public Bitmap captureFrame() {
		return mPlayerHandler != null ? mPlayerHandler.captureFrame() : null;
	}

	/**
	 * Seeks to specified time position.
	 * 
	 * @param nPos
	 *            The seek time position in milliseconds.
	 */
	@Override
	public void seekTo(final int nPos) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "IHtcPlayerAPI::seekTo()" + nPos);
		}
		// Without a player thread, the target is parked in mResumePosition, and readLastPosition
		// applies it at the next prepare.
		if (mPlayerHandler == null) {
			mResumePosition = nPos;
		} else {
			// Only the newest seek stays queued: pending seeks (message 7) are dropped, and the
			// seek bar's 903 value jumps to the target at once.
			if (mPlayerHandler.hasMessages(7)) {
				mPlayerHandler.removeMessages(7);
			}
			
			getPlayerState();
			if(mControllerHelper != null) {
				mControllerHelper.updateSeekBar(903, nPos);
			}

			MessageFactory.sendMessageWithInt(7, nPos, mPlayerHandler);
		}
	}

	/**
	 * Keeps index 0, drops every later entry, then appends, so the list never holds more than two.
	 * [A] plus B gives [A, B], and adding C then gives [A, C].
	 */
	private void addPlayerState(PlayerState newState) {
		if (newState != null) {
			if (mPlayerStates != null) {
				int size = mPlayerStates.size();
				if (LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "addPlayerState size=" + size);
				}
				while (size > 1) {
					final PlayerState state = mPlayerStates.get(1);
					mPlayerStates.remove(state);
					size = mPlayerStates.size();
				}
				mPlayerStates.add(newState);
			} else {
				LOG.D("HtcVideoFgm", "addPlayerState failed mPlayerStates is null");
			}
		}
	}

	protected PlayerState getPlayerState() {
		if (mPlayerStates != null) {
			final int size = mPlayerStates.size();
			if (size > 0) {
				return mPlayerStates.get(0);
			} else {
				LOG.D("HtcVideoFgm", "getPlayerState failed size is zero");
			}
		} else {
			LOG.D("HtcVideoFgm", "getPlayerState failed mPlayerStates is null");
		}
		return null;
	}

	/**
	 * Returns the most recently added player state.
	 */
	protected PlayerState getPlayerStateFromEnd() {
		if (mPlayerStates != null) {
			final int size = mPlayerStates.size();
			if (size > 0) {
				return mPlayerStates.get(size - 1);
			} else {
				LOG.D("HtcVideoFgm", "getPlayerStateFromEnd failed size is zero");
			}
		} else {
			LOG.D("HtcVideoFgm", "getPlayerStateFromEnd failed mPlayerStates is null");
		}
		return null;
	}

	/**
	 * Removes index 0 and detaches its listener, so the closed state no longer posts metadata
	 * callbacks to this fragment.
	 */
	protected PlayerState removePlayerState() {
		PlayerState ret = null;
		if (mPlayerStates != null) {
			final PlayerState state = getPlayerState();
			if (state != null) {
				ret = state;
				mPlayerStates.remove(state);
				final int size = mPlayerStates.size();
				state.setListener(null);
				if (LOG.isDebug()) {
					LOG.I("HtcVideoFgm", "removePlayerState size=" + size);
				}
			} else {
				LOG.D("HtcVideoFgm", "removePlayerState failed ,size is zero");
			}
		} else {
			LOG.D("HtcVideoFgm", "removePlayerState failed mPlayerStates is null");
		}
		return ret;
	}

	/**
	 * Returns null only when neither the stored activity nor getActivity() is available.
	 */
	Activity getCallerActivity() {
		Activity activity;
		if (mActivity != null) {
			activity = mActivity;
		} else {
			activity = getActivity();
		}
		if (activity == null) {
			LOG.D("HtcVideoFgm", "[getCallerActivity] Activity is not available");
		}
		return activity;
	}

	/**
	 * Stops current playback and releases related resources.
	 */
	@Override
	public void stop() {
		LOG.D("HtcVideoFgm", "IHtcPlayerAPI::stop()");
		// The stored position is reset to 0, so the clip next starts from the beginning.
		// mPausedPlaybackPosition is left unchanged.
		MessageFactory.sendMessage(3, mPlayerHandler);
		MessageFactory.sendMessage(5, mPlayerHandler);
		saveCurrentPosition(0);
	}

	/**
	 * Pauses current playback if it is playing.
	 */
	public void pause() {
		LOG.D("HtcVideoFgm", "IHtcPlayerAPI::pause()");
		// stop updating the play position
		MessageFactory.removeMessage(12, mUIHandler);
		MessageFactory.sendMessage(2, mPlayerHandler);
		final PlayerState playerState = getPlayerState();
		// For streams, the seek bar is grayed while paused; play() re-enables it when the stream
		// is seekable.
		if (playerState != null && playerState.isStreaming()) {
			MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
		}
	}

	/**
	 * Starts or resumes playback if it is not playing.
	 */
	public void play() {
		LOG.D("HtcVideoFgm", "IHtcPlayerAPI::play()");
		MessageFactory.sendMessage(1, mPlayerHandler);
		final PlayerState playerState = getPlayerState();
		// Enabling 603 still goes through UIHandler case 21, which keeps the seek bar gray for DMP
		// without byte seek and for streams that cannot seek now.
		if (playerState != null && playerState.isSeekable()) {
			MessageFactory.sendMessageWithIntBoolean(21, 603, true, mUIHandler);
		}
	}

	/**
	 * Sets an event listener to HtcVideoFgm to receive various events.
	 * 
	 * @param listener
	 *            The listener instance that will receive the events.
	 */
	@Override
	public void setOnEventListener(final IHtcPlayerAPI.OnEventListener listener) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "setOnEventListener()" + listener);
		}
		mEventListener = listener;
	}

	/**
	 * Sets a property identified by a tag.
	 * 
	 * @param nTagId
	 *            Tag to represent the property to be set.
	 * @param bundle
	 *            The values of the property.
	 * @return true if the property was handled and the call reports success, false otherwise.
	 */
	@Override
	public boolean setProperty(final String nTagId, final Bundle bundle) {
		// Returns early for a null or empty tag. The handled tags return different results:
		// several return true directly, TAG_FORCE_DISABLE_SEEKBAR returns false, and the tags
		// after it store their value and end with ret still false.
		boolean ret = false;
		if (nTagId == null || "".equals(nTagId)) {
			return ret;
		}
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "setProperty()" + nTagId);
		}
		if ("TAG_ADJUST_VOLUME".equals(nTagId)) {
			final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Direction 0 is AudioManager.ADJUST_SAME, so the call only shows the volume panel
			// without changing the level.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
			ret = true;
		} else if ("TAG_DISPLAY_MODE".equals(nTagId)) {
			final int mode = bundle.getInt("TAG_DISPLAY_MODE");
			// Values other than 0, 1 and 2 are ignored, though the call still returns true.
			if (mode == 0 || mode == 1 || mode == 2) {
				mDisplayMode = mode;
				MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
			}
			ret = true;
		} else if("TAG_DMP".equals(nTagId)){ // DLNA DMP may not support byte seek.
			// Marks the source as DMP and records byte-seek support. Without byte seek, the seek
			// bar is grayed now, and case 21 keeps it gray later. A null bundle returns false.
			if(bundle != null){
				mbIsDMP = true;
			        mbIsSupportByteSeek = bundle.getBoolean("TAG_DMP");
			        if(LOG.isDebug()){
			            LOG.D("HtcVideoFgm","TAG_DMP Is Support Byte Seek:" + mbIsSupportByteSeek);	
			        }
			        
			        if(!mbIsSupportByteSeek){
			            MessageFactory.sendMessageWithIntBoolean(21, 603, false, mUIHandler);
			        }
			        
				invokeControllerFunction(1004,true);
				return true;
			}
		} else if ("TAG_SHOWME".equals(nTagId)) {
			if (bundle != null) {
				mbIsShowMe = true;
				mSubtitleNameForShowMe = bundle.getString("TAG_SHOWME");
				if (LOG.isDebug()) {
					LOG.D("HtcVideoFgm", "Is ShowMe case and use indicate subtitle file name:" + mSubtitleNameForShowMe);
				}
				return true;
			}
		} else if ("TAG_UPDATE_SECONDARY_PROGRESS".equals(nTagId)) {
			// Only positive values are forwarded, as message 34, to the seek bar's 903 value.
			final int percentge = bundle.getInt("TAG_UPDATE_SECONDARY_PROGRESS", -1);
			if (percentge > 0 ) {
				MessageFactory.sendMessageWithInt(34, percentge, mUIHandler);
			}
			return true;
		} else if ("TAG_INSTANT_PLAY".equals(nTagId)) {
			// Read in ui_mediaplayer_prepared, so it must be set before the clip is prepared to
			// take effect.
			mbInstantPlay = bundle.getBoolean("TAG_INSTANT_PLAY", true);
			return true;
		}else if("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION".equals(nTagId)) {
			if (bundle != null) {
				final int funcId = bundle.getInt("TAG_FORCE_DISABLE_CONTROLLER_FUNCTION", -1);
				if (funcId != -1) {
					forceDisableControllerFunction(funcId);
				}
			}
			return true;
		}
		else if("TAG_DISABLE_AUTO_DLNA".equals(nTagId)){
			if (bundle != null) {
				mbDisableAutoDLNA = bundle.getBoolean("TAG_DISABLE_AUTO_DLNA", false);
			}
			return true;
		}
		else if("TAG_SET_DEFAULT_ENHANCER_AS_HTC51".equals(nTagId)){
			mDefaultHtcEnhancer = 2;
			if(mPlayerHandler != null){
				mPlayerHandler.setDefaultHtcEnhancer(mDefaultHtcEnhancer);
			}
			return true;
		}
		else if("TAG_SET_DEFAULT_SUBTITLE_SHOW".equals(nTagId)){
			return true;
		}
		else if ("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION".equals(nTagId)){
			if (bundle != null) {
				mbIsClosedCaption = bundle.getBoolean("TAG_CHANGE_SUBTITLE_AS_CLOSE_CAPTION", false);
				if ( mbIsClosedCaption && mControllerHelper != null ) {
					mControllerHelper.setMoreMenuItemText(1, R.string.menu_closed_caption);
				}
			}
			return true;
		}
		else if("TAG_FORCE_DISABLE_SEEKBAR".equals(nTagId)) {
			// Marks the current state as not seekable. ui_mediaplayer_prepared and play() then
			// leave the seek bar disabled, and case 21 blocks enabling it for streams.
			PlayerState playerstate = getPlayerState();
			if (playerstate != null) {
				playerstate.setNotSeekable();
			}
			return false;
		}
		else if ("TAG_VIDEO_START_OVER".equals(nTagId)) {
			if (bundle != null) {
				mbIsVideoStartOver = bundle.getBoolean("TAG_VIDEO_START_OVER", false);
				if (LOG.isDebug()) {
					LOG.D("HtcVideoFgm", "Set VIDEO_START_OVER:" + mbIsVideoStartOver);
				}
			}
		}
		else if ("TAG_STAGEFRIGHT_TIMETEXT".equals(nTagId)) {
		    if (bundle != null) {
		        mbUseGoogleSubtitle = bundle.getBoolean("TAG_STAGEFRIGHT_TIMETEXT", false);
            if (LOG.isDebug()) {
                LOG.D("HtcVideoFgm", "Set TAG_STAGEFRIGHT_TIMETEXT:" + mbUseGoogleSubtitle);
            }
		    }
		}
		else if ("TAG_PARENTAL_SETTING".equals(nTagId)) {
			if (bundle != null) {
				final String sCountry = bundle.getString("parental_country");
				final int nLevel = bundle.getInt("parental_setting", 0);
				if (LOG.isDebug()) {
					LOG.D("HtcVideoFgm", "Set TAG_PARENTAL_SETTING (" + sCountry + "," + nLevel + ")");
				}
				PlayerState playerstate = getPlayerState();
				if(playerstate != null) {				
					playerstate.setParental(sCountry, nLevel);
				}
			}
		}
		else if ("TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT".equals(nTagId)) {
			if (bundle != null) {
				boolean bDisableScreenShot = bundle.getBoolean("TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT", false);
				if (LOG.isDebug()) {
					LOG.D("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT: " + bDisableScreenShot);
				}
				if (mSurfaceView != null) {
					mSurfaceView.setSecure(bDisableScreenShot);
				}
				else {
					LOG.W("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, mSurfaceView is NULL!");
				}
			}
			else {
				LOG.W("HtcVideoFgm", "Set TAG_DISABLE_SURFACE_VIEW_SCREEN_SHOT FAILS, Bundle is NULL!");
			}
		}
		else if ("TAG_INTERCEPT_MOTION_EVENT".equals(nTagId))
		{
			if(bundle != null)
			{
				mbInterceptMotionEvent = bundle.getBoolean("TAG_INTERCEPT_MOTION_EVENT", false);
				LOG.I("HtcVideoFgm", "Set TAG_INTERCEPT_MOTION_EVENT " + mbInterceptMotionEvent);
			}
		}
		else if ("TAG_PLAYLIST_MODE".equals(nTagId))
		{
			if(bundle != null)
			{
				mbEnablePlayListMode = bundle.getBoolean("TAG_PLAYLIST_MODE", false);
				if(LOG.isDebug()){
		            LOG.D("HtcVideoFgm","Set HtcPlayerUtil.TAG_PLAYLIST_MODE: " + mbEnablePlayListMode);
		        }
				invokeControllerFunction(1003, mbEnablePlayListMode);
			}
		}
		else if ("TAG_RTSP_SEEK_BEFORE_PREPARED".equals(nTagId))
		{
			if(bundle != null)
			{
			    mbSeekBeforePrepared = bundle.getBoolean("TAG_RTSP_SEEK_BEFORE_PREPARED", false);
				if(LOG.isDebug()){
		            LOG.D("HtcVideoFgm","Set HtcPlayerUtil.TAG_RTSP_SEEK_BEFORE_PREPARED: " + mbSeekBeforePrepared);
		        }
			}
		}
		else if("TAG_CAPTURE_NO_SAVE".equals(nTagId)){
		    if(bundle != null)
            {
                boolean noSave = bundle.getBoolean("TAG_CAPTURE_NO_SAVE", false);
                mbSaveBitmap = !noSave;
                if(LOG.isDebug()){
                    LOG.D("HtcVideoFgm","Set HtcPlayerUtil.TAG_CAPTURE_NO_SAVE: " + noSave);
                }
            }
		}
		return ret;
	}
	
	/**
	 * VIDEO_ONLY turns function 1002 off, AUDIO_ONLY grays out control 605, and NORMAL changes
	 * nothing.
	 */
	private void disableFunctionByMediaType(MediaType mediaType) {
		switch (mediaType) {
		case VIDEO_ONLY:
			invokeControllerFunction(1002, false);
			break;
		case AUDIO_ONLY:
			MessageFactory.sendMessageWithIntBoolean(21, 605, false, mUIHandler);
			break;
		default:
			break;
		}
	}

	/**
	 * The mark is stored before the function is turned off, so any later enable request for this
	 * ID is also sent as false.
	 */
	private void forceDisableControllerFunction(int funcId) {
		LOG.I("HtcVideoFgm", "[forceDisableControllerFunction], funcId = " + funcId);
		if (mForceDisableFunctionTable != null) {
			mForceDisableFunctionTable.put(funcId, true);
			invokeControllerFunction(funcId, false);
		}
	}

	/**
	 * All controller enable and disable requests pass through here. A force-disabled ID is sent as
	 * false whatever isEnable says.
	 */
	private void invokeControllerFunction(int functionId,boolean isEnable) {
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "[invokeControllerFunction], functionId = " + functionId + ", isEnable = " + isEnable);
		}
		boolean isForceClose = false;
		if (mForceDisableFunctionTable != null) {
			isForceClose = mForceDisableFunctionTable.get(functionId);
		}
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "[invokeControllerFunction], isForceClose = " + isForceClose);
		}

		if(mControllerHelper != null){
			if (isForceClose) {
				mControllerHelper.invokeFunction(functionId,false);
			} else {
				mControllerHelper.invokeFunction(functionId,isEnable);
			}			
		}
	}

	/**
	 * Gets the value of a given property.
	 * 
	 * @param nTagId
	 *            Tag to represent the property to be got. 
	 * @return The Bundle contains the property values.
	 */
	@Override
	public Bundle getProperty(final String nTagId) {
		// Unknown tags return an empty bundle. TAG_VIDEO_SPEED also returns an empty bundle when
		// there is no state.
		final Bundle bundle = new Bundle();
		if (nTagId != null || !"".equals(nTagId)) {
			if ("TAG_VIDEO_SPEED".equals(nTagId)) {
				final PlayerState playerState = getPlayerState();
				if (playerState != null) {
					final int videospeed = playerState.getVideoSpeed();
					bundle.putInt("TAG_VIDEO_SPEED", videospeed);
				}
			}
			else if("TAG_DISPLAY_MODE".equals(nTagId)){
				bundle.putInt("TAG_DISPLAY_MODE", mDisplayMode);
			}
			else if(!"TAG_SET_DEFAULT_SUBTITLE_SHOW".equals(nTagId) && "TAG_PLAYLIST_MODE".equals(nTagId)){
				bundle.putBoolean("isSupport", true);
				bundle.putBoolean("TAG_PLAYLIST_MODE", mbEnablePlayListMode);
			}
		}
		return bundle;
	}

	/**
	 * Sets the wanted MediaController style.
	 * 
	 * @param nMode
	 *            601 for the controller without level, 602 for the controller with level.
	 */
	@Override
	public void setControllerMode(final int nMode) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "setControllerMode()" + nMode);
		}
		// Only 601 and 602 switch the controller. The center button is refreshed for any value,
		// since refreshCenterBtn depends on the controller type.
		if(nMode == 601 || nMode== 602){
		    if(mControllerHelper != null){
		        mControllerHelper.setControllerType(nMode);
		    }
		}
		refreshCenterBtn("setControllerMode");
	}

	@Override
	public void showWaitingCursor(final String str) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "showWaitingCursor()" + str);
		}
		showWaitingCursorDelayed(str, 0);
	}

	private void showWaitingCursorDelayed(String str, int delayed) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "showWaitingCursor()" + str);
		}
		//Disable the center button display first, show waiting cursor first.
		hideCenterButtonInternal();
		final Message message = new Message();
		message.what = 16;
		final Bundle bundle = new Bundle();
		bundle.putString("str", str);
		bundle.putBoolean("boolean", true);
		message.setData(bundle);
		if (mUIHandler != null) {
			mUIHandler.sendMessageDelayed(message, delayed);
		}
	}

	@Override
	public void hideWaitingCursor() {
		LOG.D("HtcVideoFgm", "hideWaitingCursor()");
		// A delayed show still in the queue is removed before the hide is sent, so it cannot
		// reappear afterwards.
		MessageFactory.removeMessage(16, mUIHandler);
		MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);
	}

	private void showCenterButtonInternal(final int type) {
		if (LOG.isDebug()) {
			LOG.D("HtcVideoFgm", "showCenterButtonInternal() type =" + type);
		}
		int controllerType = -1;
		if (mControllerHelper != null) {
			controllerType = mControllerHelper.getControllerType();
		}
		// With the default controller, the center button is used only for controller type 601.
		// Types 501 and 502 are the only ones accepted, and any pending center message is
		// replaced.
		if (mIsDefaultController && controllerType != 601) {
			return;
		}

		if (type == 501 || type == 502) {

			MessageFactory.removeMessage(20, mUIHandler);
			MessageFactory.sendMessageWithIntBoolean(20, type, true, mUIHandler);
		}
	}

	private void hideCenterButtonInternal() {
		LOG.D("HtcVideoFgm", "hideCenterButtonInternal()");
		
		MessageFactory.removeMessage(20, mUIHandler);
		MessageFactory.sendMessageWithBoolean(20, false, mUIHandler);
	}

	private void hideCenterButtonDelay() {
		LOG.D("HtcVideoFgm", "hideCenterButtonDelay()");
		
		// Hides the center button a second after ui_mediaplayer_play shows it.
		MessageFactory.sendMessageWithBooleanDelay(20, false, mUIHandler, 1000);
	}

	@Override
	public void showController() {
		LOG.D("HtcVideoFgm", "showController()");
		checkAndshowController();
	}

	@Override
	public void hideController() {
		LOG.D("HtcVideoFgm", "hideController()");
		checkAndhideController();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "[onActivityResult] requestCode =" + requestCode + ",resultCode=" + resultCode);
		}
		// Request code 1 with a non-empty DMR extra is passed to the app as event 21 through
		// message 33.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				final String dmr = data.getStringExtra("DMR");
				final String serverID = data.getStringExtra("DLNA_SERVER");
				LOG.I("HtcVideoFgm", "[onActivityResult] dmr =" + dmr);
				LOG.I("HtcVideoFgm", "[onActivityResult] serverID =" + serverID);

				if (dmr != null && dmr.length() > 0) {
					MessageFactory.sendMessageWithString(33, dmr, mUIHandler);
				}
			}
		}
	}

	/**
	 * Returns the more button view of the controller.
	 * 
	 * @return The more button view, or null when the controller is not created.
	 */
	@Override
	public ActionBarItemView getMoreButtonView() {
		ActionBarItemView ret = null;
		if (mControllerHelper != null) {
			ret = mControllerHelper.getMoreButton();
		}
		return ret;
	}

	private void showShareDialog() {
	}

	private void onMoreMenuItemSelected(final int menuID, final boolean bToggleState) {
		switch (menuID) {
		case 0:
			// Menu 0 cycles the display mode from 0 to 1 to 2 and back to 0, with a toast naming
			// the new mode. Subtitles are pinned to the container bottom only in mode 1, and
			// message 11 then resizes the surface.
			if (mDisplayMode == 0) {
				mDisplayMode = 1;
				sendToast(getCallerActivity(), R.string.video_toast_full_screen);
			} else if (mDisplayMode == 1) {
				mDisplayMode = 2;
				sendToast(getCallerActivity(), R.string.video_toast_original_size);
			} else if (mDisplayMode == 2) {
				mDisplayMode = 0;
				sendToast(getCallerActivity(), R.string.st_best_fit);
			}

			if (mTextContainer != null) {
				final RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mTextContainer.getLayoutParams();

				if (mDisplayMode == 1) {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}

				mTextContainer.setLayoutParams(layoutParams);
			}

			MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
			break;
		case 10:
			showShareDialog();
			break;		
		default:
			break;
		}
	}

	private void sendToast(Context context, String message) {
		if (message != null && context != null) {
			if (mToast == null) {
				mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				mToast.setText(message);
				mToast.show();
			}
		}
	}

	private void sendToast(Context context, int message) {
		if (message != 0 && context != null) {
			if (mToast == null) {
				mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				mToast.show();
			} else {
				mToast.setText(message);
				mToast.show();
			}
		}
	}

	private synchronized void clickPlayButton() {
		// Synchronized, and ignored while the seek bar is being dragged. Streams and local clips
		// follow different rules.
		if (!mIsSeekbarDraging) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				if (playerState.isStreaming()) {
					clickStreamPlayButton();
				} else {
					clickLocalPlayButton();
				}
			} else {
				LOG.I("HtcVideoFgm", "clickPlayButton failed no state");
			}
		}
	}

	/**
	 * Ignored while buffering. In state 2: a fast speed returns to normal and plays, a stream that
	 * cannot pause is stopped, and anything else pauses. In states 1, 4 and 6: protocol 4 restarts
	 * through restoreLastPlay, a position at or past the duration sends message 10 to the player,
	 * and otherwise the clip plays.
	 */
	private void clickStreamPlayButton() {
		if (mPlayerHandler != null) {
			if (mPlayerHandler.isBuffering()) {
				LOG.I("HtcVideoFgm", "clickStreamPlayButton failed, because streaming is buffering.");
			} else {
				final PlayerState playerState = getPlayerState();
				if (playerState != null) {
					if (getState() == 2) {
						final int videospeed = playerState.getVideoSpeed();
						if (videospeed != 0) {
							setVideoSpeed(0, true);
							play();
						} else if (!playerState.isSupportPause()) {
							stop();
						} else {
							pause();
						}
					} else if (getState() == 4 || getState() == 1 || getState() == 6) {
						final int duration = playerState.getDuration();
						if (playerState.getProtocol() == 4) {
							restoreLastPlay();
						} else if (duration > 0 && getCurrentPosition() >= duration) {
							// clear finished position
							MessageFactory.sendMessage(10, mPlayerHandler);
						} else {
							play();
						}
					}
				}
			}
		} else {
			LOG.I("HtcVideoFgm", "clickStreamPlayButton failed no mPlayerHandler");
		}
	}

	private void clickLocalPlayButton() {
		if (mPlayerHandler != null) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				// In state 2, a fast speed returns to normal instead of pausing, so a second press
				// is needed to pause. States 1, 4 and 6 play.
				if (getState() == 2) {
					
					final int videospeed = playerState.getVideoSpeed();
					if (videospeed != 0) {
						setVideoSpeed(0, true);
					} else {
						pause();
					}
				} else if (getState() == 4 ||
							getState() == 1 || 
							getState() == 6) {
					play();
				}
			}
		} else {
			LOG.I("HtcVideoFgm", "clickLocalPlayButton failed no mPlayerHandler");
		}
	}

	private synchronized void clickStopButton() {
		if (mPlayerHandler != null) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				// Disables position saving on the state first, so saveCurrentPosition() at the
				// later close stores 0 rather than the current point.
				playerState.disableSavePosition();
				if (getState() == 2) {
					final int videospeed = playerState.getVideoSpeed();
					if (videospeed != 0) {
						setVideoSpeed(0, true);
					}					
					stop();
				} else if (getState() == 4 || 
							getState() == 1 || 
							getState() == 6) {
					stop();
				}
			}
		} else {
			LOG.I("HtcVideoFgm", "clickLocalPlayButton failed no mPlayerHandler");
		}
	}

	/**
	 * Requires fast-speed support, the default controller and controller type 602. In state 2,
	 * speeds -2, -1 and 0 become 1, and speeds 1 and 2 become 2. In other states, the clip steps
	 * forward and the position is refreshed while the speed stays the same. setVideoSpeed then
	 * applies the speed.
	 */
	private void clickFFButton() {
		boolean isFullType = false;
		if (mControllerHelper == null) {
			isFullType = false;
		} else {
			final int cType = mControllerHelper.getControllerType();
			if (cType == 602) {
				isFullType = true;
			}
		}
		if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				int playspeed = playerState.getVideoSpeed();
				final int state = playerState.getState();

				if (mPlayerHandler != null) {
					if (state == 2) {
						switch (playspeed) {
							case -2:
							case -1:
							case 0:
								playspeed = 1;
								break;
							case 1:
							case 2:
								playspeed = 2;
								break;
							default:
								break;
						}
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "[clickFFButton] Fast Forward: " + playspeed);
						}
					} else {
						try {
							mPlayerHandler.stepForward();
							MessageFactory.sendMessageWithBoolean(12, true, mUIHandler);
							LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward");
						} catch (Exception ex) {
							ex.printStackTrace();
							LOG.D("HtcVideoFgm", "[clickFFButton] Step Forward fail");
						}
					}
					setVideoSpeed(playspeed, mPlayerHandler.isPlaying());
				}
								
				MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
				MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
				MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
			} else {
				LOG.I("HtcVideoFgm", "clickFFButton failed no state");
			}
		} else {
			LOG.I("HtcVideoFgm", "clickFFButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
			LOG.I("HtcVideoFgm", "clickFFButton failed mIsDefaultController = " + mIsDefaultController);
			LOG.I("HtcVideoFgm", "clickFFButton failed isFullType = " + isFullType);
			LOG.I("HtcVideoFgm", "clickFFButton failed mbIsDMP = " + mbIsDMP);
		}
	}

	/**
	 * Mirrors clickFFButton. In state 2, speeds -2 and -1 become -2, and speeds 0, 1 and 2 become
	 * -1. Other states step backward instead.
	 */
	private void clickRRButton() {
		boolean isFullType = false;
		if (mControllerHelper == null) {
			isFullType = false;
		} else {
			final int cType = mControllerHelper.getControllerType();
			if (cType == 602) {
				isFullType = true;
			}
		}
		if (mbIsSupportHighSpeedMode && mIsDefaultController && isFullType) {
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				int playspeed = playerState.getVideoSpeed();
				final int state = playerState.getState();

				if (mPlayerHandler != null) {
					if (state == 2) {
						switch (playspeed) {
							case -2:
							case -1:
								playspeed = -2;
								break;
							case 0:
							case 1:
							case 2:
								playspeed = -1;
								break;
							default:
								break;
						}
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "[clickRRButton] Fast Backward: " + playspeed);
						}
					} else {
						try {
							mPlayerHandler.stepBackward();
							MessageFactory.sendMessageWithBoolean(12, true, mUIHandler);
							LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward");
						} catch (Exception ex) {
							ex.printStackTrace();
							LOG.D("HtcVideoFgm", "[clickRRButton] Step Backward fail");
						}
					}
					setVideoSpeed(playspeed, mPlayerHandler.isPlaying());
				}
				MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
				MessageFactory.sendMessageWithBoolean(22, false, mUIHandler);
				MessageFactory.sendMessageWithBoolean(22, true, mUIHandler);
			} else {
				LOG.I("HtcVideoFgm", "clickRRButton failed no state");
			}
		} else {
			LOG.I("HtcVideoFgm", "clickRRButton failed mbIsSupportHighSpeedMode = " + mbIsSupportHighSpeedMode);
			LOG.I("HtcVideoFgm", "clickRRButton failed mIsDefaultController = " + mIsDefaultController);
			LOG.I("HtcVideoFgm", "clickRRButton failed isFullType = " + isFullType);
			LOG.I("HtcVideoFgm", "clickRRButton failed mbIsDMP = " + mbIsDMP);
		}
	}

	private void clickNextButton() {
		if (mEventListener != null) {
			Bundle bundle = new Bundle();
			mEventListener.onEvent(31, bundle);
		}
	}

	private void clickPreviousButton() {
		if (mEventListener != null) {
			Bundle bundle = new Bundle();
			mEventListener.onEvent(32, bundle);
		}
	}

	private void clickCameraButton() {
		final PlayerState playerState = getPlayerState();
		if (playerState != null) {
			IMetaData meta = playerState.getMetaData();
			if (meta != null) {
				String title = meta.getTitle();
				String path = meta.getPath();
				if (mControllerHelper != null && title != null && path != null) {
					mControllerHelper.CaptionFrame(HtcVideoFgm.this, title, path, mCaptionFrameComplete, mbSaveBitmap);
					return;
				} else {
					LOG.W("HtcVideoFgm", "clickCameraButton failed , mControllerHelper = " + mControllerHelper);
					LOG.W("HtcVideoFgm", "clickCameraButton failed , title = " + title);
					LOG.W("HtcVideoFgm", "clickCameraButton failed , path = " + path);
				}
			} else {
				LOG.W("HtcVideoFgm", "clickCameraButton failed , no meta");
			}
		} else {
			LOG.W("HtcVideoFgm", "clickCameraButton failed , no playerState");
		}
		sendToast(getCallerActivity(),R.string.capture_failure);
	}

	private void setVideoSpeed(int playspeed, boolean isPlaying) {		
		LOG.W("HtcVideoFgm", "setVideoSpeed(" + playspeed + ")");
		// Does nothing without a state, a player handler or fast-speed support, so calls from
		// prepare and completion only matter for clips that support it. Otherwise the speed goes
		// to the player and the state, the play icon is refreshed, and the app receives event 25
		// with KEY_INT_VIDEO_SPEED.
		final PlayerState playerState = getPlayerState();
		if (playerState == null) {
			LOG.I("HtcVideoFgm", "setVideoSpeed failed no state");
		} else if (mPlayerHandler == null) {
			LOG.I("HtcVideoFgm", "setVideoSpeed failed ,no mPlayerHandler");
		} else if(!mbIsSupportHighSpeedMode){
			LOG.I("HtcVideoFgm", "setVideoSpeed failed ,mbIsSupportHighSpeedMode == false");			
		} else {
			mPlayerHandler.setPlayerMode(playspeed);
			// Update video speed state
			playerState.setVideoSpeed(playspeed);
			MessageFactory.removeMessage(17, mUIHandler);
			MessageFactory.sendMessageWithBoolean(17, isPlaying, mUIHandler);
			if (mEventListener != null) {
				final Bundle b = new Bundle();
				b.putInt("KEY_INT_VIDEO_SPEED", playspeed);
				mEventListener.onEvent(25, b);
			}
		}
	}
	
	// set slow motion state 
	private void clickSlowMotionButton() {
		// Asks the player to change the slow-motion speed. Message 26 with false then updates the
		// button from the player's new speed.
		if (mPlayerHandler != null && mControllerHelper != null) {
			mPlayerHandler.setSlowMotionSpeed();
			MessageFactory.sendMessageWithBoolean(26, false, mUIHandler);
		}
	}

	private void refreshCenterBtn(String caller) {
		// Uses the same controller gate as showCenterButtonInternal. State 1 shows play only when
		// instant play is off, state 2 keeps what is shown, states 4 and 6 show play, and other
		// states hide the button.
		int state = getState();
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "refreshCenterBtn(), caller = " + caller + ",state = " + state);
		}
		int controllerType = -1;
		if (mControllerHelper != null) {
			controllerType = mControllerHelper.getControllerType();
		}
		if (mIsDefaultController && controllerType != 601) {
			hideCenterButtonInternal();
		} else {
			switch (state) {
				case 1:
					if(!mbInstantPlay){
						showCenterButtonInternal(501);
					}
					break;
				case 2:
					break;
				case 4:
				case 6:
					showCenterButtonInternal(501);
					break;
				default:
					hideCenterButtonInternal();
					break;
			}
		}
	}

	// Update beats indicator icon
	private void updateBeatsIndicator() {
		// Skipped when either Constants sound flag is set. Otherwise the indicator counts as
		// supported only while playing (state 2) in an enhancer-capable state, and only when the
		// global effect equals Constant.GLOBAL_EFFECT_BEATS or bass boost is not "DISABLE" with
		// logo support. Any exception counts as unsupported. The result travels as UIHandler
		// message 15 with code 22, and callbackApp forwards it to the app.
		LOG.I("HtcVideoFgm", "updateBeatsIndicator");
		if (Constants.isSupportBoomSound() || Constants.isSupportHarmanSound()) {
			LOG.I("HtcVideoFgm", "[updateBeatsIndicator], Constants.isSupportBoomSound() or isSupportHarmanSound() is true");
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("int", 22);
		boolean isSupport = false;
		try {
			SoundEffectHelperEx soundeffect = null;
			if (mPlayerHandler != null) {
				soundeffect = mPlayerHandler.getSoundEffectHelper();
			}
			int beatEffect = Constant.GLOBAL_EFFECT_BEATS;
			boolean isBeatsNow = soundeffect != null && soundeffect.getGlobeSoundEffect() == beatEffect;
			boolean isSrs = soundeffect != null && !soundeffect.getBassBoostState().equals("DISABLE");
			boolean isPlaying = getState() == 2;
			boolean isStateSupportSoundEnhancer = soundeffect != null && SoundEffectHelperEx.isStateSupportSoundEnhancer(soundeffect.getCurrentState());
			isSupport = ((isBeatsNow || (isSrs && SoundEffectHelperEx.isSupportDTSLogo())) && isPlaying && isStateSupportSoundEnhancer);
			if (isSupport) {
				if (isBeatsNow) {
					bundle.putInt("beats_indicator_resource", UIHelper.getResourceId(getActivity(), "com.htc.videowidget.res", "drawable", "icon_btn_beats_red_dark"));
				} else if (isSrs) {
					bundle.putInt("beats_indicator_resource", UIHelper.getResourceId(getActivity(), "com.htc.videowidget.res", "drawable", "icon_btn_dts"));
				} else {
					isSupport = false;
				}
			}
		} catch (final Exception ex) {
			isSupport = false;
		}

		bundle.putBoolean("beats_indicator_is_support", isSupport);
		Message msg = new Message();
		msg.what = 15;
		msg.setData(bundle);
		if (mUIHandler != null) {
			mUIHandler.sendMessage(msg);
		}
	}

	private boolean isFragmentFullScreen(){
		return true;
	
	}
	private void setVideoSizeByModeAndCheckFunction(int nMode){
		// isFragmentFullScreen returns true, so the else branch applies. The first more-menu item
		// is relabelled with the mode the next press selects (mode 0 shows full screen, 1 original
		// size, 2 best fit), and then the surface is resized.
		if(mControllerHelper != null){
			if(isFragmentFullScreen() == false) {
				invokeControllerFunction(0,false);
				setVideoSizeByMode(0);
			}
			else{
				if (nMode == 0) {
					if (mControllerHelper != null) {
						mControllerHelper.setMoreMenuItemText(0, R.string.video_toast_full_screen);
					}
				} else if (nMode == 1) {
					if (mControllerHelper != null) {
						mControllerHelper.setMoreMenuItemText(0, R.string.video_toast_original_size);
					}
				} else if (nMode == 2) {
					if (mControllerHelper != null) {
						mControllerHelper.setMoreMenuItemText(0, R.string.st_best_fit);
					}
				}
				invokeControllerFunction(0,true);			
				setVideoSizeByMode(nMode);
			}
		}
	}

	private void postToPlayerHandler(Runnable job, String description) {
		// Jobs are dropped when there is no player handler.
		if (mPlayerHandler != null) {
			mPlayerHandler.post(job);
		}
	}

	private void postToBackGround(Runnable job, String description) {
		ThreadHelper.postToBackGround(job, description);
	}

	/**
	 * Runs every UI-side action as a numbered message, whether it comes from this fragment or from
	 * PlayerHandler. Several cases post themselves again: 12 every 500 ms for the position, 30 for
	 * up to ten title attempts, and 32 every second while the more-button bubble is open.
	 */
	private class UIHandler extends Handler {

		private HtcVideoFgm mFragment = null;
		/**
		 * Counts the title attempts made by case 30; it is reset once a title is found or the
		 * limit is reached.
		 */
		private int iMetaRetryCount = 0;

		public UIHandler(HtcVideoFgm fragment) {
			mFragment = fragment;
		}

		@Override
		public void handleMessage(final Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 11:
				if (msg.getData() != null) {
					final int nMode = msg.getData().getInt("int");
				
					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "UIHandler::handleMessage() UI_ACTION_SETVIDEOSIZE displayMode " + nMode);
					}

					setVideoSizeByModeAndCheckFunction(nMode);
				}
				break;
			// Reads the player's position only when no seek is in progress and the player thread
			// is idle, so the UI thread never waits on a busy player; otherwise the update is
			// skipped. Polling continues every 500 ms until the state or handler is gone or
			// message 12 is removed.
			case 12:
				{
					final PlayerState state = getPlayerState();
					if (mPlayerHandler != null && state != null) {
						boolean isSeeking = state.isSeeking();
						if(!isSeeking && mPlayerHandler.isIdle()){ //ignore when seeking
							int pos = mPlayerHandler.getCurrentPosition();
							// A position of 0 or less is not stored in the state, but the seek bar
							// still shows it.
							if(pos > 0) {
								state.setCurrentPosition(pos);
							}
							if(mControllerHelper != null) {
								mControllerHelper.updateSeekBar(902, pos);
							}				
						}else {
							if(!mPlayerHandler.isIdle()) {
								LOG.D("HtcVideoFgm", "GETPOSITION: can't get current position to avoid ANR");
							}
						}
						
						if(!hasMessages(12)){
							MessageFactory.sendMessageDelay(12, mUIHandler, 500);
						}
					}
					break;
				}
			case 14:
				{
					final PlayerState playerState = getPlayerState();
					if (playerState != null) {
						final int duration = playerState.getDuration();
						if (mControllerHelper != null) {
							mControllerHelper.updateSeekBar(901, duration);
						}
					}
					break;
				}
			// Media updates from the player. Each code runs its UI step, and then the whole bundle
			// goes to the app via callbackApp. Codes 29, 33 and 36 break out early and are not
			// forwarded.
			case 15:
				{
					final Bundle bundle = msg.getData();
					final int code = bundle.getInt("int");
					if (code == 10) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PLAY");
						ui_mediaplayer_play();
					} else if (code == 11) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PAUSE");
						ui_mediaplayer_pause();
					} else if (code == 13) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_CLOSE");
						ui_mediaplayer_close();
					} else if (code == 0) {
						// Code 0 carries a percentage, which case 18 turns into secondary progress
						// for the default controller.
						if (mIsDefaultController) {
							final int percentage = bundle.getInt("int2");
							MessageFactory.sendMessageWithInt(18, percentage, mUIHandler);
						}
					} else if (code == 2) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_ERROR");
						ui_mediaplayer_error();
					} else if (code == 6) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_VIDEO_SIZE");
						final PlayerState playerState = getPlayerState();
						if (playerState != null) {
							MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
							final Uri uri = playerState.getUri();
							if (playerState.isStreaming() && mSurfaceView != null && uri != null) {
								PreferenceHelper.writeLastStreamSizeFromSharePref(getCallerActivity(), mSurfaceView.getWidth(), mSurfaceView.getHeight(), playerState.getClipType(), uri.toString());
							}
						}
					} else if (code == 4) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_PREPAREDE");
						ui_mediaplayer_prepared();
					} else if (code == 1) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_COMPLETION");
						ui_mediaplayer_completion();
					} else if (code == 5) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_SEEK_COMPLETION");
						ui_mediaplayer_seek_completion(bundle);
					} else if (code == 3) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_INFO");
						ui_mediaplayer_info(bundle);
					} else if (code == 22) {
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_UPDATE_BEATS_INDICATOR");
						}
					} else if (code == 28) {
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_AUDIO_FOCUS_CHANGE");
						}
						ui_mediaplayer_audiofocus(bundle);
					} else if (code == 29) {
						LOG.D("HtcVideoFgm", "EVENT_QUIT_THREAD_FINISHED");
						break;
					} else if (code == 33) {
						LOG.D("HtcVideoFgm", "EVENT_INTERNAL_SUBTITLE");
						break;
					} else if (code == 34) {
						final int pos = bundle.getInt("int2");
						LOG.D("HtcVideoFgm", "DLNA MEDIAUPDATE: EVENT_SEEK_STEP() pos = " + pos);
						if (mControllerHelper != null) {
							mControllerHelper.updateSeekBar(902, pos);
						}
					} else if (code == 35) {
						LOG.D("HtcVideoFgm", "MEDIAUPDATE: EVENT_SEEK_STEP_END");
						setVideoSpeed(0, true);
					} else if (code == 36) {
						LOG.D("HtcVideoFgm", "EVENT_INTERNAL_WEBVTT");
						break;
					} else {
						if (LOG.isDebug()) {
							LOG.D("HtcVideoFgm", "MEDIAUPDATE: code=" + code);
						}
					}
					callbackApp(msg);
					break;
				}
			case 16:
				if (msg.getData() != null) {
					final boolean flag = msg.getData().getBoolean("boolean", false);
					String str = msg.getData().getString("str");

					// The progress view is inflated the first time a cursor is shown. A hide
					// request before that does nothing.
					if (mProgressView == null && flag) {
						initProgressView(mViewContainer);
					}

					if (LOG.isDebug()) {
						LOG.D("HtcVideoFgm", "UI_ACTION_WAITINGCURSOR: " + flag);
					}

					if (mProgressView != null) {
						if (flag) {
							MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
							LOG.I("HtcVideoFgm", "showProgressView");
							// In all-caps locales the text is upper-cased.
							if (HtcResUtil.isInAllCapsLocale(getCallerActivity()) == true) {
								mProgressText.setText(str.toUpperCase());
							} else {
								mProgressText.setText(str);
							}
							mProgressView.setVisibility(View.VISIBLE);
							mProgressView.requestLayout();
						} else {
							LOG.I("HtcVideoFgm", "hideProgressView");
							mProgressView.setVisibility(View.GONE);
							// After hiding, message 36 with false and delay 100 may let the window
							// background be hidden, and the play button returns in states 1, 4 and
							// 6.
							MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
							if (getState() == 4 || getState() == 1 || getState() == 6) {
								refreshCenterBtn("hideProgressView");
							}
						}
					}
				}
				break;

			case 17:
				// Ignore during seeking
				if (mIsSeekbarDraging) {
					LOG.W("HtcVideoFgm", "ignore UI_ACTION_PLAY_BTN, because seeking");
				} else {
					if (msg.getData() != null) {
						boolean isPlaying = msg.getData().getBoolean("boolean");
						if (mControllerHelper != null) {
							mControllerHelper.setPlayButtonIcon(isPlaying);
						}

						final PlayerState playerState = getPlayerState();
						// The speed icon is updated only when fast-speed mode is supported.
						if (playerState != null && mbIsSupportHighSpeedMode) {
							final int playspeed = playerState.getVideoSpeed();
							mControllerHelper.updateSpeedButtonIcon(playspeed, isPlaying);
						}
					}
				}
				break;

			// Turns a buffering percentage into a secondary seek-bar value. Protocol 3 scales the
			// duration: 120000 ms at 40 percent gives (120000 / 100) * 40 = 48000. Protocol 2 adds
			// 40 ms per percent to the current position: 10000 at 50 gives 12000. Other protocols
			// are ignored.
			case 18:
				{
					final PlayerState playerState1 = getPlayerState();
					if (playerState1 != null && playerState1.isStreaming() && msg.getData() != null) {
						int percent = msg.getData().getInt("int");
						if (playerState1.getProtocol() == 3){
							int pos = getCurrentPosition();
							if(pos >= 0){						
								int dur = playerState1.getDuration();		
								pos = (dur / 100) * percent;							
								if(mControllerHelper != null){
									mControllerHelper.updateSeekBar(903, pos);
								}
							}
						}else if (playerState1.getProtocol() == 2){
							int pos = getCurrentPosition();
							if(pos >= 0){
							    pos = pos + (percent * 40);
							    if(mControllerHelper != null){
									mControllerHelper.updateSeekBar(903, pos);
							    }
							}
						}
					}
					break;
				}

			case 19:
				{
					boolean isShow = false;
					if (msg.getData() != null) {
						isShow = msg.getData().getBoolean("boolean");
					}
					if(mSurfaceView != null && mSurfaceContainer != null) {
						final PlayerState playerState1 = getPlayerState();
						// For clip type 0, the surface collapses to 0 x 0 and the audio icon shows
						// the album art instead; the icon is created inside the container on first
						// use.
						if(playerState1 != null && playerState1.getClipType() == 0 && isShow) {
							LOG.I("HtcVideoFgm", "showAudioIconView");
							if(mAudioIconView == null){
								mAudioIconView = AudioIcon.create(getCallerActivity(), mSurfaceContainer);
							}
							final Bitmap bitmap = playerState1.getAlbumArt();
							if(bitmap != null){
								mAudioIconView.setIconBitmap(bitmap);
							}

							RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
							params.height = 0;
							params.width = 0;
							mSurfaceView.setLayoutParams(params);

							if(mAudioIconView != null){
								mAudioIconView.setVisibility(View.VISIBLE);
								mAudioIconView.requestLayout();
							}
						} else{
							LOG.I("HtcVideoFgm", "hindAudioIconView ");
							if(mAudioIconView != null){
								mAudioIconView.setVisibility(View.GONE);
							}
						}
					}
					break;
				}
			case 20:
				{
					final Bundle bundle1 = msg.getData();
					if (bundle1 != null) {
						boolean show = bundle1.getBoolean("boolean", false);
						if (show) {
							if (mBtnCenter == null) {
								if(mSurfaceContainer != null) {
									mBtnCenter = CenterButton.create(getCallerActivity(), mSurfaceContainer);
									if (mBtnCenter != null) {
										mBtnCenter.setOnClickListener(mCenterOnClickListener);
									}
								}
							}
							if (mBtnCenter != null) {
								// don't display center button when waiting cursor is showing
								if (mProgressView != null && mProgressView.getVisibility() == View.VISIBLE) {
									LOG.D("HtcVideoFgm", "ignore, because waiting cursor is showing");
									mBtnCenter.hide();
									break;
								}
								final int type = bundle1.getInt("int", -1);
								Drawable btn = null;
								Resources resource = HtcPlayerUtil.getResource(getCallerActivity());
								if (resource != null) {
									// 501 shows the play drawable and 502 the pause drawable.
									// Other types leave btn null, so nothing is shown.
									if (type == 501) {
										btn = resource.getDrawable(R.drawable.common_media_play);
									} else if (type == 502) {
										btn = UIHelper.getResourceDrawable(getActivity(), "com.htc.videowidget.res",
												"drawable", "common_media_pause");
									}
									if (LOG.isDebug()) {
										LOG.D("HtcVideoFgm", "[UI_ACTION_CENTER_BUTTON] show center button, type = " + type);
									}
									if (btn != null) {
										MessageFactory.sendMessageWithBoolean(36, true, mUIHandler);
										mBtnCenter.setBackground(btn);
										mBtnCenter.show();
										mBtnCenter.requestLayout();
										mBtnCenter.invalidate();
									}
								} else {
									LOG.D("HtcVideoFgm", "can't get resource");
									mBtnCenter.hide();
								}
							}
						} else {
							LOG.D("HtcVideoFgm", "[UI_ACTION_CENTER_BUTTON] hide center button");
							if (mBtnCenter != null) {
								mBtnCenter.hide();
								MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
							}
						}
					}
					break;
				}
			case 21:
				{
					final Bundle bundle = msg.getData();
					if (bundle != null) {
						// -999 marks a bundle without a control ID.
						final int type = bundle.getInt("int", -999);
						if (type != -999) {
							boolean flag = bundle.getBoolean("boolean", false);
							LOG.I("HtcVideoFgm", "[UI_ACTION_GRAYOUT] type = " + type + ", flag = " + flag);
							// Enabling the seek bar (603) is refused for DMP without byte seek,
							// and for streams that are not seekable, are live, or are buffering.
							// Disabling the seek bar also ends any drag in progress.
							if (type == 603) {
								if (flag) {
									if (mbIsDMP && !mbIsSupportByteSeek) {
										LOG.I("HtcVideoFgm", "[UI_ACTION_GRAYOUT] This DMP do not support byte seek");
										flag = false;
									}
	
									// Don't support seek when streaming is not seekable or live streaming or buffering
									final PlayerState state = getPlayerState();
									if (state != null && mPlayerHandler != null && state.isStreaming()) {
										if (!state.isSeekable() || state.isLiveStreaming() || mPlayerHandler.isBuffering()) {
											LOG.I("HtcVideoFgm", "[UI_ACTION_GRAYOUT] The streaming clip could not seek this time.");
											flag = false;
										}
									}								
								} else {
									mIsSeekbarDraging = false;
								}
							}
							if (mControllerHelper != null) {
								mControllerHelper.setControllerGrayOut(type, flag);
							}
						} else {
							LOG.D("HtcVideoFgm", "[UI_ACTION_GRAYOUT]: can't get grayoutID from bundle");
						}
					} else {
						LOG.D("HtcVideoFgm", "]UI_ACTION_GRAYOUT]: bundle == null");
					}
					break;
				}
			case 23:
				{
					boolean flag = false;
					if (msg.getData() != null) {
						flag = msg.getData().getBoolean("boolean");
					}
					if (mSurfaceView != null) {
						// The surface is hidden only when a state exists and the flag is false;
						// otherwise it is shown.
						if (getPlayerState() != null && !flag) {
							mSurfaceView.setVisibility(View.GONE);
						} else {
							mSurfaceView.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
            case 26:
				{
	                final PlayerState playerState1 = getPlayerState();
	                // Skipped for streams. With true, functions 1001 and 1002 are first set
	                // according to whether the player reports function 1. Every call then syncs
	                // the slow-motion button with the player's speed: 0 shows slow and 1 shows
	                // normal.
	                if (playerState1 != null && playerState1.isStreaming()) {
	                    break;
	                }
	                boolean isInitialShowHide = false;
	                if (msg.getData() != null) {
	                    isInitialShowHide = msg.getData().getBoolean("boolean");
	                }
	                if (mPlayerHandler != null && mControllerHelper != null) {
	                    if (isInitialShowHide) {
	                        if (!mbIsDMP && mPlayerHandler.checkVideoSupportFunction(1)) {
	                            LOG.D("HtcVideoFgm", "[SlowMotion] Is slow motion video: true");
	                            invokeControllerFunction(1001, true);
	                            invokeControllerFunction(1002, true);
	                        } else {
	                            LOG.D("HtcVideoFgm", "[SlowMotion] Is slow motion video: false");
	                            invokeControllerFunction(1001, false);
	                            invokeControllerFunction(1002, true);
	                        }
	                    }
	                    if (!mbIsDMP && mPlayerHandler.checkVideoSupportFunction(1)) {
	                        if (mPlayerHandler.getSlowMotionSpeed() == 0) {
	                            LOG.D("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_SLOW");
	                            mControllerHelper.updateSlowMotionState(true);
	                        } else if (1 == mPlayerHandler.getSlowMotionSpeed()) {
	                            LOG.D("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_1X");
	                            mControllerHelper.updateSlowMotionState(false);
	                        } else {
	                            LOG.W("HtcVideoFgm", "[SlowMotion] Current slow motion mode: MOTION_SPEED_UNKNOWN");
	                        }
	                    }
	                }
	                break;
				}
			case 27:
				{
					boolean isShowTimeOut = false;
					if(msg.getData() != null) {
						isShowTimeOut = msg.getData().getBoolean("boolean");	
					}
					if(isShowTimeOut) {
						checkAndshowController();
					} else {
						checkAndhideController();
					}				
					break;
				}
			case 28:
				// Preparing took 60 s. The cursor is hidden, message 5 goes to the player, and
				// media error code 2 (with -1 and -1999 as extra values) is injected through case
				// 15, which runs ui_mediaplayer_error and informs the app.
				LOG.I("AutoTest", "[AutoProf](301) [OTHER][HtcVideoFgm][NOTIFICATION_PREPARING_TIMEOUT][START][FINISH]");
				MessageFactory.removeMessage(6, mUIHandler);
				MessageFactory.removeMessage(16, mUIHandler);
				MessageFactory.sendMessageWithBoolean(16, false, mUIHandler);
				MessageFactory.sendMessage(5, mPlayerHandler);
				MessageFactory.sendMessageWithError(15, 2, -1, -1999, mUIHandler);
				break;

			// Reports the metadata title to the app as event 3 once metadata is ready. Until then
			// it retries every 500 ms: iMetaRetryCount reaches 10 after nine retries and then
			// resets, ending the attempts. DMP sources do not retry, and streams never get a title
			// here.
			case 30:
				{
				    PlayerState playerState = getPlayerState();
				    if (playerState == null) {
				        LOG.I("HtcVideoFgm", "UI_ACTION_MEDIAUPDATE_TITLE failed no state");
				        break;
				    } else if(playerState.isStreaming()){
				    	LOG.I("HtcVideoFgm", "UI_ACTION_MEDIAUPDATE_TITLE not support streming");
				    	break;
				    } else if (playerState.getMetaData() != null && playerState.getMetaData().isReady() == true) {
				        final String title = playerState.getMetaData().getTitle();
				        iMetaRetryCount = 0;
				        
				        if(LOG.isDebug()){
				        	LOG.I("HtcVideoFgm", "meta title=" + title);
				        }
				        
				        if (mEventListener != null && title != null) {
				            final Bundle bundle = msg.getData();
				            final int code = 3;
				            bundle.putString("meta_title", title);
				            mEventListener.onEvent(code, bundle);
				        }
				    } else {
				    	
				    	if (!mbIsDMP) {
				    		iMetaRetryCount ++;
				    		if ( iMetaRetryCount < 10 ) {
				    			MessageFactory.sendMessageDelay(30, mUIHandler, 500);
				    		} else {
				    			iMetaRetryCount = 0;
				    		}
				    	}

				    }
				    break;
				}
				    
			case 31:
				if(mEventListener != null){
					final Bundle bundle = msg.getData();
					final int code = 7;
					mEventListener.onEvent(code, bundle);						
				}
				break;
			// Reports event 8 to the app. While the more button's bubble window is open, the
			// message repeats every second, replacing any pending copy.
			case 32:
				if(mEventListener != null){
					final Bundle bundle = msg.getData();
					final int code = 8;
					mEventListener.onEvent(code, bundle);
					if (mControllerHelper != null) {
						MoreButton more = mControllerHelper.getMoreButton();
						if (more != null && more.isBubbleWindowShow()) {
							if (mUIHandler.hasMessages(32)) {
								mUIHandler.removeMessages(32);
							}
							MessageFactory.sendMessageDelay(32, mUIHandler, 1000);
						}
					}
				}
				break;
	      	case 33:
	      		if(mEventListener != null){
	      			final Bundle bundle = msg.getData();
					// The DMR name from onActivityResult is copied to "render" for event 21.
					final String dmr = bundle.getString("str");
	      			final int code = 21;
					bundle.putString("render", dmr);
	      			mEventListener.onEvent(code, bundle);						
	      		}
				break;
			case 34:
				{
					int num = -1;
					if (msg.getData() != null) {
						num = msg.getData().getInt("int", -1);
					}
					if( mControllerHelper != null && num > 0  ) {
						mControllerHelper.updateSeekBar(903, num);
					}
					break;
				}
			case 35:
				{
	                // Entry point from _setDataSource; the retry count defaults to 0.
	                int retryCount = 0;	                  	
					if (msg.getData() != null) {
	                  	retryCount = msg.getData().getInt("int", 0);
					}
	                restoreLastPlay(retryCount);
	                break;
				}
            // Tells the app through event 15 to clean the frame buffer or hide the window
            // background. A hide request is dropped while the controller, waiting cursor or center
            // button is visible.
            case 36:
                if (mEventListener != null) {
                    boolean cleanFrame = false;
                    int delay = 0;
                    if (msg.getData() != null) {
                        cleanFrame = msg.getData().getBoolean("boolean", false);
                        delay = msg.getData().getInt("int", 0);
                    }
                    final Bundle b = new Bundle();
                    b.putBoolean("clean_frame", cleanFrame);
                    b.putInt("clean_frame_delay", delay);
                    final int code = 15;
                    if (!cleanFrame) {
                        //Do not hide window  background when controller or waiting cursor is showing.
                        if ((mControllerHelper != null && mControllerHelper.isShowing())
                                || (mProgressView != null && mProgressView.getVisibility() == View.VISIBLE)
                                || (mBtnCenter != null && mBtnCenter.getVisibility() == View.VISIBLE)) {
                            LOG.D("HtcVideoFgm", "UI_ACTION_CLEAN_FRAME_BUFFER: Still have showing view don't hide the window backgorund.");
                            break;
                        }
                        
                        mEventListener.onEvent(code, b);
                        LOG.D("HtcVideoFgm", "UI_ACTION_CLEAN_FRAME_BUFFER: HIDE WINDOW BACKGROUND.");
                    } else {
                        mEventListener.onEvent(code, b);	
                        LOG.D("HtcVideoFgm", "UI_ACTION_CLEAN_FRAME_BUFFER: CLEAN FRAME BUFFER.");
                    }
                }
				break;
			case 37:
				{
					boolean nVisibility = true;
					if (msg.getData() != null) {
						nVisibility = msg.getData().getBoolean("boolean", true);
					}
					if (mControllerHelper != null) {
						mControllerHelper.setDurationTextVisibility(nVisibility);
					}
					break;
				}
			case 38:
				{
					// Maps the stream clip type to a MediaType (0 to audio only, 2 to video only,
					// anything else to normal) and reports event 24. Every branch stores 0 as
					// clip_type in the bundle sent.
					final Bundle bundle = msg.getData();
					final PlayerState playerState = getPlayerState();
					if (playerState != null && playerState.isStreaming() && playerState.getClipType() == 0) {
						disableFunctionByMediaType(MediaType.AUDIO_ONLY);
						bundle.putInt("clip_type", 0);
					} else if (playerState != null && playerState.isStreaming() && playerState.getClipType() == 2) {
						disableFunctionByMediaType(MediaType.VIDEO_ONLY);
						bundle.putInt("clip_type", 0);
					} else {
						disableFunctionByMediaType(MediaType.NORMAL);
						bundle.putInt("clip_type", 0);
					}
					if (mEventListener != null) {
						final int code = 24;
						mEventListener.onEvent(code, bundle);
					}
					break;
				}
			case 39:
				{
					String str = null;
					Bundle b = msg.getData();
					if (b != null) {
						str = b.getString("str", null);				
					}					
					if (str != null) {							
						sendToast(getCallerActivity(), str);		
					}
					break;
				}
			case 40:
				{
					// The adjust style 1, -1 or 0 comes from the volume keys. The app is told
					// first via event 26, then the bottom volume panel is shown for the current
					// rotation.
					int adjustStyle = 0;
					final Bundle bundle2 = msg.getData();
					adjustStyle = bundle2.getInt("int", 0);
					if (mEventListener != null) {
						final int code = 26;
						mEventListener.onEvent(code, bundle2);
					}						
					if (mAudioHelper == null) {
						mAudioHelper = new AudioHelper(getCallerActivity());
					}
					if (mAudioHelper != null) {
						final int rotation = getCallerActivity().getWindowManager().getDefaultDisplay().getRotation();
						mAudioHelper.popupBottomVolumePanel(adjustStyle, rotation);
					}						
					break;
				}
			default :
				break;
			}
		}

		private PlayerState getPlayerState() {
			return mFragment != null ? mFragment.getPlayerState() : null;
		}
	}

	/**
	 * Tracks the surface. On creation it stores the holder, sets mbSufaceReady, hands the holder
	 * to the player and runs the jobs queued by restoreLastPlay. On destruction it clears both
	 * fields and detaches the player.
	 */
	private HtcVideoSurface.IHtcVideoSurfaceListener mSurfaceListener = new HtcVideoSurface.IHtcVideoSurfaceListener() {
		private LinkedList<Runnable> mSurfaceCreatedQueue = new LinkedList<Runnable>();
		
		@Override
		public void postOnSurfaceCreated(Runnable job) {
			if(mSurfaceCreatedQueue != null && job != null) {
				mSurfaceCreatedQueue.add(job);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceholder) {
			if (surfaceholder != null) {
				mSurfaceHolder = surfaceholder;				
				mbSufaceReady = true;
				
				if (mPlayerHandler != null) {				
					mPlayerHandler.setSurfaceHolder(mSurfaceHolder);
				}
				// Only jobs queued before this call run now; a job that queues itself again waits
				// for the next surface.
				int pending = mSurfaceCreatedQueue.size();
				while(pending-- > 0 && !mSurfaceCreatedQueue.isEmpty()) {
					Runnable job = mSurfaceCreatedQueue.remove(0);
					job.run();
				}
			} else {
				LOG.D("HtcVideoFgm", "\033[33m SurfaceHolder.Callback::surfaceCreated() ,surface is not valid \033[0m");
			}
		}

		@Override
		public void onSurfaceDestroyed() {
			mbSufaceReady = false;
			mSurfaceHolder = null;
			if (mPlayerHandler != null) {
				mPlayerHandler.setSurfaceHolder(null);
			}
		}
	};

	private final ViewContainer.OnViewContainerChangedListener mViewContainerChangedListener = new ViewContainer.OnViewContainerChangedListener() {
		private LinkedList<Runnable> mSizeChangedQueue = new LinkedList<Runnable>();

		// Counts as video when there is no state yet or the clip type is not 0. Only then are
		// size-dependent jobs deferred.
		private boolean hasVideo() {
			PlayerState playerState = getPlayerState();
			return playerState == null || playerState.getClipType() != 0;
		}

		@Override
		public void postOnSizeChanged(Runnable job) {
			if(mSizeChangedQueue != null && job != null && hasVideo()){
				synchronized (mSizeChangedQueue) {
				mSizeChangedQueue.add(job);
				}
			}
			else{
				job.run();
			}	
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			LOG.D("HtcVideoFgm", "OnViewContainerChangedListener::onSizeChanged()");
			if(mUIHandler != null) {
				// Every container resize reapplies the display mode, then runs the deferred jobs
				// in order while holding the queue lock.
				MessageFactory.sendMessageWithInt(11, mDisplayMode, mUIHandler);
			}
			synchronized (mSizeChangedQueue) {
			while(!mSizeChangedQueue.isEmpty()) {
				Runnable job = mSizeChangedQueue.remove(0);
				job.run();
			}
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			// With the default controller in type 601, any touch toggles playback. Otherwise the
			// two-finger detector handles touches when gestures are enabled or the source is DMP;
			// without the detector, every touch is treated as a single tap.
			boolean bRet = false;
			if(mIsDefaultController && mControllerHelper != null && mControllerHelper.getControllerType() == 601) {
				LOG.D("HtcVideoFgm", "onTouchEvent mini view case");
				clickPlayButton();
				return bRet;
			}
			if(isEnableGusture()) {
					if(mTwoFingerDetector != null) {
						bRet = mTwoFingerDetector.onTouchEvent(event);
					} else {
						LOG.W("HtcVideoFgm", "Fail to handle touch event due to detector is null");
					}					
			} else {
				if(mTFGL != null) {
					 bRet = mTFGL.onSingleFingerTap(event);
				} else {
					LOG.W("HtcVideoFgm", "Fail to handle touch event due to mTFGL is null");
				}
			}
			return bRet;
		}
		
		private boolean isEnableGusture() {
			if (Constants.isEnableGesture() || mbIsDMP) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * A center button press behaves like a play button press.
	 */
	private final View.OnClickListener mCenterOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			clickPlayButton();
		}
	};

	/**
	 * After a frame capture, the app receives event 37 with the video path, picture path, metadata
	 * GPS coordinates and the bitmap. Nothing is sent when there is no metadata.
	 */
	private ControllerHelperEx.ICaptionFrameComplete mCaptionFrameComplete = new ControllerHelperEx.ICaptionFrameComplete() {

		@Override
		public void onCaptionFrameComplete(String filePath, Bitmap bitmap) {
			if (LOG.isDebug()) {
				LOG.I("HtcVideoFgm", "[ICaptionFrameComplete.onCaptionFrameComplete] path = " + filePath);
			}
			final PlayerState playerState = getPlayerState();
			if (playerState != null) {
				if (playerState.getMetaData() != null) {
					String vp = playerState.getMetaData().getPath();
					double lon = playerState.getMetaData().getLongitude();
					double lat = playerState.getMetaData().getLatitude();
					sendNotify(vp, filePath, bitmap, lon, lat);
				}
			}
		}

		private void sendNotify(String video_path, String pic_path, Bitmap bitmap, double longitude, double latitude) {
		
			Bundle b = new Bundle();
			b.putString("video_path", video_path);
			b.putString("pic_path", pic_path);
			b.putDouble("gps_longitude", longitude);
			b.putDouble("gps_latitude", latitude);
			b.putParcelable("bitmap", bitmap);
			if (mEventListener != null) {
				mEventListener.onEvent(37, b);
			}
		}
	};

	/**
	 * Maps controller events to actions, returning true when an event is handled. Message 32 is
	 * sent afterwards unless the event clears bResetTimeOut, as 3011 and 3012 do. Play,
	 * fast-forward and rewind presses return false while the seek bar is dragged.
	 */
	private ControllerListener mFooterControllerListener = new ControllerListener() {

		// Latest seek-bar position during a drag; -1 when no progress has been reported.
		private int lSeekPosition = -1;

		@Override
		public boolean onEvent(final int eventID,final Bundle bundle){

			boolean bRet = true;
			final String eventName = ControllerListener.getStringFromEventId(eventID);
			boolean bResetTimeOut = true;
			
			if (LOG.isDebug()) {
				LOG.I("HtcVideoFgm", "Footer Bar Event: " + eventName);
			}
			switch (eventID) {
				case 3001:
					if (mIsSeekbarDraging) {
						return false;
					} else {
						clickPlayButton();
					}
					break;
				case 3002:
					if (mIsSeekbarDraging) {
						return false;
					} else {
						clickFFButton();
					}
					break;
				case 3003:
					if (mIsSeekbarDraging) {
						return false;
					} else {
						clickRRButton();
					}
					break;
				case 3004:
					// Drag start: the player gets message 11, and position polling stops so the
					// poll does not move the thumb during the drag.
					mIsSeekbarDraging = true;
					MessageFactory.sendMessage(11, mPlayerHandler);
					MessageFactory.removeMessage(12, mUIHandler);				
					break;
				case 3005:
					{
						lSeekPosition = bundle.getInt("key_int");
						final PlayerState playerState = getPlayerState();
						// Local clips seek live while dragging; streams seek only when the drag
						// ends.
						if (playerState != null && !playerState.isStreaming()) {
							if (lSeekPosition >= 0) {
								seekTo(lSeekPosition);
							}
						}
						break;
					}
				case 3006:
					// Drag end. A position of 0 or less seeks to 0, including the -1 left when no
					// progress event arrived; a positive position seeks only if it is within the
					// duration. The final value goes to the player as message 12, and the drag
					// state is cleared.
					if (lSeekPosition <= 0) { // Set to zero if less than zero
						seekTo(0);
						final PlayerState playerState1 = getPlayerState();
						if (playerState1 != null) {
							playerState1.setCurrentPosition(0);
						}
					} else {// Seek only when the position does not exceed the duration
						final PlayerState playerState1 = getPlayerState();
						if (playerState1 != null) {
							final int mDuration = playerState1.getDuration();
							if (lSeekPosition <= mDuration) {
								seekTo(lSeekPosition);
							}
						}
					}
					MessageFactory.sendMessageWithInt(12, lSeekPosition, mPlayerHandler);
					lSeekPosition = -1;
					mIsSeekbarDraging = false;
					break;
				case 3007:
					if(bundle != null) {
						int menuID = bundle.getInt("key_int");
						boolean bToggleState = bundle.getBoolean("key_boolean");
						onMoreMenuItemSelected(menuID, bToggleState);
					}
					break;
				case 3008:
					clickSlowMotionButton();
					break;
				case 3009:
				case 3010:
					break;
				case 3011:
					// 3011 and 3012 leave the controller timeout untouched.
					MessageFactory.sendMessageWithIntBoolean(36, 100, false, mUIHandler);
					bResetTimeOut = false;
					break;
				case 3012:
					if (bundle != null) {
						int keyCode = bundle.getInt("key_int");
						LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_VOLUME_BTN keyCode = " + keyCode);
						// Volume up sends 1, volume down -1, and anything else 0 as the adjust
						// style to case 40.
						if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
							MessageFactory.sendMessageWithInt(40, 1, mUIHandler);
						} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
							MessageFactory.sendMessageWithInt(40, -1, mUIHandler);
						} else {
							MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
						}
					} else {
						LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_VOLUME_BTN no  bundle");
						MessageFactory.sendMessageWithInt(40, 0, mUIHandler);
					}
					bResetTimeOut = false;
					break;
				case 3013:
					clickCameraButton();
					break;
				case 3015:
					LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_NEXT");
					clickNextButton();
					break;
				case 3016:
					LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_PREVIOUS");
					clickPreviousButton();
					break;
				case 3017:
					LOG.I("HtcVideoFgm", "EVENT_ID_CLICK_STOP");
					clickStopButton();
					break;
				default:
					bRet = false;
					break;
			}
			if(bResetTimeOut) {
				MessageFactory.sendMessage(32, mUIHandler);	
			}
			return bRet;
		}

		@Override
		public boolean onEvent(final int eventID, final Object object){

			boolean bRet = true;
			final String eventName = ControllerListener.getStringFromEventId(eventID);
			
			if (LOG.isDebug()) {
				LOG.I("HtcVideoFgm", "Footer Bar Event: " + eventName);
			}
			// Object events: 3014 passes a KeyEvent through the same handling as dispatchKeyEvent.
			switch (eventID) {
				case 3014:
					if(object != null && object instanceof KeyEvent) {
						final KeyEvent event = (KeyEvent)object;
						bRet = onhandleKeyEvent(event);
					}
				
					break;
				default:
					bRet = false;
					break;
			}
			return bRet;
		
		}
	};

	/**
	 * When metadata becomes ready for a local clip, the title request (message 30) restarts, so
	 * the app gets the title without waiting for the next retry.
	 */
	private PlayerState.IPlayerStateListener mPlayerStateListener = new PlayerState.IPlayerStateListener() {

		@Override
		public void onMetaPrepared(PlayerState playerState) {
			LOG.I("HtcVideoFgm", "onMetaPrepared " );
			PlayerState state = getPlayerState();
			
			if (state != null && !state.isStreaming()) {
				MessageFactory.removeMessage(30, mUIHandler);
				MessageFactory.sendMessage(30, mUIHandler);
			}			
		}
	};

	/**
	 * HDMI changes are reported to the app as event 23. Both callbacks then refresh the sound
	 * effect on a background thread.
	 */
	private PlayerHandler.IHeadsetStateChangeListener mHeadsetStateChangeListener = new PlayerHandler.IHeadsetStateChangeListener() {

		@Override
		public void onHDMIChange(boolean isConnect) {
			if (LOG.isDebug()) {
				LOG.I("HtcVideoFgm", "[IHeadsetStateChangeListener.onHDMIChange], isConnect = " + isConnect);
			}

			if (mEventListener != null) {
				final Bundle b = new Bundle();
				b.putBoolean("hdmi_connect", isConnect);
				final int code = 23;
				mEventListener.onEvent(code, b);
			}
			
			postToBackGround(mHeadsetChangeRunnable, "headset");
		}

		@Override
		public void onHeadsetChange() {
			LOG.I("HtcVideoFgm", "[IHeadsetStateChangeListener.onHeadsetChange]");
			postToBackGround(mHeadsetChangeRunnable, "headset");			
		}
	};
	private Runnable mHeadsetChangeRunnable = new Runnable() {

		@Override
		public void run() {
			updateSoundEffectStyle();						
		}
		
	};

	/**
	 * Reapplies the sound effect only when updateSoundEffectStatus reports a change, then
	 * refreshes the indicator.
	 */
	private void updateSoundEffectStyle() {
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "[updateSoundEffectStyle]");
		}

		SoundEffectHelperEx audioeffect = null;
		if (mPlayerHandler != null) {
			audioeffect = mPlayerHandler.getSoundEffectHelper();
		}
		if (audioeffect != null) {
			if (audioeffect.updateSoundEffectStatus()) {
				audioeffect.autoUpdateSoundEffect();
			}
		}
		updateBeatsIndicator();
	}	

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		return onhandleKeyEvent(event);
	}

	/**
	 * Volume keys act on key down and media keys on key up, so each press counts once. The camera
	 * key fires only on its first down event and only when capture was enabled at prepare. Next
	 * and previous are consumed without action, and any other key returns false.
	 */
	private boolean onhandleKeyEvent(final KeyEvent event) {

		boolean bRet = true;
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		if (LOG.isDebug()) {
			LOG.I("HtcVideoFgm", "[dispatchKeyEvent], keyCode = " + keyCode + ", action" + action);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				MessageFactory.sendMessageWithInt(40, 1, mUIHandler);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				MessageFactory.sendMessageWithInt(40, -1, mUIHandler);
			}
			break;
		case KeyEvent.KEYCODE_CAMERA:
			if (action == KeyEvent.ACTION_DOWN && mbIsCameraEnable && event.getRepeatCount() < 1) {
				clickCameraButton();
			}
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			if (action == KeyEvent.ACTION_UP) {
				stop();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			break;
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			if (action == KeyEvent.ACTION_UP) {
				clickRRButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			if (action == KeyEvent.ACTION_UP) {
				clickFFButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (action == KeyEvent.ACTION_UP) {
				clickPlayButton();
			}
			break;
    	default:
    		bRet = false;
    		break;
		}
		return bRet;
	}
	
	/**
	 * True only for RTSP streams when TAG_RTSP_SEEK_BEFORE_PREPARED is set and
	 * TAG_VIDEO_START_OVER is not. In that case the resume position goes in the request header,
	 * and ui_mediaplayer_prepared skips its seek.
	 */
	private boolean canSeekBeforePrepared(PlayerState playerState) {
		boolean flag = false;
		if(playerState != null) {
			flag = playerState.isStreaming() && playerState.isRTSP() && mbSeekBeforePrepared && !mbIsVideoStartOver; 
			if(LOG.isDebug()){
					LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isStreaming = " + playerState.isStreaming());
					LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] isRTSP = " + playerState.isRTSP());
					LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbSeekBeforePrepared = " + mbSeekBeforePrepared);
					LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] mbIsVideoStartOver = " + mbIsVideoStartOver);
					LOG.I("HtcVideoFgm", "[canSeekBeforePrepared] flag = " + flag);
			}
		}
		return flag;
	}
	
	/**
	 * Media kinds used by disableFunctionByMediaType; message 38 picks one from the clip type.
	 */
	private enum MediaType{
		VIDEO_ONLY,
		AUDIO_ONLY,
		NORMAL
	}
}
