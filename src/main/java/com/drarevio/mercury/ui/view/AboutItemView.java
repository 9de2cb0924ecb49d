package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.mercury.util.Strings;

/**
 * One row of the about list: the item's name and, below it, its value when it has one.
 */
public class AboutItemView extends LinearLayout {
    private TextView mItemText;
    private TextView mValueText;

    public AboutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mItemText = ButterKnife.findById(this, android.R.id.text1);
        mValueText = ButterKnife.findById(this, android.R.id.text2);
    }

    /**
     * A null or blank value hides the value line.
     */
    public void bindTo(String item, String value) {
        mItemText.setText(item);
        mValueText.setText(value);
        mValueText.setVisibility(Strings.isBlank(value) ? View.GONE : View.VISIBLE);
    }
}
