/*
 * A full-screen notice view. When it is inflated it hides the toolbar, turns the status bar black,
 * hands itself to the screen's presenter and fills its texts from string resources. Its button
 * asks the presenter to start login. The @Inject fields are filled through Mortar in the
 * constructor and the view fields through ButterKnife in onFinishInflate, so both are set before
 * the inflation code uses them. Attaching to and detaching from the window bracket a pair of
 * screen-start and screen-stop log calls.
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
import com.drarevio.mercury.ui.screen.CloudGalleryInstalledScreen;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.Strings;
import com.drarevio.mercury.util.UiColors;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import mortar.Mortar;

public class CloudGalleryInstalledContentView extends RelativeLayout {
  @Inject CloudGalleryInstalledScreen.Presenter mPresenter;
  @Inject BDILogs mLogger;
  @Inject ActivityOwner mActivityOwner;
  @Inject ToolbarOwner mToolbarOwner;

  @InjectView(android.R.id.text2) TextView mTextView;
  @InjectView(R.id.text_gallery) TextView mGalleryTextView;

  @OnClick(android.R.id.button1) public void goToLoginActivity() {
    mPresenter.startLoginActivity();
  }

  public CloudGalleryInstalledContentView(Context context) {
    this(context, null);
  }

  public CloudGalleryInstalledContentView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CloudGalleryInstalledContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Injection runs only outside the layout editor, so in the editor the @Inject fields stay
    // null.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The view fields must be bound before mTextView and mGalleryTextView are used further down.
    ButterKnife.inject(this);
    UiColors.setStatusBarColor(mActivityOwner.getActivity(), Color.BLACK);
    mToolbarOwner.hideToolbar();
    // The presenter holds this view from here until onDetachedFromWindow calls dropView.
    mPresenter.takeView(this);
    // Phrase fills the app placeholder in the app_notice string with the application's name.
    mTextView.setText(Phrase.from(getContext().getResources(), R.string.app_notice)
        .put("app", getContext().getString(R.string.application_name))
        .format());
    String enabledApplicationName = mPresenter.getEnabledApplicationName();
    // A blank name leaves the gallery line with the text the layout gave it. Any other name
    // becomes a bullet line, for example "• Photos".
    if (!Strings.isBlank(enabledApplicationName)) {
      mGalleryTextView.setText(String.format("\u2022 %s", enabledApplicationName));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The same simple class name goes to screenStart here and to screenStop on detach, so the two
    // log entries pair up.
    mLogger.screenStart(CloudGalleryInstalledScreen.class.getSimpleName());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mPresenter.dropView(this);
    mLogger.screenStop(CloudGalleryInstalledScreen.class.getSimpleName());
  }
}
