/*
 * Finds the ImageView with id android.R.id.icon in a photo cell and stores it as the holder's img,
 * throwing if it is missing; reset clears that field.
 */
package com.drarevio.mercury.ui.misc;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SimplePhotoGridView$PhotoViewHolder$$ViewInjector<T extends SimplePhotoGridView.PhotoViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'img'");
    target.img = (ImageView) finder.castView(view, android.R.id.icon, "field 'img'");
  }

  @Override public void reset(T target) {
    target.img = null;
  }
}
