/*
 * Retrofit RestAdapter.Log that discards every message; Dagger provides it as a singleton.
 */
package com.drarevio.mercury.util;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;

@Singleton
public class NopLog implements RestAdapter.Log {
  @Inject public NopLog() {
  }

  @Override
  public void log(String s) {
  }
}
