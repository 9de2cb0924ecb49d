/*
 * Also lets an explore adapter stand in for a while. setExploreAdapter records the current page
 * before it swaps adapters, and a later setAdapter call returns to that page and clears the
 * explore flag. isExploreAdapterUsing reports which kind of adapter is installed.
 */
package com.drarevio.mercury.ui.android;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows exceptions thrown while intercepting touch events
 * and can have swiping turned off.
 */
public class HackyViewPager extends ViewPager {
    private boolean mExploreAdapterUsing;
    private boolean mSwipeable = true;
    private int mPreviousAdapterCurrentPos;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With swiping off, the parent is never consulted, so the pager never takes touches
            // away from its children.
            return mSwipeable && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setExploreAdapter(PagerAdapter adapter) {
        mPreviousAdapterCurrentPos = getCurrentItem();
        super.setAdapter(adapter);
        mExploreAdapterUsing = true;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        mExploreAdapterUsing = false;
        // This also runs when no explore adapter was ever set, and then it jumps to page 0, the
        // default of mPreviousAdapterCurrentPos.
        setCurrentItem(mPreviousAdapterCurrentPos, false);
    }

    public void setSwipeable(boolean swipeable) {
        this.mSwipeable = swipeable;
    }

    public boolean isExploreAdapterUsing() {
        return mExploreAdapterUsing;
    }
}
