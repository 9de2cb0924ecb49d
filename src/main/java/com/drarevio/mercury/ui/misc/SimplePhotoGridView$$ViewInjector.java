/*
 * Binds four child views of SimplePhotoGridView: each is looked up by id in source, cast to the
 * field's type and stored in the target. reset nulls the same fields so the views are no longer
 * held.
 */
package com.drarevio.mercury.ui.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;

public class SimplePhotoGridView$$ViewInjector<T extends SimplePhotoGridView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the quoted field in its message, so
    // the layout must contain all four ids.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mPhotoGrid'");
    target.mPhotoGrid = (RecyclerView) finder.castView(view, android.R.id.list, "field 'mPhotoGrid'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.full_photo_stub, "field 'mFullPhotoStub'");
    target.mFullPhotoStub = (ViewStub) finder.castView(view, R.id.full_photo_stub, "field 'mFullPhotoStub'");
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mAnimImg'");
    target.mAnimImg = (ClippableImageView) finder.castView(view, android.R.id.icon, "field 'mAnimImg'");
  }

  @Override public void reset(T target) {
    target.mPhotoGrid = null;
    target.mMask = null;
    target.mFullPhotoStub = null;
    target.mAnimImg = null;
  }
}
