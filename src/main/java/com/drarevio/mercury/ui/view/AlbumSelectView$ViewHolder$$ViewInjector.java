/*
 * Finds the row's text view by id and stores it in mDisplayText when a holder is built; reset sets
 * that field back to null.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

public class AlbumSelectView$ViewHolder$$ViewInjector<T extends AlbumSelectView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908308, "field 'mDisplayText'");
    target.mDisplayText = finder.castView(view, 16908308, "field 'mDisplayText'");
  }

  @Override public void reset(T target) {
    target.mDisplayText = null;
  }
}
