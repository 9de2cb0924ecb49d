package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drarevio.mercury.ui.screen.SplashScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The view of the SplashScreen, shown while its presenter picks the screen to go to.
 */
public class SplashView extends FrameLayout {
    @Inject SplashScreen.Presenter mPresenter;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor has no Mortar scope to inject from.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mPresenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }
}
