/*
 * Positions this frame below the system bar area and arranges its children around a footer child.
 * When window insets arrive, the frame sets its top margin to the full top inset, but only if that
 * inset is larger than the bar height read from the theme. It then finds the first child that is a
 * footer and not GONE. In landscape that footer is pinned right, and the other children get a
 * right margin equal to its width. In portrait it is pinned to the bottom, and the others get a
 * bottom margin equal to its height. Without such a footer, every child is reset to fill the frame
 * with zero margins.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.drarevio.mercury.R;
import com.htc.lib1.cc.widget.HtcFooter;

public class TranslucentFrameLayout extends FrameLayout {

    public TranslucentFrameLayout(Context context) {
        super(context);
    }

    public TranslucentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        super.fitSystemWindows(insets);
        // For example, a top inset of 120 and a bar height of 96 give add = 24, so the layout is
        // adjusted; an inset of 96 or less leaves it as it is.
        int add = insets.top - getActionBarHeight();
        if (add > 0) {
            adjustLayout(add);
        }
        // Returning false leaves the insets unconsumed, so they still reach other views.
        return false;
    }

    private boolean isHorizontal() {
        return (null != getResources()
                && null != getResources().getConfiguration()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private int getActionBarHeight() {
        int barHeight = 0;
        TypedArray styledAttr = null;
        try {
            // Any failure leaves the height at 0, and the finally block recycles the TypedArray in
            // every case.
            styledAttr = getContext().obtainStyledAttributes(R.styleable.HTCTranslucent);
            barHeight = styledAttr.getDimensionPixelSize(0, 0);
        } catch (Exception ignored) {
        } finally {
            if (null != styledAttr) {
                styledAttr.recycle();
            }
        }
        return barHeight;
    }

    public void adjustLayout(int add) {
        // The cast assumes the parent gives this view margin-capable params. If none are set yet,
        // fresh ones are created and then applied by setLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        if (null == lp) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        // Margins are reset first so that repeated calls do not add up; the left margin is left
        // untouched.
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;

        // The top margin becomes add + bar height, which equals insets.top. For example, 24 + 96 =
        // 120.
        lp.topMargin += add;
        lp.topMargin += getActionBarHeight();
        setLayoutParams(lp);
        adjustChildLayoutParameters();
        requestLayout();
    }

    private void adjustChildLayoutParameters() {
        final int count = getChildCount();
        HtcFooter footer = null;
        // Only the first visible footer counts, and children that are GONE are skipped.
        for (int i = 0; i < count; ++i) {
            final View v = getChildAt(i);
            if (null != v && View.GONE != v.getVisibility()) {
                if (v instanceof HtcFooter) {
                    footer = (HtcFooter) v;
                    break;
                }
            }
        }
        if (null == footer) {
            for (int i = 0; i < count; ++i) {
                final View v = getChildAt(i);
                // This is the no-footer case: every child is restored to full size with zero
                // margins, and its gravity is not changed.
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                if (null == lp) {
                    continue;
                }
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.MATCH_PARENT;
                lp.topMargin = 0;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;
            }
            return;
        }

        // The footer is measured UNSPECIFIED, so its measured size is its natural size, and that
        // size becomes the other children's margin.
        footer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < count; ++i) {
            final View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (null == lp) {
                continue;
            }
            if (isHorizontal()) {
                if (footer == v) {
                    lp.gravity = Gravity.RIGHT;
                } else {
                    lp.gravity = Gravity.LEFT;
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.MATCH_PARENT;
                    // For example, a footer 150 pixels wide makes the other children stop 150
                    // pixels short of the right edge.
                    lp.rightMargin = footer.getMeasuredWidth();
                    lp.bottomMargin = 0;
                }
            } else {
                if (footer == v) {
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    lp.gravity = Gravity.TOP;
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.MATCH_PARENT;
                    lp.bottomMargin = footer.getMeasuredHeight();
                    lp.rightMargin = 0;
                }
            }
            // Each child is asked to lay out again so that its changed params take effect.
            v.requestLayout();
        }
    }
}
