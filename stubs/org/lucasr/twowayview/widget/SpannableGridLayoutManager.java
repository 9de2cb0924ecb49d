// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a vertical grid of square cells in which an item covers colSpan x rowSpan cells.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Four columns; cells are as tall as a column is wide. */
public class SpannableGridLayoutManager extends LanedLayoutManager {
    public SpannableGridLayoutManager() {
        super(DEFAULT_LANE_COUNT);
    }

    @Override int getLaneSpan(RecyclerView.LayoutParams lp) {
        return ((LayoutParams) lp).colSpan;
    }

    @Override int getFixedHeight(RecyclerView.LayoutParams lp, int laneWidth) {
        return Math.max(1, ((LayoutParams) lp).rowSpan) * laneWidth;
    }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        LayoutParams(LayoutParams source) {
            super(source);
            rowSpan = source.rowSpan;
            colSpan = source.colSpan;
        }
    }
}
