/*
 * Binds four child views of a SearchContentView layout to its fields by id. For each field, the
 * finder looks the view up in source and casts it to the field's type, naming the field in any
 * failure message. reset nulls the same four fields so the view no longer holds those children.
 */
package com.drarevio.mercury.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;

public class SearchContentView$$ViewInjector<T extends  SearchContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is absent, so the layout must
    // contain every one of these four ids.
    view = (View) finder.findRequiredView(source, R.id.spn_category, "field 'mCategorySpinner'");
    target.mCategorySpinner = (Spinner) finder.castView(view, R.id.spn_category, "field 'mCategorySpinner'");
    view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mSearchBar = (SearchView) finder.castView(view, R.id.search_bar, "field 'mSearchBar'");
    view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mSearchList'");
    target.mSearchList =
        (RecyclerView) finder.castView(view, android.R.id.list, "field 'mSearchList'");
    view = (View) finder.findRequiredView(source, R.id.simple_photo_grid_view, "field 'mPhotoGrid'");
    target.mPhotoGrid = (SimplePhotoGridView) finder.castView(view, R.id.simple_photo_grid_view, "field 'mPhotoGrid'");
  }

  /**
   * Clears exactly the fields that inject set, leaving the target holding no child views.
   */
  @Override public void reset(T target) {
    target.mCategorySpinner = null;
    target.mSearchBar = null;
    target.mSearchList = null;
    target.mPhotoGrid = null;
  }
}
