/*
 * Binds FullPhotoView's child views and click handlers with Butter Knife. inject looks up each
 * required view by id in the source, casts it and stores it in the target's field. It also
 * attaches debounced click listeners that forward to the target's handler methods. reset nulls the
 * stored view fields again.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarevio.mercury.R;

public class FullPhotoView$$ViewInjector<T extends com.drarevio.mercury.ui.view.FullPhotoView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing required view fails at this point. The description string names the field or
    // method that needed it, so the error points at the binding.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    // The explore button uses the platform id android.R.id.button1 instead of an app resource id.
    view = finder.findRequiredView(source, android.R.id.button1, "field 'mExploreOpenBtn' and method 'onExploreOpenClick'");
    target.mExploreOpenBtn = finder.castView(view, android.R.id.button1, "field 'mExploreOpenBtn'");
    // A DebouncingOnClickListener drops a click that comes right after an accepted one, so a rapid
    // double tap runs the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onExploreOpenClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_action, "field 'mPhotoActionView'");
    target.mPhotoActionView = finder.castView(view, R.id.photo_action, "field 'mPhotoActionView'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mDownloadBtn' and method 'onDownloadClick'");
    target.mDownloadBtn = finder.castView(view, R.id.btn_download, "field 'mDownloadBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDownloadClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_date, "field 'mPhotoDate'");
    target.mPhotoDate = finder.castView(view, R.id.photo_date, "field 'mPhotoDate'");
    view = finder.findRequiredView(source, R.id.photo_time, "field 'mPhotoTime'");
    target.mPhotoTime = finder.castView(view, R.id.photo_time, "field 'mPhotoTime'");
    // The share and info buttons are bound only through their click listeners and never stored in
    // a field. For that reason reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShareClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_info, "method 'onInfoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onInfoClick(p0);
        }
      });
  }

  /**
   * Clears only the view fields; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mExploreOpenBtn = null;
    target.mPhotoActionView = null;
    target.mDownloadBtn = null;
    target.mPhotoDate = null;
    target.mPhotoTime = null;
  }
}
