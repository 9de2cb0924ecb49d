// Stand-in for the device vendor's image button (com.htc.lib1.cc.widget): the framework
// ImageButton.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HtcImageButton extends ImageButton {

    public HtcImageButton(Context context) {
        super(context);
    }

    public HtcImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
