/*
 * Binds FullPhotoContentView's layout children to its fields for ButterKnife. For each id, inject
 * looks the view up in source through the finder, which throws and names the quoted description if
 * the view is absent, then casts it to the field's type and assigns it. The button2 view also gets
 * a click listener that forwards to onExploreExitClick. reset nulls each of the twelve fields that
 * inject sets.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarevio.mercury.R;
import com.fivehundredpx.android.blur.BlurringView;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class FullPhotoContentView$$ViewInjector<T extends FullPhotoContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it holds the raw View between the required lookup and
    // the typed cast.
    View view;
    view = finder.findRequiredView(source, R.id.explore_photo_view, "field 'mExplorePhotoView'");
    target.mExplorePhotoView = (FrameLayout) finder.castView(view, R.id.explore_photo_view, "field 'mExplorePhotoView'");
    view = finder.findRequiredView(source, R.id.photo_view_mask, "field 'mExploreMask'");
    target.mExploreMask = (RelativeLayout) finder.castView(view, R.id.photo_view_mask, "field 'mExploreMask'");
    view = finder.findRequiredView(source, R.id.blurring_view, "field 'mBlurringView'");
    target.mBlurringView = (BlurringView) finder.castView(view, R.id.blurring_view, "field 'mBlurringView'");
    // The description names both the field and the click method, so a missing button2 is reported
    // against both bindings.
    view = finder.findRequiredView(source, android.R.id.button2, "field 'mExploreExitBtn' and method 'onExploreExitClick'");
    target.mExploreExitBtn = (ImageButton) finder.castView(view, android.R.id.button2, "field 'mExploreExitBtn'");
    // The listener goes on the same view object just stored in mExploreExitBtn, and
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onExploreExitClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (ImageView) finder.castView(view, R.id.photo_view, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mExploreTitle'");
    target.mExploreTitle = (TextView) finder.castView(view, R.id.title, "field 'mExploreTitle'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTextPeople'");
    target.mTextPeople = (TextView) finder.castView(view, android.R.id.text1, "field 'mTextPeople'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mTextOthers'");
    target.mTextOthers = (TextView) finder.castView(view, android.R.id.text2, "field 'mTextOthers'");
    view = finder.findRequiredView(source, R.id.text_location, "field 'mTextLocation'");
    target.mTextLocation = (TextView) finder.castView(view, R.id.text_location, "field 'mTextLocation'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTextTime'");
    target.mTextTime = (TextView) finder.castView(view, R.id.text_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.explore, "field 'mExploreListView'");
    target.mExploreListView = (FrameLayout) finder.castView(view, R.id.explore, "field 'mExploreListView'");
    view = finder.findRequiredView(source, R.id.explore_list, "field 'mExploreList'");
    target.mExploreList = (ObservableRecyclerView) finder.castView(view, R.id.explore_list, "field 'mExploreList'");
  }

  /**
   * Unbinding only clears the fields, so the views and any listeners set on them are left as they
   * are.
   */
  @Override public void reset(T target) {
    target.mExplorePhotoView = null;
    target.mExploreMask = null;
    target.mBlurringView = null;
    target.mExploreExitBtn = null;
    target.mPhotoView = null;
    target.mExploreTitle = null;
    target.mTextPeople = null;
    target.mTextOthers = null;
    target.mTextLocation = null;
    target.mTextTime = null;
    target.mExploreListView = null;
    target.mExploreList = null;
  }
}
