package com.drarevio.mercury.ui.core;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevio.mercury.ui.flow.FlowPresenterView;

import javax.inject.Inject;

import mortar.Blueprint;
import mortar.Mortar;

/**
 * Root view of LoginActivity (activity_login_view): shows the current screen of the Login flow as
 * its child.
 */
public class LoginView extends FlowPresenterView<Blueprint> {
    @Inject Login.Presenter mPresenter;

    public LoginView(Context context, AttributeSet attrs) {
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

    /**
     * Goes back one screen; false when the current screen is the first one.
     */
    public boolean onBackPressed() {
        return mPresenter.onBackSelected();
    }
}
