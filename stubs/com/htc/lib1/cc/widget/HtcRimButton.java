// Stand-in for the device vendor's outlined button (com.htc.lib1.cc.widget): the framework Button.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HtcRimButton extends Button {

    public HtcRimButton(Context context) {
        super(context);
    }

    public HtcRimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcRimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
