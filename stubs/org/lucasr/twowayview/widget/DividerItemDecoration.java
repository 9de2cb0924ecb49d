// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// a RecyclerView item decoration that draws a divider along the right and bottom edge of each item.
package org.lucasr.twowayview.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The divider is as wide and as high as the drawable's intrinsic size; a drawable without one (a
 * plain color) gives 1 px lines.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mWidth;
    private final int mHeight;

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
        mWidth = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 1;
        mHeight = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        outRect.set(0, 0, mWidth, mHeight);
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int dx = Math.round(child.getTranslationX());
            int dy = Math.round(child.getTranslationY());
            int left = child.getLeft() - lp.leftMargin + dx;
            int top = child.getTop() - lp.topMargin + dy;
            int right = child.getRight() + lp.rightMargin + dx;
            int bottom = child.getBottom() + lp.bottomMargin + dy;

            mDivider.setBounds(right, top, right + mWidth, bottom + mHeight);
            mDivider.draw(c);
            mDivider.setBounds(left, bottom, right, bottom + mHeight);
            mDivider.draw(c);
        }
    }
}
