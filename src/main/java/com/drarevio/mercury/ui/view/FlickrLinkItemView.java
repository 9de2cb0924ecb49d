/*
 * Row view for linking a Flickr account, built on SecondaryLinkItemView. It is injected through
 * Mortar at construction and attached to FlickrLinkPresenter from onFinishInflate until it is
 * detached from the window. Clicks are logged with the type and state and, in the ERROR, EXPIRED
 * and UNLINK states, trigger linkAccount.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.ui.screen.FlickrLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import javax.inject.Inject;

import mortar.Mortar;

public class FlickrLinkItemView extends SecondaryLinkItemView {
    @Inject FlickrLinkPresenter mPresenter;
    @Inject BDILogs mLogger;

    public FlickrLinkItemView(Context context) {
        this(context, null);
    }

    public FlickrLinkItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlickrLinkItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode no Mortar scope is available, so the injected fields remain null.
        if (!isInEditMode()) {
            Mortar.inject(context, this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // takeView runs once children are inflated, and dropView in onDetachedFromWindow undoes
        // it.
        mPresenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    @Override public void invokeClick() {
        // A click arriving while progress is shown is dropped before the log event.
        if (mIsProgressing) return;

        mLogger.event("ui", "click", BDILogs.Label.item(getType().name(), mViewState.name()));
        // States other than ERROR, EXPIRED and UNLINK only produce the log event.
        switch (mViewState) {
            case ERROR:
            case EXPIRED:
            case UNLINK:
                mPresenter.linkAccount();
                break;
            default:
                break;
        }
    }

    @Override public BaseLinkItemPresenter getPresenter() {
        return mPresenter;
    }

    @Override public ExternalType getType() {
        return ExternalType.FLICKR;
    }
}
