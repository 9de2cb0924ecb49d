// Stand-in for the device vendor's action bar button (com.htc.lib1.cc.widget): an ImageButton
// styled as the framework theme's action button.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ActionBarItemView extends ImageButton {

    public ActionBarItemView(Context context) {
        this(context, null);
    }

    public ActionBarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.actionButtonStyle);
    }

    public ActionBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the drawable {@code resId} as the button's icon. */
    public void setIcon(int resId) {
        setImageResource(resId);
    }
}
