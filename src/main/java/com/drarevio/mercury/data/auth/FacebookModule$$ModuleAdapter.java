/*
 * Dagger 1 adapter for FacebookModule that contributes one binding: the String array under the
 * FacebookReadPermissions qualifier, whose get calls provideFacebookReadPerms on the module
 * instance. The binding has no dependencies, so it needs no attach or getDependencies step. Like
 * the module, it is flagged singleton and library.
 */
package com.drarevio.mercury.data.auth;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FacebookModule$$ModuleAdapter extends ModuleAdapter<FacebookModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FacebookModule$$ModuleAdapter() {
    super(FacebookModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public FacebookModule newModule() {
    return new FacebookModule();
  }

  @Override
  public void getBindings(BindingsGroup map, FacebookModule module) {
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.FacebookReadPermissions()/java.lang.String[]", new ProvideFacebookReadPermsProvidesAdapter(module));
  }

  public static final class ProvideFacebookReadPermsProvidesAdapter extends ProvidesBinding<String[]>
      implements Provider<String[]> {
    private final FacebookModule module;

    public ProvideFacebookReadPermsProvidesAdapter(FacebookModule module) {
      // This key must match, character for character, the qualifier-prefixed key used wherever the
      // array is injected, or the injection will not resolve.
      super("@com.drarevio.mercury.data.auth.FacebookReadPermissions()/java.lang.String[]", true, "com.drarevio.mercury.data.auth.FacebookModule", "provideFacebookReadPerms");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String[] get() {
      return module.provideFacebookReadPerms();
    }
  }
}
