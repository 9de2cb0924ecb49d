/*
 * Dagger binding for GoBinder that registers its provider and members keys with the singleton flag
 * set; get() builds the instance through the no-argument constructor.
 */
package com.drarevio.mercury.util;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class GoBinder$$InjectAdapter extends Binding<GoBinder> implements Provider<GoBinder> {
  public GoBinder$$InjectAdapter() {
    super("com.drarevio.mercury.util.GoBinder", "members/com.drarevio.mercury.util.GoBinder", true, GoBinder.class);
  }

  @Override public GoBinder get() {
    GoBinder result = new GoBinder();
    return result;
  }
}
