// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a vertical grid of square cells in which an item covers colSpan x rowSpan cells.
package org.lucasr.twowayview.widget;

import android.support.v7.widget.RecyclerView;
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

    @Override RecyclerView.LayoutParams newLayoutParams(ViewGroup.MarginLayoutParams source) {
        return new LayoutParams(source);
    }

    @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
