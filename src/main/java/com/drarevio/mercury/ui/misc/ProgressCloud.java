/*
 * Animates a loading cloud made of one large main circle and five smaller ones along its top edge.
 * While the view is visible, a one-shot build-up animator drives setCircles to grow the circles
 * and move them into place. A repeating loop then drives setLoading to pulse the five small
 * circles in turn. Cancelling either animator collapses all radii to zero. Target positions and
 * radii are fractions of the view size, recomputed in onSizeChanged, and mIsPlaying stops start or
 * stop from running twice.
 */
package com.drarevio.mercury.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.drarevio.mercury.R;

public class ProgressCloud extends View {

  private Paint mPaintCloudFill;

  private float mMainX;
  private float mMainY;
  private float mMainR;

  /**
   * Start point of the main circle's centre; during the build-up the centre moves from here to the
   * final main position.
   */
  private float mInitX;
  private float mInitY;

  private float mX1;
  private float mY1;
  private float mR1;

  private float mX2;
  private float mY2;
  private float mR2;

  private float mX3;
  private float mY3;
  private float mR3;

  private float mX4;
  private float mY4;
  private float mR4;

  private float mX5;
  private float mY5;
  private float mR5;

  private float mFinalMainX;
  private float mFinalMainY;
  private float mFinalMainR;

  /**
   * The final X and Y of each small circle are offsets from the main circle's centre, not absolute
   * coordinates, so the small circles follow the main one as it moves.
   */
  private float mFinalX1;
  private float mFinalY1;
  private float mFinalR1;

  private float mFinalX2;
  private float mFinalY2;
  private float mFinalR2;

  private float mFinalX3;
  private float mFinalY3;
  private float mFinalR3;

  private float mFinalX4;
  private float mFinalY4;
  private float mFinalR4;

  private float mFinalX5;
  private float mFinalY5;
  private float mFinalR5;

  private int mWidth;
  private int mHeight;

  private boolean mIsPlaying;

  private ValueAnimator mLoadingAnim;

  private ValueAnimator mCloudInAnim;

  public ProgressCloud(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaintColor();
    initAnimation();
    // The view may still be zero-sized here. Radii stay zero until onSizeChanged supplies the
    // targets, which later animation frames then read.
    if (getVisibility() == View.VISIBLE) {
      startAnimation();
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    releaseAnimation();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Rebuilds both animators because detaching cancelled them and set them to null.
    initAnimation();
  }

  @Override protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
    super.onSizeChanged(xNew, yNew, xOld, yOld);
    mWidth = xNew;
    mHeight = yNew;
    updateParams(mWidth, mHeight);
  }

  private void updateParams(float width, float height) {
    // main cloud
    mInitX = 0.52F * width;
    mInitY = 0.32F * height;
    mFinalMainX = 0.52F * width;
    mFinalMainY = 0.73F * height;
    mFinalMainR = 0.34F * width;
    // left bottom
    mFinalX1 = -0.34F * width;
    mFinalY1 = -0.14F * height;
    mFinalR1 = 0.14F * width;
    // left top
    mFinalX2 = -0.16F * width;
    mFinalY2 = -0.29F * height;
    mFinalR2 = 0.17F * width;
    // mid top
    mFinalX3 = 0.06F * width;
    mFinalY3 = -0.31F * height;
    mFinalR3 = 0.12F * width;
    // right top
    mFinalX4 = 0.23F * width;
    mFinalY4 = -0.22F * height;
    mFinalR4 = 0.12F * width;
    // right bottom
    mFinalX5 = 0.34F * width;
    mFinalY5 = -0.10F * height;
    mFinalR5 = 0.10F * width;
  }

