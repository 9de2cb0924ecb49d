/*
 * Binds AlbumView's two layout fields by resource id. inject looks up the grid list and the
 * full-photo stub in the source and casts each one to its field type, failing if either id is
 * absent. reset sets both fields back to null.
 */
package com.drarevio.mercury.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;

public class AlbumView$$ViewInjector<T extends AlbumView> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mAlbumGridView'");
    target.mAlbumGridView = (RecyclerView) finder.castView(view, android.R.id.list, "field 'mAlbumGridView'");
    view = (View) finder.findRequiredView(source, R.id.full_photo_stub, "field 'mFullPhotoStub'");
    target.mFullPhotoStub = (ViewStub) finder.castView(view, R.id.full_photo_stub, "field 'mFullPhotoStub'");
  }

  public void reset(T target) {
    target.mAlbumGridView = null;
    target.mFullPhotoStub = null;
  }
}
