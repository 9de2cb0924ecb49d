/*
 * Wraps a seekbar, a current-time label and a duration label found in the given root view, and
 * reports user drags to a ControllerListener as numbered events. The constructor looks up the
 * views, then attaches the change listener and resets both labels. Only when the context is an
 * Activity does it also build a popup that shows the dragged time. Both labels format times
 * through Formatter with the hour flag from the latest setMax, so progress set before setMax uses
 * the old flag. A drag sends 3004 on touch, 3005 with the progress in a Bundle on each user
 * change, and 3006 on release; the popup is shown, moved and dismissed at the same points.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcPopupContainer;
import com.htc.lib1.cc.widget.HtcSeekBar;
import com.htc.video.videowidget.common.Formatter;
import com.htc.video.videowidget.videoview.utilities.LOG;

class SeekbarArea {

	/**
	 * Both heights live in static fields, so every instance shares them. A view reports 0 before
	 * layout, so each height is re-measured only while it is still 0 or less.
	 */
	private static int sTimeAreaHeight = 0;
	private static int sSeekbarHeight = 0;
	private final String TAG = "SeekbarArea";
	private Context mContext = null;
	private View mRootView = null;
	private HtcSeekBar mSeekbar = null;
	private TextView mCurrentTimeText = null;
	private TextView mDurationText = null;
	private RelativeLayout mTimeAreaRow = null;
	private View mPopupContent = null;
	protected HtcPopupContainer mSeekBarPopupWindow = null;
	protected TextView mCurrentTimePop = null;

	private ControllerListener mListener = null;
	/**
	 * Set by setMax and read by stringForTime, so both labels switch between formats together.
	 */
	private boolean mIsDurationMoreThanHour = false;
    
    /**
     * Area height from setHeight. It stays -1 until set, which makes setGravity skip centering.
     */
    private int mHeight = -1;

	public SeekbarArea(Context context, View rootView) {
		mContext = context;
		mRootView = rootView;
		getView();
		initView();
	}

	private void getView() {
		mTimeAreaRow = (RelativeLayout) mRootView.findViewById(R.id.time_row);
		mSeekbar = (HtcSeekBar)mRootView.findViewById(R.id.seekbar);
		mSeekbar.setDisplayMode(1);
		mCurrentTimeText = (TextView) mRootView.findViewById(R.id.time_current);
		mDurationText = (TextView) mRootView.findViewById(R.id.time_duration);

        // The seek time popup is only created when hosted by an activity.
        if(mContext instanceof Activity) {
    		LayoutInflater lif = ((Activity)mContext).getLayoutInflater();
    		mPopupContent = lif.inflate(R.layout.player_seekbar_popup_content, null);
    		mSeekBarPopupWindow = new HtcPopupContainer(mContext);
    		mSeekBarPopupWindow.setAlignType(16777216);
    		mSeekBarPopupWindow.setContentView(mPopupContent);		
    		mCurrentTimePop = (TextView) mPopupContent.findViewById(R.id.seekbar_popup_text);
        }
        else
            LOG.I(TAG, "do not pop up time stamp while seek");
	}

	private void initView() {
		if(null != mSeekbar) {
			mSeekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		}
		if(null != mDurationText) {
			// The hour flag is still false here, so both labels start with the short format of 0
			// ms.
			mDurationText.setText(stringForTime(0));
		}
		if(null != mCurrentTimeText) {
			mCurrentTimeText.setText(stringForTime(0));
		}
	}

	public void setListener(ControllerListener listener) {
		mListener = listener;
	}

    public void setGrayOut(boolean isEnable) {
        if(null != mSeekbar) {
            mSeekbar.setEnabled(isEnable);
        }
    }

    public void setDurationTextVisibility(int visible) {
        if(null != mDurationText) {
            mDurationText.setVisibility(visible);
        }
    }

    public void setCurrentTimeTextVisibility(int visible) {
        if(null != mCurrentTimeText) {
            mCurrentTimeText.setVisibility(visible);
        }
    }

    public void setMax(int max) {
    	// The test is strictly greater: exactly 3,600,000 ms keeps the short format, while
    	// 3,600,001 ms switches to the hour format.
    	if (max > 60 * 60 * 1000) {
			mIsDurationMoreThanHour = true;
		} else {
			mIsDurationMoreThanHour = false;
		}
    	if(null != mSeekbar) {
            mSeekbar.setMax(max);
        }
        // Only the duration label is reformatted here. The current-time label keeps its old text
        // until the next setProgress.
        if(null != mDurationText) {
            mDurationText.setText(stringForTime(max));
        }
    }

	public void setProgress(int progress) {
        if(null != mSeekbar) {
            mSeekbar.setProgress(progress);
        }
        if(null != mCurrentTimeText) {
            mCurrentTimeText.setText(stringForTime(progress));
        }
    }

	public void setSecondaryProgress(int secondaryProgress) {
        if(null != mSeekbar) {
            mSeekbar.setSecondaryProgress(secondaryProgress);
        }
    }

   public void setHeight(int height) {
        mHeight = height;
   }

	public void setGravity(int gravity) {
		if(null == mSeekbar || null == mTimeAreaRow) {
			return;
		}
		// TOP removes any margin set by earlier centering. Gravities other than TOP,
		// CENTER_VERTICAL and CENTER leave the layout unchanged.
		if(Gravity.TOP == gravity) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSeekbar.getLayoutParams();
			p.topMargin = 0;
			mSeekbar.setLayoutParams(p);
		} else if((Gravity.CENTER_VERTICAL == gravity) || (Gravity.CENTER == gravity)) {
			int mSeekAreaHeight = mHeight;
			LOG.I(TAG, "mSeekArea height =" + mSeekAreaHeight);
			if(sTimeAreaHeight <= 0) {
				sTimeAreaHeight = mTimeAreaRow.getHeight();
			}
			LOG.I(TAG, "mTimeAreaRow height =" + sTimeAreaHeight);
			if(sSeekbarHeight <= 0) {
				sSeekbarHeight = mSeekbar.getHeight();
			}
			LOG.I(TAG, "mSeekbar height =" + sSeekbarHeight);
			// Centers the seekbar and time row in the area. For example, an area of 120, a row of
			// 30 and a seekbar of 40 give (120-30-40)/2 = 25 px of top margin. If any height is
			// still 0 or less, nothing changes, so a call before layout has no effect.
			if(mSeekAreaHeight > 0 && sTimeAreaHeight > 0 && sSeekbarHeight > 0) {
				int margin = (mSeekAreaHeight - sTimeAreaHeight - sSeekbarHeight) / 2;
				// When the row and seekbar together are taller than the area, the margin would be
				// negative, so it is clamped to 0.
				if(margin < 0) {
					margin = 0;
				}
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSeekbar.getLayoutParams();
				p.topMargin = margin;
				mSeekbar.setLayoutParams(p);
			}
		}
	}
	
	public void setMarginLeftAndRight(int margin) {
		// The same margin goes on both the time row and the seekbar so that their edges stay
		// aligned.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mTimeAreaRow.getLayoutParams();
		p.leftMargin = margin;
		p.rightMargin = margin;
		mTimeAreaRow.setLayoutParams(p);
		p = (RelativeLayout.LayoutParams) mSeekbar.getLayoutParams();
		p.leftMargin = margin;
		p.rightMargin = margin;
		mSeekbar.setLayoutParams(p);
	}

	/**
	 * Only user drags are reported. Calls to setProgress reach onProgressChanged with fromUser
	 * false and return early, so they neither send 3005 nor move the popup.
	 */
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(mListener != null) {
				mListener.onEvent(3006, null);
			}
			if(mSeekBarPopupWindow != null){
				mSeekBarPopupWindow.dismiss();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if(mListener != null){
				mListener.onEvent(3004, null);
			}
			if(mSeekBarPopupWindow != null) {
				mSeekBarPopupWindow.showAsDropDown(seekBar);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(!fromUser || mListener == null) {
				return ;
			}
			if(mCurrentTimePop != null) {
				// Shows the dragged time, then " / ", then the duration label's current text; the
				// max is not reformatted.
				mCurrentTimePop.setText(stringForTime(progress) + " / " + mDurationText.getText());
			}
			if(mCurrentTimeText != null) {
				mCurrentTimeText.setText(stringForTime(progress));
			}
			Bundle bundle = new Bundle();
			bundle.putInt("key_int", progress);
			// The progress travels under the key "key_int", and listeners read it back from the
			// bundle.
			mListener.onEvent(3005, bundle);
			
			{
				if(mSeekBarPopupWindow != null) {
					mSeekBarPopupWindow.updatePopupPosition(seekBar, progress);
				}
			}
		}
	};
	
    private String stringForTime(int timeMs) {
        return Formatter.stringForTime(timeMs, mIsDurationMoreThanHour);
    }

	/**
	 * Any exception raised while checking or dismissing the popup is caught and printed, so it
	 * never reaches the caller.
	 */
	public void dismissSeekBarPopWindow() {
		try {
			
	        if(mSeekBarPopupWindow != null && mSeekBarPopupWindow.isShown()) {
                mSeekBarPopupWindow.dismiss();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
