// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a recyclerview-v7 RecyclerView that reports its first and last visible positions.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The layout manager comes from the layout XML through RecyclerView's own attribute, e.g.
 * {@code app:layoutManager="org.lucasr.twowayview.widget.SpannableGridLayoutManager"}; without
 * one it is a {@link StaggeredGridLayoutManager}.
 */
public class TwoWayView extends RecyclerView {
    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new StaggeredGridLayoutManager());
        }
    }

    /** The smallest adapter position among the attached items, or NO_POSITION. */
    public int getFirstVisiblePosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildAdapterPosition(getChildAt(i));
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }

    /** The largest adapter position among the attached items, or NO_POSITION. */
    public int getLastVisiblePosition() {
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }
}
