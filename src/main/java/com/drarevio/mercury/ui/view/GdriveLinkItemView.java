/*
 * Link item for the GDRIVE account type, built on PrimaryLinkItemView. Mortar injects a
 * GdriveLinkPresenter and a logger in the constructor. The view is handed to the presenter once
 * inflated and dropped on detach. A click is ignored while mIsProgressing is set; otherwise it is
 * logged, and an unlinked, expired or failed link asks the presenter to link the account.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.ui.screen.GdriveLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import javax.inject.Inject;

import mortar.Mortar;

public class GdriveLinkItemView extends PrimaryLinkItemView {

    @Inject GdriveLinkPresenter mPresenter;
    @Inject BDILogs mLogger;

    public GdriveLinkItemView(Context context) {
        this(context, null);
    }

    public GdriveLinkItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GdriveLinkItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Skipped in the layout editor, where no Mortar scope exists, so the injected fields stay
        // null there.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mPresenter.dropView(this);
    }

    @Override
    public void invokeClick() {
        if (!mIsProgressing) {
            // Every accepted click is logged with a label built from the type name and current
            // view state, even in states that trigger no action.
            mLogger.event("ui", "click", BDILogs.Label.item(getType().name(), mViewState.name()));
            switch (mViewState) {
                case UNLINK:
                case EXPIRED:
                case ERROR:
                    // The UNLINK, EXPIRED and ERROR states all lead to the same linking request.
                    // Every other state is only logged.
                    mPresenter.linkAccount();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public BaseLinkItemPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public ExternalType getType() {
        return ExternalType.GDRIVE;
    }
}
