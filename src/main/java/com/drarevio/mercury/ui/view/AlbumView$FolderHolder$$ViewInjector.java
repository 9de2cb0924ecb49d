/*
 * Looks up the three views a FolderHolder needs in its item view: the widget frame as a
 * FrameLayout, and the text1 and text2 views as the name and num fields. Each lookup is required,
 * so a missing id makes injection fail. reset sets all three fields to null.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AlbumView$FolderHolder$$ViewInjector<T extends AlbumView.FolderHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.widget_frame, "field 'frame'");
    target.frame = (FrameLayout) finder.castView(view, android.R.id.widget_frame, "field 'frame'");
    view = (View) finder.findRequiredView(source, android.R.id.text1, "field 'name'");
    target.name = (TextView) finder.castView(view, android.R.id.text1, "field 'name'");
    view = (View) finder.findRequiredView(source, android.R.id.text2, "field 'num'");
    target.num = (TextView) finder.castView(view, android.R.id.text2, "field 'num'");
  }

  public void reset(T target) {
    target.frame = null;
    target.name = null;
    target.num = null;
  }
}
