/*
 * Binds SyncProgressView's three child widgets, the sync time text, the progress bar and the error
 * text, by looking up each id in source and casting it to the field's type. reset nulls all three
 * fields again.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;

public class SyncProgressView$$ViewInjector<T extends com.drarevio.mercury.ui.view.SyncProgressView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sync_time, "field 'mSyncTime'");
    target.mSyncTime = finder.castView(view, R.id.sync_time, "field 'mSyncTime'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mErrorMessage'");
    target.mErrorMessage = finder.castView(view, android.R.id.text1, "field 'mErrorMessage'");
  }

  @Override public void reset(T target) {
    target.mSyncTime = null;
    target.mProgressBar = null;
    target.mErrorMessage = null;
  }
}
