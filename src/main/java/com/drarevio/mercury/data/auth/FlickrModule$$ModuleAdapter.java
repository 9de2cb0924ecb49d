/*
 * Dagger 1 adapter for FlickrModule that registers a single binding:
 * ClientParametersAuthentication under its plain class-name key, with no qualifier. Its get calls
 * provideFlickrAuthenticateClient on the module, and with no dependencies there is nothing to
 * attach. The binding is singleton and library, matching the module's annotation.
 */
package com.drarevio.mercury.data.auth;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FlickrModule$$ModuleAdapter extends ModuleAdapter<FlickrModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FlickrModule$$ModuleAdapter() {
    super(FlickrModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FlickrModule newModule() {
    return new FlickrModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FlickrModule module) {
    // Because the key carries no qualifier, a graph holding this module cannot bind another
    // ClientParametersAuthentication under the same key without a clash.
    map.contributeProvidesBinding("com.google.api.client.auth.oauth2.ClientParametersAuthentication", new ProvideFlickrAuthenticateClientProvidesAdapter(module));
  }

  public static final class ProvideFlickrAuthenticateClientProvidesAdapter extends ProvidesBinding<ClientParametersAuthentication>
      implements Provider<ClientParametersAuthentication> {
    private final FlickrModule module;

    public ProvideFlickrAuthenticateClientProvidesAdapter(FlickrModule module) {
      super("com.google.api.client.auth.oauth2.ClientParametersAuthentication", true, "com.drarevio.mercury.data.auth.FlickrModule", "provideFlickrAuthenticateClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ClientParametersAuthentication get() {
      return module.provideFlickrAuthenticateClient();
    }
  }
}
