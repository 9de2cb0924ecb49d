// Stand-in for the device vendor's footer bar (com.htc.lib1.cc.widget): a LinearLayout that lays
// its buttons out in a row along the bottom of the screen in portrait and in a column along its
// right side in landscape (unless the layout fixes android:orientation), at least as thick as the
// framework theme's action bar.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class HtcFooter extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /** getFooterDefaultProperty index of the footer's thickness, in pixels. */
    private static final int PROPERTY_HEIGHT = 0;
    private static final int FALLBACK_HEIGHT_DP = 48;

    private final boolean mFollowsOrientation;

    public HtcFooter(Context context) {
        this(context, null);
    }

    public HtcFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtcFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFollowsOrientation = attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null;
        setGravity(Gravity.CENTER);
        applyOrientation(getResources().getConfiguration());
    }

    /** Returns the footer's default property {@code index}; 0 is its thickness in pixels. */
    public int getFooterDefaultProperty(int index) {
        if (index != PROPERTY_HEIGHT) {
            throw new IllegalArgumentException("unknown footer property " + index);
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[] {android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, FALLBACK_HEIGHT_DP, getResources().getDisplayMetrics())));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration config) {
        if (mFollowsOrientation) {
            setOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? VERTICAL : HORIZONTAL);
        }
        int thickness = getFooterDefaultProperty(PROPERTY_HEIGHT);
        if (getOrientation() == VERTICAL) {
            setMinimumHeight(0);
            setMinimumWidth(thickness);
        } else {
            setMinimumWidth(0);
            setMinimumHeight(thickness);
        }
    }
}