  @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Decides from this view's own visibility flag; repeated visible or hidden calls do nothing
    // because of mIsPlaying.
    if (getVisibility() == View.VISIBLE) {
      startAnimation();
    } else {
      stopAnimation();
    }
  }

  private void startAnimation() {
    if (!mIsPlaying) {
      mIsPlaying = true;
      mCloudInAnim.start();
    }
  }

  private void stopAnimation() {
    if (mIsPlaying) {
      mIsPlaying = false;
      // Cancelling the build-up also fires its end callback, which sees mIsPlaying false and
      // resets the circles instead of starting the loop.
      mCloudInAnim.cancel();
      mLoadingAnim.cancel();
    }
  }

  private void initPaintColor() {
    mPaintCloudFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintCloudFill.setStyle(Paint.Style.FILL);
    mPaintCloudFill.setColor(getContext().getResources().getColor(R.color.app_primary));
  }

  private void initAnimation() {
    // Runs to 1.7 because the last small circle starts at 0.7 and needs a full unit of progress to
    // reach its final size.
    mCloudInAnim = ValueAnimator.ofFloat(0, 1.7F);

    mCloudInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        setCircles((float) animation.getAnimatedValue());
      }
    });
    mCloudInAnim.setDuration(600L);
    mCloudInAnim.setStartDelay(100L);
    mCloudInAnim.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The null check covers a detach during the build-up, which releases the animators before
        // this callback runs.
        if (mIsPlaying && mLoadingAnim != null) {
          mLoadingAnim.start();
        } else {
          resetCircles();
        }
      }
    });

    mLoadingAnim = ValueAnimator.ofFloat(0, 1.2F);
    mLoadingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        setLoading((float) animation.getAnimatedValue());
      }
    });
    mLoadingAnim.addListener(new AnimatorListenerAdapter() {
      // The loop repeats without end, so cancelling it is the only way it stops, and the radii are
      // collapsed at that point.
      @Override public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        resetCircles();
      }
    });
    mLoadingAnim.setDuration(1000L);
    mLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
  }

  private void releaseAnimation() {
    stopAnimation();
    mCloudInAnim = null;
    mLoadingAnim = null;
  }

  @Override protected void onDraw(Canvas canvas) {
    // Clipping at the main circle's final centre line hides its lower half and gives the cloud a
    // flat bottom; a 100-high view clips at y 73.
    canvas.clipRect(0, 0, mWidth, mFinalMainY);
    canvas.drawCircle(mX1, mY1, mR1, mPaintCloudFill);
    canvas.drawCircle(mX2, mY2, mR2, mPaintCloudFill);
    canvas.drawCircle(mX3, mY3, mR3, mPaintCloudFill);
    canvas.drawCircle(mX4, mY4, mR4, mPaintCloudFill);
    canvas.drawCircle(mX5, mY5, mR5, mPaintCloudFill);
    canvas.drawCircle(mMainX, mMainY, mMainR, mPaintCloudFill);
  }

  private void resetCircles() {
    mMainR = 0;
    mR1 = 0;
    mR2 = 0;
    mR3 = 0;
    mR4 = 0;
    mR5 = 0;
    invalidate();
  }

  /**
   * The main circle grows over one unit of degree starting at 0. The small circles each grow over
   * one unit, starting at 0.3, 0.4, 0.5, 0.6 and 0.7, then hold their final values. For example,
   * in a 100x100 view at degree 0.5, the main circle has radius 17 at (52, 52.5). Circle 1 uses
   * 0.2, which gives radius 2.8 at (45.2, 49.7).
   */
  private void setCircles(float degree) {
    if (degree >= 0 && degree < 1) {
      mMainR = mFinalMainR * degree;
      mMainX = mInitX + (mFinalMainX - mInitX) * degree;
      mMainY = mInitY + (mFinalMainY - mInitY) * degree;
    } else if (degree >= 1) {
      mMainR = mFinalMainR;
      mMainX = mFinalMainX;
      mMainY = mFinalMainY;
    }
    if (degree >= 0.3 && degree < 1.3) {
      mR1 = mFinalR1 * (degree - 0.3F);
      mX1 = mMainX + mFinalX1 * (degree - 0.3F);
      mY1 = mMainY + mFinalY1 * (degree - 0.3F);
    } else if (degree >= 1.3) {
      mR1 = mFinalR1;
      mX1 = mMainX + mFinalX1;
      mY1 = mMainY + mFinalY1;
    }
    if (degree >= 0.4 && degree < 1.4) {
      mR2 = mFinalR2 * (degree - 0.4F);
      mX2 = mMainX + mFinalX2 * (degree - 0.4F);
      mY2 = mMainY + mFinalY2 * (degree - 0.4F);
    } else if (degree >= 1.4) {
      mR2 = mFinalR2;
      mX2 = mMainX + mFinalX2;
      mY2 = mMainY + mFinalY2;
    }
    if (degree >= 0.5 && degree < 1.5) {
      mR3 = mFinalR3 * (degree - 0.5F);
      mX3 = mMainX + mFinalX3 * (degree - 0.5F);
      mY3 = mMainY + mFinalY3 * (degree - 0.5F);
    } else if (degree >= 1.5) {
      mR3 = mFinalR3;
      mX3 = mMainX + mFinalX3;
      mY3 = mMainY + mFinalY3;
    }
    if (degree >= 0.6 && degree < 1.6) {
      mR4 = mFinalR4 * (degree - 0.6F);
      mX4 = mMainX + mFinalX4 * (degree - 0.6F);
      mY4 = mMainY + mFinalY4 * (degree - 0.6F);
    } else if (degree >= 1.6) {
      mR4 = mFinalR4;
      mX4 = mMainX + mFinalX4;
      mY4 = mMainY + mFinalY4;
    }
    if (degree >= 0.7 && degree < 1.7) {
      mR5 = mFinalR5 * (degree - 0.7F);
      mX5 = mMainX + mFinalX5 * (degree - 0.7F);
      mY5 = mMainY + mFinalY5 * (degree - 0.7F);
    } else if (degree >= 1.7) {
      mR5 = mFinalR5;
      mX5 = mMainX + mFinalX5;
      mY5 = mMainY + mFinalY5;
    }
    invalidate();
  }

  /**
   * Splits each loop into 0.2-wide slices. In each slice, one circle shrinks from 1.2 to 1.0 times
   * its final radius while the next grows from 1.0 to 1.2, so a bulge travels from the left-bottom
   * circle to the right-bottom one. For example, at degree 0.5 circles 2 and 3 are both 1.1 times
   * their final radius.
   */
  private void setLoading(float degree) {
    if (degree >= 0 && degree < 0.2F) {
      mR1 = mFinalR1 * (1 + degree);
    } else if (degree >= 0.2F && degree < 0.4F) {
      mR1 = mFinalR1 * (1.4000001F - degree);
      mR2 = mFinalR2 * (0.8F + degree);
    } else if (degree >= 0.4F && degree < 0.6F) {
      mR2 = mFinalR2 * (1.6F - degree);
      mR3 = mFinalR3 * (0.6F + degree);
    } else if (degree >= 0.6F && degree < 0.8F) {
      mR3 = mFinalR3 * (1.8000001F - degree);
      mR4 = mFinalR4 * (0.4F + degree);
    } else if (degree >= 0.8F && degree < 1.0F) {
      mR4 = mFinalR4 * (2 - degree);
      mR5 = mFinalR5 * (0.2F + degree);
    } else if (degree >= 1.0F && degree <= 1.2F) {
      mR5 = mFinalR5 * (2.2F - degree);
    }
    invalidate();
  }
}
