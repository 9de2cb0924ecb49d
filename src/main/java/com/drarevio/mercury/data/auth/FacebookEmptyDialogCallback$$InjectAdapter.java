/*
 * Supplies FacebookEmptyDialogCallback to the dependency graph. With no dependencies it needs no
 * attach step, and get calls the package-private constructor, which this adapter can reach because
 * both share a package.
 */
package com.drarevio.mercury.data.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class FacebookEmptyDialogCallback$$InjectAdapter extends Binding<FacebookEmptyDialogCallback> implements Provider<FacebookEmptyDialogCallback> {
  public FacebookEmptyDialogCallback$$InjectAdapter() {
    super("com.drarevio.mercury.data.auth.FacebookEmptyDialogCallback", "members/com.drarevio.mercury.data.auth.FacebookEmptyDialogCallback", true, FacebookEmptyDialogCallback.class);
  }

  @Override public FacebookEmptyDialogCallback get() {
    FacebookEmptyDialogCallback result = new FacebookEmptyDialogCallback();
    return result;
  }

}
