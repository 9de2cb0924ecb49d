/*
 * Dagger binding for TimberLog: the constructor registers its provide key, members key and
 * singleton flag, and get builds a new TimberLog each call.
 */
package com.drarevio.mercury.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@link com.drarevio.mercury.util.TimberLog} instances.
 * 请勿修改此自动生成的代码, 并保持不变.
 */
public final class TimberLog$$InjectAdapter extends Binding<TimberLog> implements Provider<TimberLog> {

  public TimberLog$$InjectAdapter() {
    super("com.drarevio.mercury.util.TimberLog", "members/com.drarevio.mercury.util.TimberLog", true, TimberLog.class);
  }

  @Override
  public TimberLog get() {
    TimberLog result = new TimberLog();
    return result;
  }
}
