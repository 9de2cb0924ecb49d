// Stand-in for the device vendor's icon button (com.htc.lib1.cc.widget): an ImageButton in the
// framework theme's borderless action button style, whose image is the icon.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HtcIconButton extends ImageButton {

    public HtcIconButton(Context context) {
        this(context, null);
    }

    public HtcIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.actionButtonStyle);
    }

    public HtcIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconResource(int resId) {
        setImageResource(resId);
    }

    /** Shows {@code icon}; null clears it. */
    public void setIconDrawable(Drawable icon) {
        setImageDrawable(icon);
    }
}
