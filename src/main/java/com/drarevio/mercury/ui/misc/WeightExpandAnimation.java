/*
 * Animates a view's LinearLayout weight linearly from one value to another over the given
 * duration. The view is held only weakly, so the animation does not keep it alive; once the view
 * has been collected, frames do nothing.
 */
package com.drarevio.mercury.ui.misc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class WeightExpandAnimation extends Animation {

    private final float mStartWeight;
    private final float mDeltaWeight;
    private final WeakReference<View> mView;

    public WeightExpandAnimation(View view, float fromWeight, float toWeight,
                                 long durationInMillis) {
        mView = new WeakReference<>(view);
        mStartWeight = fromWeight;
        // The difference is stored once, so that each frame only has to scale it.
        mDeltaWeight = toWeight - fromWeight;
        setDuration(durationInMillis);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = mView.get();
        if (view != null) {
            // If the parent's params are not LinearLayout params, the cast fails. That frame is
            // then logged at debug level and skipped, and the animation keeps running.
            try {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) view.getLayoutParams();
                params.weight = interpolateWeight(mStartWeight, mDeltaWeight, interpolatedTime);
                view.setLayoutParams(params);
            } catch (Exception ignored) { // Be aware of CCE issue
                Timber.d(ignored, "Error occurs when doing weight expand animation");
            }
        }
    }

    /**
     * This is plain linear interpolation. For example, going from 1 to 3 gives a delta of 2, so at
     * time 0.25 the weight is 1 + 0.5 = 1.5.
     */
    static float interpolateWeight(float fromWeight, float deltaWeight, float interpolatedTime) {
        return fromWeight + deltaWeight * interpolatedTime;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
