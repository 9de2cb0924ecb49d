/*
 * View that sweeps a color fill across itself and then makes that color its background. A 0 to 1
 * value animator moves a curved left edge from past the right side across the whole width. The
 * fill lies right of a quadratic curve. The paint and animator are created on attach and released
 * on detach. setDuration and setStartDelay only take effect while attached.
 */
package com.drarevio.mercury.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.facebook.rebound.SpringUtil;

public class BackgroundColorAnimationView extends View
    implements ValueAnimator.AnimatorUpdateListener {
  private Paint mPaint;
  private Path mPath;
  private int mWidth;
  private int mHeight;
  private int mPivotOffset;
  private ValueAnimator mSlideInAnim;

  public BackgroundColorAnimationView(Context context) {
    this(context, null);
  }

  public BackgroundColorAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The fill color comes from this paint; the end listener copies it to the background.
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setStyle(Paint.Style.FILL);
    mSlideInAnim = ValueAnimator.ofFloat(0, 1);
    mSlideInAnim.addUpdateListener(this);
    mSlideInAnim.setInterpolator(new DecelerateInterpolator());
    mSlideInAnim.setDuration(500);
    mSlideInAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Once the sweep ends, the background keeps the final full fill, so nothing depends on the
        // path any longer.
        setBackgroundColor(mPaint.getColor());
      }
    });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelled before the fields are nulled so no update callback runs against a null path or
    // paint.
    if (mSlideInAnim != null && mSlideInAnim.isRunning()) {
      mSlideInAnim.cancel();
    }
    mSlideInAnim = null;
    mPaint = null;
    mPath = null;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // Draw quad curve for background transition
    final float transX = (float) SpringUtil.mapValueFromRangeToRange(
        (Float) animation.getAnimatedValue(), 0, 1, -mPivotOffset, mWidth);
    mPath = drawCurve(transX, mPivotOffset);
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    mWidth = w;
    mHeight = h;
    // Determines curvature of the quad curve
    mPivotOffset = mWidth > mHeight ? mWidth / 3 : mWidth / 2;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The path is null before the first animation update and after detach, so nothing is drawn
    // then.
    if (mPath != null) {
      canvas.drawPath(mPath, mPaint);
    }
  }

  /**
   * The curve runs from (x, 0) to (x, height) and bulges left by pivot / 2 at mid-height. For x =
   * 400 and pivot 100 its leftmost point is 350, so in a 300-wide view nothing shows. For x = 0 it
   * reaches -50, covering the full width.
   */
  private Path drawCurve(float transX, float pivotX) {
    // Absolute x coordinates for our control point
    final float x = mWidth - transX;

    // Fill the area right of the curve
    final Path path = new Path();
    path.moveTo(x, 0);
    path.quadTo(x - pivotX, mHeight / 2, x, mHeight);
    path.lineTo(mWidth, mHeight);
    path.lineTo(mWidth, 0);

    return path;
  }

  public void setDuration(long duration) {
    if (mSlideInAnim != null) {
      mSlideInAnim.setDuration(duration);
    }
  }

  public void setStartDelay(long startDelay) {
    if (mSlideInAnim != null) {
      mSlideInAnim.setStartDelay(startDelay);
    }
  }
}
