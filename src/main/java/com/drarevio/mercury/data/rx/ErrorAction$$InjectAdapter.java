/*
 * Dagger binding for ErrorAction. It has no dependencies, so there is no attach step, and get()
 * simply returns a fresh, unscoped instance on each call.
 */
package com.drarevio.mercury.data.rx;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for {@link ErrorAction}.
 */
public final class ErrorAction$$InjectAdapter extends Binding<ErrorAction>
    implements Provider<ErrorAction> {

  public ErrorAction$$InjectAdapter() {
    super("com.drarevio.mercury.data.rx.ErrorAction",
        "members/com.drarevio.mercury.data.rx.ErrorAction",
        false, ErrorAction.class);
  }

  @Override public ErrorAction get() {
    ErrorAction result = new ErrorAction();
    return result;
  }
}
