package com.drarevio.mercury.ui.screen;

import android.os.Bundle;
import android.view.View;

import mortar.ViewPresenter;

/**
 * Provides a view compatible with our structure into the presenter so
 * we don't need to bother casting
 */
public abstract class BasePresenter<T extends View> extends ViewPresenter<T> {
  /**
   * Subclasses only get onLoadSafely when a view is attached.
   */
  @Override protected void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);
    if (getView() != null) {
      onLoadSafely(savedInstanceState);
    }
  }

  public T getViewCompat() {
    // Unchecked cast to the presenter's view type.
    return (T) getView();
  }

  protected abstract void onLoadSafely(Bundle savedInstanceState);

}
