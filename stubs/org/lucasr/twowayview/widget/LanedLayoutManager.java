// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released;
// only the old ListView widget 0.1.4 is served): the shared part of its grid layout managers, a
// vertical RecyclerView.LayoutManager of recyclerview-v7 that packs items into columns ("lanes").
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Items are placed in adapter order. Each covers a run of adjacent lanes (its lane span) and goes
 * as high up as any such run lets it (below the lowest item already in the run), leftmost on ties,
 * so later small items fill the holes left beside taller or wider ones. An item's span and height
 * come from its layout params, which the adapter sets when binding, so items are bound as they are
 * placed; placements are kept until the adapter reports a change.
 */
abstract class LanedLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /** Both grids of this app use four columns. */
    static final int DEFAULT_LANE_COUNT = 4;

    private final int mLaneCount;
    /** Placements in content coordinates (0 = top of the first row), by adapter position. */
    private final List<Placement> mPlacements = new ArrayList<Placement>();
    private final int[] mLaneBottoms;
    /** Views bound for placement but not yet attached, by position; empty between calls. */
    private final SparseArray<View> mUnattached = new SparseArray<View>();
    private final Rect mInsets = new Rect();
    private int mContentWidth = -1;
    private int mScrollOffset;
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;

    private static final class Placement {
        final int lane;
        final int span;
        final int top;
        final int bottom;

        Placement(int lane, int span, int top, int bottom) {
            this.lane = lane;
            this.span = span;
            this.top = top;
            this.bottom = bottom;
        }
    }

    LanedLayoutManager(int laneCount) {
        mLaneCount = laneCount;
        mLaneBottoms = new int[laneCount];
    }

    /** The number of lanes the item covers. */
    abstract int getLaneSpan(RecyclerView.LayoutParams lp);

    /**
     * The item's height including decoration and margins, or -1 to measure the item with its
     * layout height.
     */
    abstract int getFixedHeight(RecyclerView.LayoutParams lp, int laneWidth);

    /** The subclass's own layout params, with the size and margins of {@code source}. */
    abstract RecyclerView.LayoutParams newLayoutParams(ViewGroup.MarginLayoutParams source);

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return newLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return newLayoutParams(new ViewGroup.MarginLayoutParams(c, attrs));
    }

    /** Only params of another kind come here: checkLayoutParams accepts the subclass's own. */
    @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return newLayoutParams(lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp));
    }

    @Override public boolean canScrollVertically() {
        return true;
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            invalidateFrom(0);
            mScrollOffset = 0;
            return;
        }

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (contentWidth != mContentWidth) {
            mContentWidth = contentWidth;
            invalidateFrom(0);
        }
        if (mPlacements.size() > itemCount) {
            invalidateFrom(itemCount);
        }

        detachAndScrapAttachedViews(recycler);
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            int position = Math.min(mPendingScrollPosition, itemCount - 1);
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            place(recycler, itemCount, Integer.MIN_VALUE, position, Integer.MAX_VALUE);
            mScrollOffset = mPlacements.get(position).top;
        }
        place(recycler, itemCount, mScrollOffset + getViewportHeight(), RecyclerView.NO_POSITION,
                mScrollOffset);
        if (mPlacements.size() == itemCount) {
            mScrollOffset = Math.min(mScrollOffset, getContentHeight() - getViewportHeight());
        }
        mScrollOffset = Math.max(0, mScrollOffset);
        fill(recycler, itemCount);
    }

    @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int itemCount = state.getItemCount();
        if (dy > 0) {
            int viewport = getViewportHeight();
            place(recycler, itemCount, mScrollOffset + dy + viewport, RecyclerView.NO_POSITION,
                    mScrollOffset + dy);
            if (mPlacements.size() == itemCount) {
                dy = Math.max(0, Math.min(dy, getContentHeight() - viewport - mScrollOffset));
            }
        } else {
            dy = Math.max(dy, -mScrollOffset);
        }
        mScrollOffset += dy;
        offsetChildrenVertical(-dy);
        fill(recycler, itemCount);
        return dy;
    }

    @Override public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        requestLayout();
    }

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        // Unplaced items all lie further down.
        boolean up = targetPosition < mPlacements.size()
                && mPlacements.get(targetPosition).top < mScrollOffset;
        return new PointF(0, up ? -1 : 1);
    }

    @Override public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getViewportHeight();
    }

    @Override public int computeVerticalScrollRange(RecyclerView.State state) {
        int placed = mPlacements.size();
        if (placed == 0) {
            return 0;
        }
        // Estimated from the placed items until all are placed.
        return (int) ((long) getContentHeight() * state.getItemCount() / placed);
    }

    @Override public void onAdapterChanged(RecyclerView.Adapter oldAdapter,
            RecyclerView.Adapter newAdapter) {
        invalidateFrom(0);
        mScrollOffset = 0;
    }

    @Override public void onItemsChanged(RecyclerView recyclerView) {
        invalidateFrom(0);
    }

    @Override public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        invalidateFrom(positionStart);
    }

    @Override public void onItemsRemoved(RecyclerView recyclerView, int positionStart,
            int itemCount) {
        invalidateFrom(positionStart);
    }

    @Override public void onItemsUpdated(RecyclerView recyclerView, int positionStart,
            int itemCount) {
        invalidateFrom(positionStart);
    }

    @Override public void onItemsMoved(RecyclerView recyclerView, int from, int to,
            int itemCount) {
        invalidateFrom(Math.min(from, to));
    }

    /** Forgets the placements from {@code position} on. */
    private void invalidateFrom(int position) {
        if (position >= mPlacements.size()) {
            return;
        }
        mPlacements.subList(position, mPlacements.size()).clear();
        Arrays.fill(mLaneBottoms, 0);
        for (Placement placement : mPlacements) {
            for (int lane = placement.lane; lane < placement.lane + placement.span; lane++) {
                mLaneBottoms[lane] = Math.max(mLaneBottoms[lane], placement.bottom);
            }
        }
    }

    /**
     * Places items until every item whose top lies above {@code limit} is placed, and item
     * {@code through} too. The bound views of items reaching below {@code keepFrom} wait in
     * mUnattached for fill(); the others are recycled at once.
     */
    private void place(RecyclerView.Recycler recycler, int itemCount, int limit, int through,
            int keepFrom) {
        while (mPlacements.size() < itemCount
                && (minLaneBottom() < limit || mPlacements.size() <= through)) {
            int position = mPlacements.size();
            View view = recycler.getViewForPosition(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int span = Math.max(1, Math.min(getLaneSpan(lp), mLaneCount));

            int bestLane = 0;
            int bestTop = Integer.MAX_VALUE;
            for (int lane = 0; lane + span <= mLaneCount; lane++) {
                int top = 0;
                for (int i = lane; i < lane + span; i++) {
                    top = Math.max(top, mLaneBottoms[i]);
                }
                if (top < bestTop) {
                    bestTop = top;
                    bestLane = lane;
                }
            }

            int height = measure(view, bestLane, span);
            Placement placement = new Placement(bestLane, span, bestTop, bestTop + height);
            for (int i = bestLane; i < bestLane + span; i++) {
                mLaneBottoms[i] = placement.bottom;
            }
            mPlacements.add(placement);
            if (placement.bottom > keepFrom) {
                mUnattached.put(position, view);
            } else {
                recycler.recycleView(view);
            }
        }
    }

    /** Attaches the items in the viewport, and recycles the others. */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        int top = mScrollOffset;
        int bottom = mScrollOffset + getViewportHeight();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position >= mPlacements.size() || !isVisible(mPlacements.get(position), top, bottom)) {
                removeAndRecycleView(child, recycler);
            }
        }
        boolean[] attached = new boolean[mPlacements.size()];
        for (int i = 0; i < getChildCount(); i++) {
            int position = getPosition(getChildAt(i));
            if (position < attached.length) {
                attached[position] = true;
            }
        }

        place(recycler, itemCount, bottom, RecyclerView.NO_POSITION, top);
        for (int position = 0; position < mPlacements.size(); position++) {
            Placement placement = mPlacements.get(position);
            if ((position < attached.length && attached[position])
                    || !isVisible(placement, top, bottom)) {
                continue;
            }
            View view = mUnattached.get(position);
            if (view != null) {
                mUnattached.remove(position);
                addView(view);
            } else {
                view = recycler.getViewForPosition(position);
                addView(view);
                measure(view, placement.lane, placement.span);
            }
            layoutDecoratedWithMargins(view, laneLeft(placement.lane),
                    placement.top - mScrollOffset + getPaddingTop(),
                    laneLeft(placement.lane + placement.span),
                    placement.bottom - mScrollOffset + getPaddingTop());
        }

        for (int i = 0; i < mUnattached.size(); i++) {
            recycler.recycleView(mUnattached.valueAt(i));
        }
        mUnattached.clear();
    }

    /** Measures the item for its lanes; returns its height with decoration and margins. */
    private int measure(View view, int lane, int span) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        calculateItemDecorationsForChild(view, mInsets);
        int horizontalUsed = mInsets.left + mInsets.right + lp.leftMargin + lp.rightMargin;
        int verticalUsed = mInsets.top + mInsets.bottom + lp.topMargin + lp.bottomMargin;
        int width = laneLeft(lane + span) - laneLeft(lane);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, width - horizontalUsed), View.MeasureSpec.EXACTLY);

        int fixedHeight = getFixedHeight(lp, mContentWidth / mLaneCount);
        int heightSpec;
        if (fixedHeight >= 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, fixedHeight - verticalUsed), View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + verticalUsed, lp.height, true);
        }
        view.measure(widthSpec, heightSpec);
        return fixedHeight >= 0 ? fixedHeight : view.getMeasuredHeight() + verticalUsed;
    }

    private static boolean isVisible(Placement placement, int top, int bottom) {
        return placement.bottom > top && placement.top < bottom;
    }

    private int laneLeft(int lane) {
        return getPaddingLeft() + lane * mContentWidth / mLaneCount;
    }

    private int minLaneBottom() {
        int min = Integer.MAX_VALUE;
        for (int bottom : mLaneBottoms) {
            min = Math.min(min, bottom);
        }
        return min;
    }

    private int getContentHeight() {
        int max = 0;
        for (int bottom : mLaneBottoms) {
            max = Math.max(max, bottom);
        }
        return max;
    }

    private int getViewportHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
