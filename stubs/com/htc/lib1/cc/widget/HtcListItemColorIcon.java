// Stand-in for the device vendor's list row icon (com.htc.lib1.cc.widget): an ImageView that
// shows a full-color icon, scaled to fit inside the view.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HtcListItemColorIcon extends ImageView {

    public HtcListItemColorIcon(Context context) {
        this(context, null);
    }

    public HtcListItemColorIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtcListItemColorIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setColorIconImageResource(int resId) {
        setImageResource(resId);
    }
}
