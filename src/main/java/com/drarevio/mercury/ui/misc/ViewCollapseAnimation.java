/*
 * Shrinks a view's layout height from the given height down to 0 by rewriting its params on every
 * frame. Fill-after keeps the collapsed result once the animation ends.
 */
package com.drarevio.mercury.ui.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A collapse animation of a view.
 * <p/>
 * This class can handle the animation from maximum height to 0.
 */
public class ViewCollapseAnimation extends Animation {

    private final int mCollapseHeight;
    private final View mAnimationView;

    public ViewCollapseAnimation(View view, int collapseHeight, long animationDuration) {
        mAnimationView = view;
        mCollapseHeight = collapseHeight;

        setFillAfter(true);
        setDuration(animationDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the last frame the height is forced to 0. Before that, a height of 200 at time 0.25
        // gives 200 - 50 = 150.
        mAnimationView.getLayoutParams().height = (interpolatedTime == 1)
                ? 0
                : mCollapseHeight - (int) (mCollapseHeight * interpolatedTime);

        mAnimationView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
