package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.drarevio.mercury.ui.screen.NavigationDrawerScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The drawer layout of the main view: its first child holds the toolbar and the current screen,
 * the child with a start gravity is the drawer. NavigationDrawerScreen.Presenter builds the
 * drawer toggle on it once it has taken this view.
 */
public class NavigationDrawerView extends DrawerLayout {
    @Inject NavigationDrawerScreen.Presenter mPresenter;

    public NavigationDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor has no Mortar scope, so mPresenter stays null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist by now, so the toggle the presenter builds finds the drawer.
        mPresenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }
}
