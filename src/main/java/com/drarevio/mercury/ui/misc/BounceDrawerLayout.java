/*
 * Extends the support drawer layout so that its one left-side drawer child is moved into a
 * BezierClipFrameLayout when inflation finishes. It also records the Y of each touch that reaches
 * this layout. The wrapper is returned by getDrawerContentFrame and receives the bounce range.
 * getCurrentTouchY exposes the last touch Y, which starts at, and resets to, half of the wrapper's
 * screen height.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.drarevio.mercury.ui.bezier.BezierClipFrameLayout;

public class BounceDrawerLayout extends DrawerLayout {
  /**
   * Stays null unless onFinishInflate finds a child whose absolute gravity is left or right.
   */
  private BezierClipFrameLayout mClipLayout;
  private float mCurrentTouchY;

  public BounceDrawerLayout(Context context) {
    super(context);
  }

  public BounceDrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BounceDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // find the drawer
    final int childCount = getChildCount();
    for (int i = 0; i < childCount; ++i) {
      final View child = getChildAt(i);
      if (!isDrawerView(child)) continue;

      // we only support left/start drawer
      LayoutParams layPar = (LayoutParams) child.getLayoutParams();
      // Compares the raw declared gravity, so a drawer declared with END or RIGHT gravity throws
      // here even though isDrawerView accepted it.
      if (layPar.gravity != Gravity.START && layPar.gravity != Gravity.LEFT) {
        throw new IllegalStateException("BounceDrawerLayout only support start/left drawer");
      }

      // wrap the drawer in a BezierClipFrameLayout
      mClipLayout = new BezierClipFrameLayout(getContext(), null);
      // The child is removed before it is added to the wrapper because a view can have only one
      // parent. The wrapper then takes the child's old index and layout params, so DrawerLayout
      // still treats it as the drawer.
      removeView(child);
      mClipLayout.addView(child);
      addView(mClipLayout, i, layPar);

      // reset mCurrentTouchY to central
      mClipLayout.post(new Runnable() {
        @Override public void run() {
          mCurrentTouchY = mClipLayout.getScreenHeight() / 2;
        }
      });

      // Only the first drawer child is wrapped.
      break;
    }
  }

  private boolean isDrawerView(View child) {
    final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
    final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(child));
    // Resolves START and END against the child's layout direction first, so a START drawer counts
    // as a drawer in both left-to-right and right-to-left layouts.
    return (absGravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
  }

  /**
   * Get current touch point Y value.
   */
  float getCurrentTouchY() {
    return mCurrentTouchY;
  }

  void resetCurrentTouchY() {
    if (mClipLayout != null) {
      mCurrentTouchY = mClipLayout.getScreenHeight() / 2;
    }
  }

  // set value for the clip frame layout
  public void setBounceRange(float range) {
    mClipLayout.setBounceRange(range);
  }

  public BezierClipFrameLayout getDrawerContentFrame() {
    return mClipLayout;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Saved before DrawerLayout processes the event, on every event that reaches this layout's
    // onTouchEvent.
    mCurrentTouchY = ev.getY();
    return super.onTouchEvent(ev);
  }
}
