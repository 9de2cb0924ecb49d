/*
 * Binds the text view of CloudGalleryServiceUnsupportedContentView and routes the button's
 * debounced click to finishActivity. Both ids are required, so a missing one fails here with the
 * quoted description. reset nulls only mTextView and leaves the click listener in place.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CloudGalleryServiceUnsupportedContentView$$ViewInjector<T extends CloudGalleryServiceUnsupportedContentView>
		implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mTextView'");
    target.mTextView = finder.castView(view, android.R.id.text2, "field 'mTextView'");
    view = finder.findRequiredView(source, android.R.id.button1, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
	}

	@Override
  public void reset(T target) {
    target.mTextView = null;
  }
}
