// Stand-in for the device vendor's action bar title (com.htc.lib1.cc.widget): a primary and a
// secondary line of text in the framework's action bar title and subtitle appearances. The
// secondary line starts hidden.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarText extends LinearLayout {
    private final TextView mPrimary;
    private final TextView mSecondary;

    public ActionBarText(Context context) {
        this(context, null);
    }

    public ActionBarText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mPrimary = line(context, android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
        mSecondary = line(context, android.R.style.TextAppearance_Material_Widget_ActionBar_Subtitle);
        mSecondary.setVisibility(View.GONE);
        addView(mPrimary, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSecondary, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView line(Context context, int appearance) {
        TextView text = new TextView(context);
        text.setTextAppearance(appearance);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }

    public void setPrimaryText(CharSequence text) {
        mPrimary.setText(text);
    }

    public void setPrimaryText(int resId) {
        mPrimary.setText(resId);
    }

    public void setSecondaryText(CharSequence text) {
        mSecondary.setText(text);
    }

    public void setSecondaryText(int resId) {
        mSecondary.setText(resId);
    }

    public void setPrimaryVisibility(int visibility) {
        mPrimary.setVisibility(visibility);
    }

    public void setSecondaryVisibility(int visibility) {
        mSecondary.setVisibility(visibility);
    }
}
