/*
 * Binds the android.R.id.button1 ImageButton of a PrimaryLinkItemView as its logout menu and sends
 * its clicks to onMenuClick, after the superclass injector has bound the inherited views.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PrimaryLinkItemView$$ViewInjector<T extends PrimaryLinkItemView> extends SecondaryLinkItemView$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout; the string only names the field
    // and method in that error.
    view = (View) finder.findRequiredView(source, android.R.id.button1, "field 'mLogoutMenu' and method 'onMenuClick'");
    target.mLogoutMenu = (ImageButton) finder.castView(view, android.R.id.button1, "field 'mLogoutMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Cleared after the superclass reset so no reference to the unbound button remains.
    target.mLogoutMenu = null;
  }
}
