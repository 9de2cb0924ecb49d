/*
 * Registers InstagramModule's only provider with dagger: getBindings contributes one binding under
 * the InstagramAuthentication-qualified ClientParametersAuthentication key, and its get calls
 * provideInstagramAuthenticateClient, which needs no other binding, so the adapter overrides
 * neither attach nor getDependencies.
 */
package com.drarevio.mercury.data.auth;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class InstagramModule$$ModuleAdapter extends ModuleAdapter<InstagramModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InstagramModule$$ModuleAdapter() {
    // The flags match @Module(complete = false, library = true).
    super(InstagramModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public InstagramModule newModule() {
    return new InstagramModule();
  }

  @Override
  public void getBindings(BindingsGroup map, InstagramModule module) {
    // The qualifier prefix keeps this key apart from an unqualified ClientParametersAuthentication
    // binding in the same graph.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.InstagramAuthentication()/com.google.api.client.auth.oauth2.ClientParametersAuthentication", new ProvideInstagramAuthenticateClientProvidesAdapter(module));
  }

  public static final class ProvideInstagramAuthenticateClientProvidesAdapter extends ProvidesBinding<ClientParametersAuthentication>
      implements Provider<ClientParametersAuthentication> {
    private final InstagramModule module;

    public ProvideInstagramAuthenticateClientProvidesAdapter(InstagramModule module) {
      // True marks it a singleton, so every injection shares one client carrying a null secret.
      super("@com.drarevio.mercury.data.auth.InstagramAuthentication()/com.google.api.client.auth.oauth2.ClientParametersAuthentication", true, "com.drarevio.mercury.data.auth.InstagramModule", "provideInstagramAuthenticateClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ClientParametersAuthentication get() {
      return module.provideInstagramAuthenticateClient();
    }
  }
}
