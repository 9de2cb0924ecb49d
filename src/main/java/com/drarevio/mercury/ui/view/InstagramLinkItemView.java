/*
 * A list-item view that links an Instagram account. On construction it gets its presenter and
 * logger by injection from the context's Mortar scope. After inflation it registers with the
 * presenter and unregisters on detach. Each click that arrives while no request is in progress is
 * logged with the view state. In the error, expired and unlinked states the click asks the
 * presenter to link the account.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.ui.screen.InstagramLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import javax.inject.Inject;

import mortar.Mortar;

public class InstagramLinkItemView extends SecondaryLinkItemView {

  @Inject InstagramLinkPresenter mPresenter;
  @Inject BDILogs mLogger;

  public InstagramLinkItemView(Context context) {
    this(context, null);
  }

  public InstagramLinkItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InstagramLinkItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Injection is skipped in the layout editor, so the injected fields stay null in previews.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Registering only after inflation means the presenter sees a view whose children already
    // exist.
    mPresenter.takeView(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mPresenter.dropView(this);
  }

  @Override public void invokeClick() {
    // While a request is in progress, clicks are dropped without being logged.
    if (!mIsProgressing) {
      mLogger.event("ui", "click", BDILogs.Label.item(getType().name(), mViewState.name()));

      // Any other state is only logged, and the click does nothing else.
      switch (mViewState) {
        case ERROR:
        case EXPIRED:
        case UNLINK:
          mPresenter.linkAccount();
          break;
      }
    }
  }

  @Override public BaseLinkItemPresenter getPresenter() {
    return mPresenter;
  }

  @Override public ExternalType getType() {
    return ExternalType.INSTAGRAM;
  }

}
