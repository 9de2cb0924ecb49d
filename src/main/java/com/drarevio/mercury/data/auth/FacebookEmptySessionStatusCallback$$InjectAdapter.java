/*
 * Supplies FacebookEmptySessionStatusCallback to the dependency graph. Because the class takes no
 * dependencies there is nothing to attach or report, and get calls its package-private
 * constructor, reachable because both share a package.
 */
package com.drarevio.mercury.data.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class FacebookEmptySessionStatusCallback$$InjectAdapter extends Binding<FacebookEmptySessionStatusCallback> implements Provider<FacebookEmptySessionStatusCallback> {
  public FacebookEmptySessionStatusCallback$$InjectAdapter() {
    super("com.drarevio.mercury.data.auth.FacebookEmptySessionStatusCallback", "members/com.drarevio.mercury.data.auth.FacebookEmptySessionStatusCallback", true, FacebookEmptySessionStatusCallback.class);
  }

  @Override public FacebookEmptySessionStatusCallback get() {
    FacebookEmptySessionStatusCallback result = new FacebookEmptySessionStatusCallback();
    return result;
  }

}
