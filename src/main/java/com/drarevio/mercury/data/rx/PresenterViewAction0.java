/*
 * Action0 that reaches a presenter's view without keeping the presenter alive. The presenter is
 * held weakly. call() forwards to call(view) only if the presenter is still reachable and
 * getViewCompat() returns non-null; otherwise it does nothing.
 */
package com.drarevio.mercury.data.rx;

import android.view.View;

import com.drarevio.mercury.ui.screen.BasePresenter;

import java.lang.ref.WeakReference;

import rx.functions.Action0;

public abstract class PresenterViewAction0<P extends BasePresenter<V>, V extends View>
    implements Action0 {
  private final WeakReference<P> viewReference;

  public PresenterViewAction0(P presenter) {
    viewReference = new WeakReference<>(presenter);
  }

  @Override public final void call() {
    P presenter = viewReference.get();
    if (presenter != null) {
      V view = presenter.getViewCompat();
      if (view != null) {
        call(view);
      }
    }
  }

  public abstract void call(V view);
}
