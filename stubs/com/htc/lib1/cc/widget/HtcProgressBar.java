// Stand-in for the device vendor's progress bar (com.htc.lib1.cc.widget): the framework
// ProgressBar, in the theme's horizontal style unless the layout names another.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HtcProgressBar extends ProgressBar {

    public HtcProgressBar(Context context) {
        this(context, null);
    }

    public HtcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HtcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
