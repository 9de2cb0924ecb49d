/*
 * Binds SecondaryLinkItemView's widget fields to the child views of source and wires the checkbox
 * click. inject looks up each id, casts the result to the field's type and assigns it, then
 * attaches a debounced listener to the checkbox that calls onCheckBoxClick. reset nulls every
 * bound field so the view stops holding its children.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarevio.mercury.R;

public class SecondaryLinkItemView$$ViewInjector<T extends com.drarevio.mercury.ui.view.SecondaryLinkItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mMainText'");
    target.mMainText = finder.castView(view, android.R.id.text2, "field 'mMainText'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNumText'");
    target.mNumText = finder.castView(view, R.id.num, "field 'mNumText'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mItemProgress'");
    target.mItemProgress = finder.castView(view, android.R.id.progress, "field 'mItemProgress'");
    view = finder.findRequiredView(source, android.R.id.checkbox, "field 'mCheckBox' and method 'onCheckBoxClick'");
    // mCheckBox and mCutView are declared as plain View, so they are assigned without a cast; this
    // lets the checkbox be either an HtcCheckBox or a CheckBox.
    target.mCheckBox = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not reach onCheckBoxClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCheckBoxClick();
        }
      });
    view = finder.findRequiredView(source, android.R.id.cut, "field 'mCutView'");
    target.mCutView = view;
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mExpiredIcon'");
    target.mExpiredIcon = finder.castView(view, android.R.id.icon1, "field 'mExpiredIcon'");
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mServiceIcon'");
    target.mServiceIcon = finder.castView(view, android.R.id.icon, "field 'mServiceIcon'");
    view = finder.findRequiredView(source, R.id.sync_progress, "field 'mSyncProgress'");
    target.mSyncProgress = finder.castView(view, R.id.sync_progress, "field 'mSyncProgress'");
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the checkbox view.
   */
  @Override public void reset(T target) {
    target.mMainText = null;
    target.mNumText = null;
    target.mItemProgress = null;
    target.mCheckBox = null;
    target.mCutView = null;
    target.mExpiredIcon = null;
    target.mServiceIcon = null;
    target.mSyncProgress = null;
  }
}
