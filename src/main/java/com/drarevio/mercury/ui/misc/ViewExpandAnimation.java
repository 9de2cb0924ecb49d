/*
 * Grows a view's layout height from 0 up to the given height by rewriting its params on every
 * frame, and fill-after keeps the final height.
 */
package com.drarevio.mercury.ui.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An expand animation of a view.
 * <p/>
 * This class can handle the animation from 0 height to given height.
 */
public class ViewExpandAnimation extends Animation {

    private final int mExtendHeight;
    private final View mAnimationView;

    public ViewExpandAnimation(View view, int extendHeight, long animationDuration) {
        mAnimationView = view;
        mExtendHeight = extendHeight;

        setFillAfter(true);
        setDuration(animationDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The end value is set exactly, because truncation could fall short. For example, a height
        // of 200 at time 0.5 gives 100.
        mAnimationView.getLayoutParams().height = (interpolatedTime == 1)
                ? mExtendHeight
                : (int) (mExtendHeight * interpolatedTime);

        mAnimationView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
