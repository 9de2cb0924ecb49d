// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a vertical staggered grid in which an item covers `span` columns and keeps its own height.
package org.lucasr.twowayview.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** Four columns; an item is as tall as its layout height, or its content for wrap_content. */
public class StaggeredGridLayoutManager extends LanedLayoutManager {
    public StaggeredGridLayoutManager() {
        super(DEFAULT_LANE_COUNT);
    }

    @Override int getLaneSpan(RecyclerView.LayoutParams lp) {
        return ((LayoutParams) lp).span;
    }

    @Override int getFixedHeight(RecyclerView.LayoutParams lp, int laneWidth) {
        return -1;
    }

    @Override RecyclerView.LayoutParams newLayoutParams(ViewGroup.MarginLayoutParams source) {
        return new LayoutParams(source);
    }

    @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int span = 1;

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
