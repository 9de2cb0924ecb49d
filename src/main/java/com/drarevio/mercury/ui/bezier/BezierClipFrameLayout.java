/*
 * Clips every child to a closed outline of four quadratic Bezier curves, so that only the right
 * edge is curved and that edge can be pushed in and out. Curve points are laid out once the view's
 * size is known. Callers then move the right curve's control point directly with moveControlPoint,
 * or let a spring move it with startSpring. Each change calls invalidate, and drawChild rebuilds
 * the path from the current points.
 */
package com.drarevio.mercury.ui.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.util.ArrayList;
import java.util.List;

public class BezierClipFrameLayout extends FrameLayout {
    /**
     * Kept in path order (left, bottom, right, top), so each curve starts where the previous one
     * ends.
     */
    private List<BezierCurve> mCurves;
    /**
     * The right-hand curve. It is set only when the posted runnable runs, so the move methods need
     * layout to have happened first.
     */
    private BezierCurve mControlCurve;
    private Path mPaths;
    private Spring mSpring;
    /**
     * Horizontal distance, in pixels, that the right curve's end points sit inside the width. It
     * also sets the swing range of the control point.
     */
    private float mBounceRange = 200f;
    private int mScreenHeight;
    private int mScreenWidth;

    public BezierClipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mPaths = new Path();
        mSpring = SpringSystem.create().createSpring();
        // Tension 50 with friction 2 gives a lively spring, so the control point can overshoot
        // before it settles.
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 2));
        mCurves = new ArrayList<>();

        // Runs after layout, because width and height are zero while the constructor runs. Until
        // then mCurves is empty.
        post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                getHitRect(r);
                mScreenWidth = r.right - r.left;
                mScreenHeight = r.bottom - r.top;
                addClipPoints();
            }
        });
    }

    private void addClipPoints() {
        // Integer division halves odd heights downward. Left, bottom and top curves have control
        // points on their own chords, so they draw as straight edges.
        BezierPoint cpt1 = new BezierPoint(0, mScreenHeight / 2);
        BezierPoint pt1 = new BezierPoint(0, 0);
        BezierPoint pt2 = new BezierPoint(0, mScreenHeight);
        BezierPoint cpt2 = new BezierPoint(mScreenWidth / 2, mScreenHeight);
        // A later call to setBounceRange does not move this point or pt4. It only changes the
        // offsets used by the move methods.
        BezierPoint pt3 = new BezierPoint(mScreenWidth - mBounceRange, mScreenHeight);
        // With width 1080 and range 200, the end points sit at x=880 and the control point at
        // x=1080, so the right edge bows outward.
        BezierPoint cpt3 = new BezierPoint(mScreenWidth, mScreenHeight / 2);
        BezierPoint pt4 = new BezierPoint(mScreenWidth - mBounceRange, 0);
        BezierPoint cpt4 = new BezierPoint(mScreenWidth / 2, 0);

        BezierCurve mCurve1 = new BezierCurve(pt1, pt2, cpt1);
        BezierCurve mCurve2 = new BezierCurve(pt2, pt3, cpt2);
        BezierCurve mCurve3 = new BezierCurve(pt3, pt4, cpt3);
        BezierCurve mCurve4 = new BezierCurve(pt4, pt1, cpt4);

        mControlCurve = mCurve3;
        mCurves.add(mCurve1);
        mCurves.add(mCurve2);
        mCurves.add(mCurve3);
        mCurves.add(mCurve4);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean mRetValue;

        // save and restore keep this child's clip from reaching the next child.
        canvas.save();
        mPaths.reset();
        for (int i = 0, j = mCurves.size(); i < j; i++) {
            BezierCurve curve = mCurves.get(i);
            // Only the first curve needs moveTo, because each later curve continues from the end
            // of the one before.
            if (i == 0) {
                mPaths.moveTo(curve.point1.x, curve.point1.y);
            }
            mPaths.quadTo(curve.controlPoint.x, curve.controlPoint.y, curve.point2.x, curve.point2.y);
        }
        canvas.clipPath(mPaths);
        mRetValue = super.drawChild(canvas, child, drawingTime);
        canvas.restore();

        return mRetValue;
    }

    public void startSpring(final float touchY) {
        // The spring starts at 1 and heads to 0. With range 200, that maps x from width+100 to
        // width-200, which is flush with the end points.
        mSpring.setCurrentValue(1);
        // Clearing listeners first stops repeated calls from stacking several updaters on the
        // shared spring.
        mSpring.removeAllListeners();
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                double ctrlX = SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, -mBounceRange, mBounceRange / 2);
                mControlCurve.moveControlPoint(mScreenWidth + (float) ctrlX, touchY);
                invalidate();
            }
        });
        mSpring.setEndValue(0);
    }

    public void resetView() {
        // Stops the spring where it is. The control point keeps its last position.
        mSpring.setAtRest();
    }

    public void moveControlPoint(float slideOffset, float touchY) {
        // x runs from width-range at offset 0 to width at offset 1. For example, 1080-200+200*0.5
        // gives 980.
        mControlCurve.moveControlPoint(mScreenWidth - mBounceRange + mBounceRange * slideOffset, touchY);
        invalidate();
    }

    public void setBounceRange(float bounceRange) {
        mBounceRange = bounceRange;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
