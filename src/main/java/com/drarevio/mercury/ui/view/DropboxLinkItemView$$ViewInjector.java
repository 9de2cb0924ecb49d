/*
 * Extends the superclass's view binder. It first binds everything SecondaryLinkItemView declares
 * and then routes debounced clicks on the required checkbox id to onCheckBoxClick.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DropboxLinkItemView$$ViewInjector<T extends DropboxLinkItemView>
    extends SecondaryLinkItemView$$ViewInjector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass bindings must run first, so the fields they set are ready before this class's
    // click is wired.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, android.R.id.checkbox, "method 'onCheckBoxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckBoxClick();
      }
    });
  }

  @Override
  public void reset(T target) {
    super.reset(target);
  }
}
