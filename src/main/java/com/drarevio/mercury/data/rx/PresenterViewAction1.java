/*
 * Action1 form of the same pattern. The presenter is held weakly, and each value goes to
 * call(view, t) only while the presenter survives and getViewCompat() returns a view; otherwise
 * the value is dropped.
 */
package com.drarevio.mercury.data.rx;

import android.view.View;

import com.drarevio.mercury.ui.screen.BasePresenter;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public abstract class PresenterViewAction1<P extends BasePresenter<V>, V extends View, T>
    implements Action1<T> {
  private final WeakReference<P> viewReference;

  public PresenterViewAction1(P presenter) {
    viewReference = new WeakReference<>(presenter);
  }

  @Override public final void call(T t) {
    P presenter = viewReference.get();
    if (presenter != null) {
      V view = presenter.getViewCompat();
      if (view != null) {
        call(view, t);
      }
    }
  }

  public abstract void call(V view, T t);
}
