/*
 * Fills a DocHolder's img field from the item view's icon id as a required ImageView. reset clears
 * that field so the holder no longer refers to the view.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class AlbumView$DocHolder$$ViewInjector<T extends AlbumView.DocHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.icon, "field 'img'");
    target.img = (ImageView) finder.castView(view, android.R.id.icon, "field 'img'");
  }

  public void reset(T target) {
    target.img = null;
  }
}
