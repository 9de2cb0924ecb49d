/*
 * Drives a bounce effect on the drawer content while the drawer slides. Below offset 0.1 it resets
 * the content frame and the stored touch position. Until the spring starts it moves the frame's
 * control point with each offset and touch Y. Above 0.9 it starts the spring once.
 */
package com.drarevio.mercury.ui.misc;

import android.app.Activity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

public class ActionBarBounceDrawerToggle extends ActionBarDrawerToggle {

  private final BounceDrawerLayout mDrawerLayout;
  private boolean mIsAnimated;

  public ActionBarBounceDrawerToggle(Activity activity,
      BounceDrawerLayout drawerLayout, int openDrawerContentDescRes,
      int closeDrawerContentDescRes) {
    super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    mDrawerLayout = drawerLayout;
  }

  @Override
  public void onDrawerSlide(View view, float slideOffset) {
    // Closing back below 0.1 clears the flag, so the next opening animates again.
    if (slideOffset < 0.1f) {
      // Reset animation settings
      mIsAnimated = false;
      mDrawerLayout.getDrawerContentFrame().resetView();
      mDrawerLayout.resetCurrentTouchY();
    }

    if (!mIsAnimated) {
      mDrawerLayout.getDrawerContentFrame().moveControlPoint(
          slideOffset, mDrawerLayout.getCurrentTouchY());

      // After the spring starts, later slide events leave the control point alone until the reset
      // above.
      if (slideOffset > 0.9f) {
        mIsAnimated = true;
        mDrawerLayout.getDrawerContentFrame().startSpring(mDrawerLayout.getCurrentTouchY());
      }
    }
  }
}
