// Stand-in for the device vendor's two-line list row text (com.htc.lib1.cc.widget): a primary and
// a secondary line in the framework theme's list item appearances, or its popup menu ones when
// the row is in a popup menu.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItem2LineText extends LinearLayout {
    /** Item mode of a row in a popup menu. */
    private static final int ITEM_MODE_POPUP_MENU = 4;

    private final TextView mPrimary;
    private final TextView mSecondary;

    public HtcListItem2LineText(Context context) {
        this(context, null);
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mPrimary = line(context);
        mSecondary = line(context);
        addView(mPrimary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSecondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyAppearances(android.R.attr.textAppearanceListItem,
                android.R.attr.textAppearanceListItemSecondary);
    }

    private static TextView line(Context context) {
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setDuplicateParentStateEnabled(true);
        return text;
    }

    public void setPrimaryText(CharSequence text) {
        mPrimary.setText(text);
    }

    public void setSecondaryTextVisibility(int visibility) {
        mSecondary.setVisibility(visibility);
    }

    /** Tells the text which kind of row it is in; a popup menu row uses the popup menu's text. */
    public void notifyItemMode(int mode) {
        if (mode == ITEM_MODE_POPUP_MENU) {
            applyAppearances(android.R.attr.textAppearanceLargePopupMenu,
                    android.R.attr.textAppearanceSmallPopupMenu);
        } else {
            applyAppearances(android.R.attr.textAppearanceListItem,
                    android.R.attr.textAppearanceListItemSecondary);
        }
    }

    private void applyAppearances(int primaryAttr, int secondaryAttr) {
        int primary = resolveResourceId(primaryAttr);
        int secondary = resolveResourceId(secondaryAttr);
        if (primary != 0) {
            mPrimary.setTextAppearance(primary);
        }
        if (secondary != 0) {
            mSecondary.setTextAppearance(secondary);
        }
    }

    private int resolveResourceId(int attr) {
        TypedArray a = getContext().obtainStyledAttributes(new int[] {attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }
}
