/*
 * Finds the item's ImageView by android.R.id.icon and stores it in the holder's img field;
 * SimpleViewHolder's constructor triggers this through ButterKnife.inject, and reset clears the
 * field again.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class TimelineView$SimpleViewHolder$$ViewInjector<T extends com.drarevio.mercury.ui.view.TimelineView.SimpleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'img'");
    target.img = finder.<ImageView>castView(view, android.R.id.icon, "field 'img'");
  }

  @Override public void reset(T target) {
    target.img = null;
  }
}
