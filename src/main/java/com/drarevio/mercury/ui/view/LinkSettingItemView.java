/*
 * Row showing a setting name above its current value, with an optional divider. ButterKnife binds
 * its fields once inflation finishes, and the setting type decides whether the divider shows.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

public class LinkSettingItemView extends RelativeLayout {
    @InjectView(android.R.id.text1) TextView mMainText;
    @InjectView(android.R.id.text2) TextView mSubText;
    @InjectView(android.R.id.cut) @Optional ImageView mDivider;

    private int mSettingType;

    public LinkSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mMainText.setEnabled(enabled);
        mSubText.setEnabled(enabled);
    }

    public void setSettingText(int mainTextRes, int subTextRes) {
        mMainText.setText(mainTextRes);
        mSubText.setText(subTextRes);
    }

    /**
     * Type 1 hides the divider and any other value shows it; when the layout has no divider, only
     * the type is stored.
     */
    public void setSettingType(int type) {
        mSettingType = type;
        if (mDivider != null) {
            if (type == 1) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getSettingType() {
        return mSettingType;
    }
}
