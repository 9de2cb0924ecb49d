/*
 * Dagger binding that builds HttpTrustManager from the unqualified KeyStore binding, which attach
 * resolves and getDependencies reports. get must follow attach.
 */
package com.drarevio.mercury.data.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.security.KeyStore;
import java.util.Set;

import javax.inject.Provider;

public final class HttpTrustManager$$InjectAdapter extends Binding<HttpTrustManager> implements Provider<HttpTrustManager> {
  private Binding<KeyStore> keyStore;

  public HttpTrustManager$$InjectAdapter() {
    // The true flag marks the binding as a singleton, so the graph is expected to reuse one trust
    // manager.
    super("com.drarevio.mercury.data.api.HttpTrustManager", "members/com.drarevio.mercury.data.api.HttpTrustManager", true, HttpTrustManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    keyStore = (Binding<KeyStore>) linker.requestBinding("java.security.KeyStore", HttpTrustManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(keyStore);
  }

  @Override
  public HttpTrustManager get() {
    HttpTrustManager result = new HttpTrustManager(keyStore.get());
    return result;
  }
}
