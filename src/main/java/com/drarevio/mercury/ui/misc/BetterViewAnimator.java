package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose children are chosen by their view id instead of their index.
 */
public class BetterViewAnimator extends ViewAnimator {

  public BetterViewAnimator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the child with id {@code childId}; showing the child already shown does nothing.
   *
   * @throws IllegalArgumentException if no child has that id
   */
  public void setDisplayedChildId(int childId) {
    if (getDisplayedChildId() == childId) {
      return;
    }
    for (int i = 0, count = getChildCount(); i < count; i++) {
      if (getChildAt(i).getId() == childId) {
        setDisplayedChild(i);
        return;
      }
    }
    throw new IllegalArgumentException("No child with id 0x" + Integer.toHexString(childId));
  }

  /**
   * The id of the child shown, or {@link View#NO_ID} while there is no child.
   */
  public int getDisplayedChildId() {
    View child = getChildAt(getDisplayedChild());
    return child != null ? child.getId() : View.NO_ID;
  }
}
