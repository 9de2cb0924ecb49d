package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can hide a centred share of its image's longer side, the part a centre-crop
 * thumbnail cuts off. With a fraction of 0.25 on a landscape image, an eighth of the width is
 * hidden at each side.
 */
public class ClippableImageView extends ImageView {
  private float mClipFraction;

  public ClippableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @param fraction the share of the longer side to hide, from 0 (nothing) to 1 (everything).
   */
  public void setImageClip(float fraction) {
    float clamped = Math.max(0f, Math.min(1f, fraction));
    if (clamped != mClipFraction) {
      mClipFraction = clamped;
      invalidate();
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    if (mClipFraction <= 0f) {
      super.onDraw(canvas);
      return;
    }

    int width = getWidth();
    int height = getHeight();
    // The image's own proportions tell which side is the longer one; the view's are the fallback.
    Drawable drawable = getDrawable();
    boolean landscape = drawable != null
        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
        ? drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()
        : width > height;

    float insetX = landscape ? width * mClipFraction / 2f : 0f;
    float insetY = landscape ? 0f : height * mClipFraction / 2f;

    int saveCount = canvas.save();
    canvas.clipRect(insetX, insetY, width - insetX, height - insetY);
    super.onDraw(canvas);
    canvas.restoreToCount(saveCount);
  }
}
