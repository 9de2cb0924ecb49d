// Stand-in for the device vendor's custom action bar content (com.htc.lib1.cc.widget): a row of
// an "up" button, a centre area that takes the remaining width, and the right-hand views, which
// are the row's own children after the centre area.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ActionBarContainer extends LinearLayout {
    private final ImageButton mBackUp;
    private final LinearLayout mCenter;

    public ActionBarContainer(Context context) {
        this(context, null);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mBackUp = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        try {
            mBackUp.setImageDrawable(a.getDrawable(0));
        } finally {
            a.recycle();
        }
        mBackUp.setVisibility(View.GONE);
        addView(mBackUp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mCenter = new LinearLayout(context);
        mCenter.setOrientation(HORIZONTAL);
        mCenter.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        addView(mCenter, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Shows or hides the "up" button at the start of the row. */
    public void setBackUpEnabled(boolean enabled) {
        mBackUp.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setBackUpOnClickListener(View.OnClickListener listener) {
        mBackUp.setOnClickListener(listener);
    }

    /** Adds {@code view} to the centre area, after the views already there. */
    public void addCenterView(View view) {
        mCenter.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds {@code view} at the end of the row, as a child of this container. */
    public void addRightView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
