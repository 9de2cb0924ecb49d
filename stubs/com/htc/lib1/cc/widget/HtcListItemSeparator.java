// Stand-in for the device vendor's list separator row (com.htc.lib1.cc.widget): a row with a
// title at its start (text 0) and a note at its end (text 1), both in the framework theme's list
// separator style.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HtcListItemSeparator extends LinearLayout {
    private final TextView[] mTexts = new TextView[2];

    public HtcListItemSeparator(Context context) {
        this(context, null);
    }

    public HtcListItemSeparator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtcListItemSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** Creates a separator in code, with a default style attribute and style resource (0: none). */
    public HtcListItemSeparator(Context context, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mTexts.length; i++) {
            TextView text = new TextView(context, null, android.R.attr.listSeparatorTextViewStyle);
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL | (i == 0 ? Gravity.START : Gravity.END));
            mTexts[i] = text;
        }
        addView(mTexts[0], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mTexts[1], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets text {@code index}: 0 is the title at the row's start, 1 the note at its end. */
    public void setText(int index, CharSequence text) {
        mTexts[index].setText(text);
    }
}
