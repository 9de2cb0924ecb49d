/*
 * Binds the two text views of CloudGalleryInstalledContentView and the click on its button,
 * looking each one up by id in the source. Every lookup is required, so a layout that lacks one of
 * the ids fails here with the quoted field or method name in the message. reset clears only the
 * two text fields and leaves the button's listener attached.
 */
package com.drarevio.mercury.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarevio.mercury.R;

public class CloudGalleryInstalledContentView$$ViewInjector<T extends CloudGalleryInstalledContentView>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mTextView'");
    target.mTextView = finder.castView(view, android.R.id.text2, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.text_gallery, "field 'mGalleryTextView'");
    target.mGalleryTextView = finder.castView(view, R.id.text_gallery, "field 'mGalleryTextView'");
    view = finder.findRequiredView(source, android.R.id.button1, "method 'goToLoginActivity'");
    // The debouncing listener ignores repeat taps that arrive before the main thread has handled
    // the first one, so a quick double tap starts login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToLoginActivity();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.mTextView = null;
    target.mGalleryTextView = null;
  }
}
