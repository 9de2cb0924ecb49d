/*
 * Implements IControllerInterface as a compact display: a progress bar plus current-time and
 * duration labels taken from the given root view. Content changes only through setSeekBarParam and
 * setSeekBarParamVisibility, keyed by ids 901, 902 and 903. show and hide switch the root view
 * between VISIBLE and GONE. Calls for buttons, listeners and popups are accepted and do nothing.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcProgressBar;
import com.htc.video.videowidget.common.Formatter;
import com.htc.video.videowidget.videoview.utilities.LOG;

class VpControllerMini implements IControllerInterface {

	private Context mContext = null;
	private ViewGroup mRootView = null;

	private HtcProgressBar mProgressBar = null;
	private TextView mCurrentTimeText = null;
	private TextView mDurationText = null;

	private boolean mIsDurationMoreThanHour = false;

	public VpControllerMini(Context context, ViewGroup rootView) {
		mContext = context;
		mRootView = rootView;
		getView();
		initView();
	}

	private void initView() {
		if (mDurationText != null)
			mDurationText.setText(stringForTime(0));
		if (mCurrentTimeText != null)
			mCurrentTimeText.setText(stringForTime(0));
	}

	/**
	 * Returns early with every view left null when resources or the root is missing. Each later
	 * method checks for null and skips that view.
	 */
	private void getView() {
		Resources resources = mContext.getResources();
		if(resources == null) {
			LOG.D("VpControllerMini", "[getView] res is null");
			return ;
		}
		
		if (mRootView == null) {
			return;
		}
		
		mDurationText 		= (TextView)mRootView.findViewById(R.id.time_mini);
		mCurrentTimeText 	= (TextView)mRootView.findViewById(R.id.time_current_mini);

		mProgressBar = (HtcProgressBar) mRootView.findViewById(R.id.mediacontroller_progress_mini);
	}

	

	private String stringForTime(int timeMs) {
		return Formatter.stringForTime(timeMs, mIsDurationMoreThanHour);
	}

	public void show() {
		if(mRootView != null) {
			mRootView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the root gives up its layout space, and isShowing then
	 * returns false.
	 */
	public void hide() {
		if(mRootView != null) {
			mRootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Identical to hide here.
	 */
	public void simpleHide() {
		hide();
	}

	public boolean isShowing() {
		return (mRootView != null) && (mRootView.getVisibility() == View.VISIBLE);
	}

	public void setListener(ControllerListener listener) {

	}

	public void setGrayOut(int buttonID, boolean isEnable) {

	}

	public void dismissPopWindows() {

	}

	public void setButtonIcon(int buttonID, int stateFlag, Drawable drawable) { 
		return;
	}

	/**
	 * 901 sets the max and the duration label, 902 the progress and the current-time label, and
	 * 903 only the secondary progress; other ids are ignored. 901 also sets the hour flag, so a
	 * 902 sent before it is formatted with the previous flag.
	 */
	public void setSeekBarParam(int seekbarID, int value) {
		switch(seekbarID) {
		case 901:
			if (value > 60 * 60 * 1000) {
				mIsDurationMoreThanHour = true;
			} else {
				mIsDurationMoreThanHour = false;
			}
			if(null != mProgressBar) {
				mProgressBar.setMax((int) value);
			}
			if(null != mDurationText) {
				mDurationText.setText(stringForTime((int) value));
			}
			break;
		case 902:
			if(null != mProgressBar) {
				mProgressBar.setProgress((int) value);
			}
			if(null != mCurrentTimeText) {
				mCurrentTimeText.setText(stringForTime((int) value));
			}
			break;
		// Secondary progress has no label and is drawn only on the bar.
		case 903:
			if(null != mProgressBar) {
				mProgressBar.setSecondaryProgress((int) value);
			}
			break;
		default:
			break;
		}
	}

	public void invokeFunction(int buttonID, boolean isEnable) {

	}

	/**
	 * 903 has no label here, so it falls to default and is ignored.
	 */
	public void setSeekBarParamVisibility(int seekBarID, int visibility) {
        switch(seekBarID) {
        case 901:
            if(null != mDurationText) {
                mDurationText.setVisibility(visibility);
            }
            break;
        case 902:
            if(null != mCurrentTimeText) {
                mCurrentTimeText.setVisibility(visibility);
            }
            break;
        default:
            break;
        }
    }

	/**
	 * Only calls dismissPopWindows, which does nothing here. The layout does not change with the
	 * orientation.
	 */
	public void setOrientation(int curOrientation) {
		dismissPopWindows();
	}

}
