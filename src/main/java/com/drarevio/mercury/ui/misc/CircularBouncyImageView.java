/*
 * Draws up to two bitmaps inside a circular clip and slides from the current image to a new one
 * with a springy horizontal motion. setNextImageResource moves the shown image into the outgoing
 * slot, decodes the new one and sets the spring to 1. Each spring update becomes an x offset that
 * onDraw uses to place the two images side by side. A size change rebuilds the circle and rescales
 * both bitmaps to the view size. Detaching drops the bitmaps, the path and the spring, and
 * attaching recreates the spring.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drarevio.mercury.util.Bitmaps;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class CircularBouncyImageView extends View {
  private Spring mSpring;
  private Bitmap mImg1, mImg2;
  private Path mPath;
  private int mWidth, mHeight;
  private float mTransX;

  public CircularBouncyImageView(Context context) {
    this(context, null);
  }

  public CircularBouncyImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircularBouncyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if (attrs != null) {
      // Reads the standard android:src attribute as a resource id; zero means the attribute is
      // absent, so the view starts with no image.
      final int res = attrs.getAttributeResourceValue(
          "http://schemas.android.com/apk/res/android", "src", 0);
      if (res > 0) {
        mImg2 = BitmapFactory.decodeResource(context.getResources(), res);
      }
    }

    mSpring = initSpring();
  }

  public void setNextImageResource(int res) {
    Bitmaps.recycleQuietly(mImg1);
    mImg1 = mImg2;
    mImg2 = BitmapFactory.decodeResource(getResources(), res);
    if (mWidth > 0 && mHeight > 0) scaleBitmaps();
    // Setting the current value to 1 without changing the end value makes the spring swing back.
    // mTransX then falls from mWidth, so the new image slides in from the right while the old one
    // leaves to the left.
    if (mSpring != null) mSpring.setCurrentValue(1.0, false);
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.clipPath(mPath);
    // The old image sits one width to the left of the new one; for example, width 200 and mTransX
    // 50 draw mImg1 at -150 and mImg2 at 50.
    if (mImg1 != null) canvas.drawBitmap(mImg1, mTransX - mWidth, 0, null);
    if (mImg2 != null) canvas.drawBitmap(mImg2, mTransX, 0, null);
    super.onDraw(canvas);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    mWidth = w;
    mHeight = h;
    mPath = new Path();
    // The radius is half the shorter side, so a 200x300 view gets a circle of radius 100 centred
    // at (100, 150).
    int radius = mWidth > mHeight ? mHeight / 2 : mWidth / 2;
    mPath.addCircle(mWidth / 2, mHeight / 2, radius, Path.Direction.CW);

    scaleBitmaps();
    invalidate();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A re-attach at the same size gets no onSizeChanged, so what detach dropped is rebuilt here.
    if (mWidth > 0 && mHeight > 0) onSizeChanged(mWidth, mHeight, mWidth, mHeight);
    // The spring is destroyed on detach, so it must be rebuilt before the next image change can
    // animate.
    if (mSpring == null) mSpring = initSpring();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Bitmaps.recycleQuietly(mImg1);
    mImg1 = null;
    Bitmaps.recycleQuietly(mImg2);
    mImg2 = null;
    mPath = null;

    mSpring.destroy();
    mSpring = null;
  }

  private Spring initSpring() {
    final SpringSystem springSystem = SpringSystem.create();
    Spring spring = springSystem.createSpring();
    // The low friction of 3 against a tension of 40 lets the slide overshoot and oscillate before
    // it settles.
    spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 3));
    spring.addListener(new SimpleSpringListener() {
      @Override public void onSpringUpdate(Spring spring) {
        // A spring value of 0.5 in a 200-wide view gives mTransX 100, with each image half
        // visible.
        mTransX = (float) SpringUtil.mapValueFromRangeToRange(
            spring.getCurrentValue(), 0, 1, 0, mWidth);
        invalidate();
      }
    });
    return spring;
  }

  private void scaleBitmaps() {
    // Before the first layout both sizes are 0, and createScaledBitmap rejects non-positive sizes.
    if (mWidth <= 0 || mHeight <= 0) return;

    if (mImg1 != null) {
      mImg1 = Bitmap.createScaledBitmap(mImg1, mWidth, mHeight, false);
    }
    if (mImg2 != null) {
      mImg2 = Bitmap.createScaledBitmap(mImg2, mWidth, mHeight, false);
    }
  }
}
