/*
 * ButterKnife binder for LinkSettingItemView. inject looks up the main text, the sub text and the
 * optional divider in the source view and assigns them to the view's fields, and reset sets those
 * fields back to null.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LinkSettingItemView$$ViewInjector<T extends com.drarevio.mercury.ui.view.LinkSettingItemView>
        implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mMainText'");
    target.mMainText = (TextView) finder.castView(view, android.R.id.text1, "field 'mMainText'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mSubText'");
    target.mSubText = (TextView) finder.castView(view, android.R.id.text2, "field 'mSubText'");
    // The divider is looked up as optional, so a layout without android.R.id.cut leaves mDivider
    // null instead of making inject throw.
    view = finder.findOptionalView(source, android.R.id.cut, null);
    target.mDivider = (ImageView) finder.castView(view, android.R.id.cut, "field 'mDivider'");
  }

  @Override public void reset(T target) {
    target.mMainText = null;
    target.mSubText = null;
    target.mDivider = null;
  }
}
