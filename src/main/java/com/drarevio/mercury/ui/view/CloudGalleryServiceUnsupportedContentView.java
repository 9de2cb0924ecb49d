/*
 * A full-screen message view shown in place of the service. It states that the application is not
 * available in the region and offers one button that closes the current activity. Mortar fills the
 * @Inject fields when the view is constructed. ButterKnife binds the text view and the click in
 * onFinishInflate, which then hides the toolbar, sets a black status bar and registers with the
 * presenter. The presenter is released and a screen-stop log call is made on detach, matching the
 * screen-start call made on attach.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.screen.CloudGalleryServiceUnsupportedScreen;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.UiColors;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

public class CloudGalleryServiceUnsupportedContentView extends RelativeLayout {
  @Inject CloudGalleryServiceUnsupportedScreen.Presenter mPresenter;
  @Inject BDILogs mLogger;
  @Inject ActivityOwner mActivityOwner;
  @Inject ToolbarOwner mToolbarOwner;

  @InjectView(android.R.id.text2) TextView mTextView;

  /**
   * The button closes the activity through the activity owner and does not involve the presenter.
   */
  @OnClick(android.R.id.button1) public void finishActivity() {
    mActivityOwner.finishCurrentActivity();
  }

  public CloudGalleryServiceUnsupportedContentView(Context context) {
    this(context, null);
  }

  public CloudGalleryServiceUnsupportedContentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CloudGalleryServiceUnsupportedContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // In the layout editor nothing is injected, and the @Inject fields remain null.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Views must be bound here, before mTextView gets its text.
    ButterKnife.inject(this);
    UiColors.setStatusBarColor(mActivityOwner.getActivity(), Color.BLACK);
    mToolbarOwner.hideToolbar();
    mPresenter.takeView(this);
    // The application name is substituted into the app placeholder of the region message.
    mTextView.setText(Phrase.from(getResources(), R.string.app_not_available_region)
        .put("app", getContext().getString(R.string.application_name))
        .format());
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mLogger.screenStart(CloudGalleryServiceUnsupportedScreen.class.getSimpleName());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mPresenter.dropView(this);
    mLogger.screenStop(CloudGalleryServiceUnsupportedScreen.class.getSimpleName());
  }
}
