/*
 * Binds a list row's text, icon and subtitle views to the fields of a
 * SearchContentView.ViewHolder; only the main text is required, and reset clears all three.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchContentView$ViewHolder$$ViewInjector<T extends SearchContentView.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.text1, "field 'mItemText'");
    target.mItemText = (TextView) finder.castView(view, android.R.id.text1, "field 'mItemText'");
    // Icon and subtitle use optional lookups, so a row layout without those ids leaves the fields
    // null; onBindViewHolder checks for that before using them.
    view = (View) finder.findOptionalView(source, android.R.id.icon, null);
    target.mItemIcon = (ImageView) finder.castView(view, android.R.id.icon, "field 'mItemIcon'");
    view = (View) finder.findOptionalView(source, android.R.id.text2, null);
    target.mItemSubText = (TextView) finder.castView(view, android.R.id.text2, "field 'mItemSubText'");
  }

  @Override public void reset(T target) {
    target.mItemText = null;
    target.mItemIcon = null;
    target.mItemSubText = null;
  }
}
