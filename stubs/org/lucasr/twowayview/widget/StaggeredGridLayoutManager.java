// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a vertical staggered grid in which an item covers `span` columns and keeps its own height.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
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
        public int span = 1;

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
            span = source.span;
        }
    }
}
