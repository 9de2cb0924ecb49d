/*
 * Binds the view holder's img field to the child with id android.R.id.icon in the item view;
 * inject throws and names the quoted description if that child is absent, and reset clears the
 * field.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class FullPhotoContentView$SimpleViewHolder$$ViewInjector<T extends FullPhotoContentView.SimpleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'img'");
    target.img = (ImageView) finder.castView(view, android.R.id.icon, "field 'img'");
  }

  @Override public void reset(T target) {
    target.img = null;
  }
}
