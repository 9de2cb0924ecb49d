/*
 * Binds a drawer row's icon and label views to ViewHolder fields through ButterKnife and clears
 * them on reset.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NavigationDrawerContentView$ViewHolder$$ViewInjector<T extends NavigationDrawerContentView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The icon is optional, so rows from a layout without it leave mItemIcon null; only the label
    // is required.
    view = finder.findOptionalView(source, android.R.id.icon, null);
    target.mItemIcon = finder.castView(view, android.R.id.icon, "field 'mItemIcon'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mItemText'");
    target.mItemText = finder.castView(view, android.R.id.text1, "field 'mItemText'");
  }

  @Override public void reset(T target) {
    target.mItemIcon = null;
    target.mItemText = null;
  }
}
