package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Root of the player view (videoview_ex): a RelativeLayout that reports its size changes and the
 * touches on it to the player fragment, and keeps the right and bottom system window insets (the
 * navigation bar) so the controller can keep its buttons clear of them.
 */
public class ViewContainer extends RelativeLayout {

	public interface OnViewContainerChangedListener {
		/**
		 * Runs the runnable at the next onSizeChanged.
		 */
		void postOnSizeChanged(Runnable runnable);

		void onSizeChanged(int w, int h, int oldw, int oldh);

		boolean onTouchEvent(MotionEvent ev);
	}

	private OnViewContainerChangedListener mListener = null;
	private int mRightMargin = 0;
	private int mBottomMargin = 0;

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnViewContainerChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Width of the system window (navigation bar) over the right edge, in pixels.
	 */
	public int getRightMargin() {
		return mRightMargin;
	}

	/**
	 * Height of the system window (navigation bar) over the bottom edge, in pixels.
	 */
	public int getBottomMargin() {
		return mBottomMargin;
	}

	/**
	 * Only records the insets: the video keeps the whole window, and no padding is applied.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected boolean fitSystemWindows(Rect insets) {
		if (insets != null) {
			mRightMargin = insets.right;
			mBottomMargin = insets.bottom;
		}
		return super.fitSystemWindows(insets);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mListener != null) {
			return mListener.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
