/*
 * Holds the name line and the explaining line of one battery choice. Both text views are found
 * once inflation ends and are filled by setSettingText.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * One choice of the battery-usage dialog: its name and a line that explains it.
 */
public class BatterySettingItemView extends LinearLayout {
    private TextView mMainText;
    private TextView mSubText;

    public BatterySettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mMainText = ButterKnife.findById(this, android.R.id.text1);
        mSubText = ButterKnife.findById(this, android.R.id.text2);
    }

    /**
     * Valid only after onFinishInflate, since both text fields are null before it.
     */
    public void setSettingText(String mainText, String subText) {
        mMainText.setText(mainText);
        mSubText.setText(subText);
    }
}
