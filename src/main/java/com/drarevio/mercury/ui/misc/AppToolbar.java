/*
 * Toolbar that registers itself with an injected ToolbarOwner once inflated and unregisters when
 * detached. It also reads the theme's actionBarSize as its height and can slide in or out using
 * expand and collapse animations built from that height. A single mIsAnimating flag covers both
 * directions, so only one show or hide runs at a time. The listener clears the flag when the
 * animation ends. Detaching resets the flag and the cached animations.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ToolbarOwner;

import javax.inject.Inject;

import mortar.Mortar;

public class AppToolbar extends Toolbar {
  /**
   * Set when either animation starts and cleared in its end callback or on detach; while true,
   * show and hide calls are ignored.
   */
  private boolean mIsAnimating;
  private int mToolbarHeight;
  private ViewExpandAnimation mToolbarExpandAnimation;
  private ViewCollapseAnimation mToolbarCollapseAnimation;

  @Inject ToolbarOwner mToolbarOwner;

  public AppToolbar(Context context) {
    this(context, null);
  }

  public AppToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.toolbarStyle);
  }

  public AppToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The layout editor's preview skips Mortar injection, so mToolbarOwner stays null there, which
    // the edit-mode check below relies on.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (!isInEditMode()) {
      mToolbarOwner.takeView(this);
    }

    TypedArray attributes = null;
    final Resources.Theme theme = getContext().getTheme();
    if (theme != null) {
      try {
        // If the theme does not define actionBarSize, the default of 0 leaves the toolbar height
        // at 0 and the animations move by nothing.
        attributes = theme.obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
        mToolbarHeight = (int)attributes.getDimension(0, 0);
      } finally {
        if (attributes != null) {
          // TypedArrays must be recycled after use, hence the finally block.
          attributes.recycle();
        }
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mToolbarOwner.dropView(this);
    clearAnimation();

    // clearAnimation may stop an animation before its end callback runs, so the flag is reset
    // here. Dropping the animations rebuilds them on next use.
    mToolbarExpandAnimation = null;
    mToolbarCollapseAnimation = null;
    mIsAnimating = false;
  }

  public void animateShowToolbar(int duration) {
    // A hide requested during a show, or the reverse, is simply dropped rather than queued.
    if (!mIsAnimating) {
      mIsAnimating = true;
      // Built once with the first duration and current height; later calls only update the
      // duration below.
      if (mToolbarExpandAnimation == null) {
        mToolbarExpandAnimation = new ViewExpandAnimation(this,
            mToolbarHeight, duration);
        mToolbarExpandAnimation.setAnimationListener(
            new Animation.AnimationListener() {
              @Override public void onAnimationStart(Animation animation) {
                // Made visible at the start so the expansion can be seen; the collapse sets GONE
                // only at its end.
                setVisibility(View.VISIBLE);
              }
              @Override public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
              }
              @Override public void onAnimationRepeat(Animation animation) {}
            });
      }

      mToolbarExpandAnimation.setDuration(duration);
      startAnimation(mToolbarExpandAnimation);
    }
  }

  public void animateHideToolbar(int duration) {
    if (!mIsAnimating) {
      mIsAnimating = true;
      if (mToolbarCollapseAnimation == null) {
        mToolbarCollapseAnimation = new ViewCollapseAnimation(
            this, mToolbarHeight, duration);
        mToolbarCollapseAnimation.setAnimationListener(
            new Animation.AnimationListener() {

              @Override public void onAnimationStart(Animation animation) {}

              @Override public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                setVisibility(View.GONE);
              }
              @Override public void onAnimationRepeat(Animation animation) {}
            });
      }

      mToolbarCollapseAnimation.setDuration(duration);
      startAnimation(mToolbarCollapseAnimation);
    }
  }

  public int getToolbarHeight() { return mToolbarHeight; }
}
