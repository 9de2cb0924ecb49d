/*
 * Shrinks an image button with a spring while it is pressed and springs it back on release. The
 * touch handler only moves the spring's target, to 1 on down and to 0 on up or cancel. Each spring
 * update maps the spring value onto the button's X and Y scale, and the base class still handles
 * the touch as usual.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

public class ReboundImageButton extends ImageButton implements SpringListener {
  final Spring mSpring;

  public ReboundImageButton(Context context) {
    this(context, null);
  }

  public ReboundImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    mSpring = SpringSystem.create().createSpring();
    mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(85, 5));
    mSpring.addListener(this);
  }

  @Override public void onSpringUpdate(Spring spring) {
    // A spring value of 0 gives full size and 1 gives 0.35, so 0.5 gives a scale of 0.675.
    float scale = (float) SpringUtil.mapValueFromRangeToRange(
        spring.getCurrentValue(), 0, 1, 1, 0.35F);

    setScaleX(scale);
    setScaleY(scale);
  }

  @Override public void onSpringAtRest(Spring spring) {

  }

  @Override public void onSpringActivate(Spring spring) {

  }

  @Override public void onSpringEndStateChange(Spring spring) {

  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      mSpring.setEndValue(0f);
    } else if (action == MotionEvent.ACTION_DOWN) {
      mSpring.setEndValue(1f);
    }
    // The base result is returned unchanged, so clicks and pressed states behave as on a plain
    // ImageButton.
    return super.onTouchEvent(event);
  }
}
