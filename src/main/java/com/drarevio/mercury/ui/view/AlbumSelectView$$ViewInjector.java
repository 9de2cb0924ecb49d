/*
 * Binds two fields of an AlbumSelectView from the source view and wires two click targets to its
 * onCancel and onShowHideAlbum methods. Each lookup goes through findRequiredView, so a missing id
 * stops injection with an error. reset clears only the two fields.
 */
package com.drarevio.mercury.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.htc.lib1.cc.widget.HtcListItemSeparator;

public class AlbumSelectView$$ViewInjector<T extends AlbumSelectView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908298, "field 'mFolderListView'");
    target.mFolderListView = finder.castView(view, 16908298, "field 'mFolderListView'");
    view = finder.findRequiredView(source, 16908308, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, 16908308, "field 'mTitleText'");
    view = finder.findRequiredView(source, 16908314, "method 'onCancel'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one finishes,
    // so a fast double tap calls onCancel once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancel();
        }
      });
    view = finder.findRequiredView(source, 16908313, "method 'onShowHideAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShowHideAlbum();
        }
      });
  }

  /**
   * The click listeners set in inject stay on their views after reset.
   */
  @Override public void reset(T target) {
    target.mFolderListView = null;
    target.mTitleText = null;
  }
}
