/*
 * Fills the single text line of the about row at the end of the link list.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The "about" row at the end of the link list.
 */
public class LinkAboutItemView extends FrameLayout {
    private TextView mAboutText;

    public LinkAboutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mAboutText = ButterKnife.findById(this, android.R.id.text1);
    }

    /**
     * Valid only after inflation, which finds the text view.
     */
    public void setAboutText(CharSequence text) {
        mAboutText.setText(text);
    }
}
