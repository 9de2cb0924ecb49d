/*
 * ButterKnife binding of CalendarContentView's two child views. inject finds each id in source,
 * casts the view to the field's type and reports the quoted field name on failure; reset sets both
 * fields back to null.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;

import org.lucasr.twowayview.widget.TwoWayView;

public class CalendarContentView$$ViewInjector<T extends com.drarevio.mercury.ui.view.CalendarContentView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout without this id breaks at
    // inject time.
    view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mCalendar'");
    target.mCalendar = (TwoWayView) finder.castView(view, android.R.id.list, "field 'mCalendar'");
    view = (View) finder.findRequiredView(source, R.id.simple_photo_grid_view, "field 'mPhotoGrid'");
    target.mPhotoGrid = (SimplePhotoGridView) finder.castView(view, R.id.simple_photo_grid_view, "field 'mPhotoGrid'");
  }

  @Override public void reset(T target) {
    target.mCalendar = null;
    target.mPhotoGrid = null;
  }
}
