// Stand-in for the device vendor's popup container (com.htc.lib1.cc.widget): a PopupWindow that
// shows its content below or above an anchor, centred on the anchor or, for a seek bar or
// progress bar, on the point of its current progress. It lets touches pass to the windows below,
// so a drag on the anchor goes on while it shows.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

public class HtcPopupContainer extends PopupWindow {
    /** Align type bit that puts the popup above its anchor; without it the popup goes below. */
    private static final int ALIGN_ABOVE = 0x01000000;

    private int mAlignType;

    public HtcPopupContainer(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(false);
    }

    public void setAlignType(int alignType) {
        mAlignType = alignType;
    }

    @Override
    public void showAsDropDown(View anchor) {
        int progress = anchor instanceof ProgressBar ? ((ProgressBar) anchor).getProgress() : -1;
        int[] offset = offsetFor(anchor, progress);
        super.showAsDropDown(anchor, offset[0], offset[1]);
    }

    /** Moves the shown popup over the point of {@code progress} on {@code anchor}. */
    public void updatePopupPosition(View anchor, int progress) {
        if (!isShowing()) {
            return;
        }
        int[] offset = offsetFor(anchor, progress);
        update(anchor, offset[0], offset[1], -1, -1);
    }

    /** True while the popup shows. */
    public boolean isShown() {
        return isShowing();
    }

    /** The offsets from the anchor's bottom left corner; progress -1 means the anchor's centre. */
    private int[] offsetFor(View anchor, int progress) {
        View content = getContentView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        Drawable background = getBackground();
        Rect padding = new Rect();
        if (background != null && background.getPadding(padding)) {
            width += padding.left + padding.right;
            height += padding.top + padding.bottom;
        }

        int x = anchor.getWidth() / 2;
        if (progress >= 0 && anchor instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) anchor;
            int track = anchor.getWidth() - anchor.getPaddingLeft() - anchor.getPaddingRight();
            int max = bar.getMax() - bar.getMin();
            if (max > 0) {
                x = anchor.getPaddingLeft() + (int) ((long) track * (progress - bar.getMin()) / max);
            }
        }
        int y = (mAlignType & ALIGN_ABOVE) != 0 ? -(anchor.getHeight() + height) : 0;
        return new int[] {x - width / 2, y};
    }
}
