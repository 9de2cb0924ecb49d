/*
 * ButterKnife binder for LinkSyncItemView. It looks up the main text, sub text and sync icon by
 * framework ids, all required, and nulls the same fields on reset.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LinkSyncItemView$$ViewInjector<T extends com.drarevio.mercury.ui.view.LinkSyncItemView>
        implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mMainText'");
    target.mMainText = (TextView) finder.castView(view, android.R.id.text1, "field 'mMainText'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mSubText'");
    target.mSubText = (TextView) finder.castView(view, android.R.id.text2, "field 'mSubText'");
    // The icon is required, so a layout without android.R.id.icon makes inject throw instead of
    // leaving the field null.
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mSyncIcon'");
    target.mSyncIcon = (ImageView) finder.castView(view, android.R.id.icon, "field 'mSyncIcon'");
  }

  @Override public void reset(T target) {
    target.mMainText = null;
    target.mSubText = null;
    target.mSyncIcon = null;
  }
}
