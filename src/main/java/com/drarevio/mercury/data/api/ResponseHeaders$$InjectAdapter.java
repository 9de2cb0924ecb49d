/*
 * Supplies ResponseHeaders to the dependency graph, built around the session-token setting: attach
 * resolves that setting, getDependencies reports it, and get constructs the interceptor from it.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResponseHeaders$$InjectAdapter extends Binding<ResponseHeaders> implements Provider<ResponseHeaders> {
  private Binding<StringLocalSetting> sessionToken;

  public ResponseHeaders$$InjectAdapter() {
    super("com.drarevio.mercury.data.api.ResponseHeaders", "members/com.drarevio.mercury.data.api.ResponseHeaders", true, ResponseHeaders.class);
  }

  @Override public void attach(Linker linker) {
    // The key puts the SessionToken qualifier before the StringLocalSetting type, so only the
    // setting bound under that qualifier is resolved, not other string settings.
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", ResponseHeaders.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sessionToken);
  }

  @Override public ResponseHeaders get() {
    ResponseHeaders result = new ResponseHeaders(sessionToken.get());
    return result;
  }

}
