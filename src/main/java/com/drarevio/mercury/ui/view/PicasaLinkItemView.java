/*
 * Link-list row for the Picasa account type that takes its presenter and logger from the Mortar
 * scope of its Context. The view registers itself with the presenter in onFinishInflate and
 * releases itself in onDetachedFromWindow, so presenter calls between those points reach this
 * instance. Clicks are ignored while an operation is in progress; otherwise they are logged and,
 * for an unlinked, error or expired row, start the link flow.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.screen.BaseLinkItemPresenter;
import com.drarevio.mercury.ui.screen.PicasaLinkPresenter;
import com.drarevio.mercury.util.BDILogs;

import javax.inject.Inject;

import mortar.Mortar;

public class PicasaLinkItemView extends SecondaryLinkItemView {
  @Inject PicasaLinkPresenter mPresenter;
  @Inject BDILogs mLogger;

  public PicasaLinkItemView(Context context) {
    this(context, null);
  }

  public PicasaLinkItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PicasaLinkItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The layout editor has no Mortar scope, so injection is skipped there and the injected fields
    // stay null.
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

  @Override public void invokeClick() {
    if (mIsProgressing) return;
    mLogger.event("ui", "click", BDILogs.Label.item(getType().name(), mViewState.name()));
    // LINK and any other unlisted state reach default and do nothing beyond the logged event.
    switch (mViewState) {
      case UNLINK:
        mPresenter.linkAccount();
        break;
      case ERROR:
      case EXPIRED:
        // Try to re-auth.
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
    return ExternalType.PICASA;
  }
}
