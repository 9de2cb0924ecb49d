/*
 * Dagger binding for NopLog that registers its provider and members keys with the singleton flag
 * set; get() returns a new NopLog.
 */
package com.drarevio.mercury.util;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class NopLog$$InjectAdapter extends Binding<NopLog> implements Provider<NopLog> {
  public NopLog$$InjectAdapter() {
    super("com.drarevio.mercury.util.NopLog", "members/com.drarevio.mercury.util.NopLog", true, NopLog.class);
  }

  @Override public NopLog get() {
    NopLog result = new NopLog();
    return result;
  }
}
