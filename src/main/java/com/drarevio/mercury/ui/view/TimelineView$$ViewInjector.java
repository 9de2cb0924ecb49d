/*
 * Binds TimelineView's four view fields to children of source, found by id, and sets them back to
 * null in reset. Three of the ids are platform ids and the stub's id belongs to the app.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarevio.mercury.R;

import org.lucasr.twowayview.widget.TwoWayView;

public class TimelineView$$ViewInjector<T extends com.drarevio.mercury.ui.view.TimelineView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no child has the id and names the field in its message. castView
    // then converts the found view to the field's type.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTimeTop'");
    target.mTimeTop = finder.<TextView>castView(view, android.R.id.text1, "field 'mTimeTop'");
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mTimeBottom'");
    target.mTimeBottom = finder.<TextView>castView(view, android.R.id.text2, "field 'mTimeBottom'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'mTimelineGrid'");
    target.mTimelineGrid = finder.<TwoWayView>castView(view, android.R.id.list, "field 'mTimelineGrid'");
    view = finder.findRequiredView(source, R.id.full_photo_stub, "field 'mFullPhotoStub'");
    target.mFullPhotoStub = finder.<ViewStub>castView(view, R.id.full_photo_stub, "field 'mFullPhotoStub'");
  }

  /**
   * Dropping the references means the target no longer holds the inflated children after reset.
   */
  @Override public void reset(T target) {
    target.mTimeTop = null;
    target.mTimeBottom = null;
    target.mTimelineGrid = null;
    target.mFullPhotoStub = null;
  }
}
