package com.drarevio.mercury.ui.misc;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose methods do nothing, so a subclass overrides only those it
 * needs.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
  @Override public void onAnimationStart(Animation animation) {
  }

  @Override public void onAnimationEnd(Animation animation) {
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }
}
