/*
 * A RelativeLayout that moves every touch vertically onto the centre line of the child tagged
 * "cmd_bar_seekbar", so a touch anywhere in the container drives the seek bar. It also notifies an
 * optional listener after each layout pass.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SeekBarContainer extends RelativeLayout {

    public interface ISeekBarContainerListener {
        public void onLayout ();
    }

    View mSeekbar = null;
    int mSeekTop = 0;
    int mSeekHeight = 0;
    private ISeekBarContainerListener mListener = null;

    public SeekBarContainer(Context context) {
        super(context);
    }

    public SeekBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ISeekBarContainerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int event_y = (int) ev.getY();
        // The seek bar is looked up lazily and cached. Its top and height are re-read on every
        // event, because layout can move it.
        if (mSeekbar == null) {
            View view = findViewWithTag("cmd_bar_seekbar");
            if (view != null) {
                mSeekbar = view;
            }
        }
        if (mSeekbar != null) {
            mSeekTop = mSeekbar.getTop();
            mSeekHeight = mSeekbar.getHeight();
        }
        // move every touch vertically onto the seek bar's center line
        if (!(mSeekTop < 0 || mSeekHeight <= 0)) {
            // Example: top 20, height 40 and a touch at y 100 give an offset of -100+20+20 = -60,
            // moving the event to y 40, the bar's centre.
            final float offset_y = 0 - event_y  + mSeekTop + mSeekHeight / 2;
            ev.offsetLocation(0, offset_y);
        }
        super.dispatchTouchEvent(ev);
        // Always returns true, so the container claims every gesture whatever its children return.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mListener != null) {
            mListener.onLayout();
        }
    }

}
