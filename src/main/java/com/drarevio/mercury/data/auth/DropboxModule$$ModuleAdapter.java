/*
 * Dagger 1 adapter for DropboxModule that registers its four provider methods as bindings and
 * links them into a chain: the qualified client id string feeds the AppKeyPair, which feeds the
 * AndroidAuthSession, which feeds the DropboxAPI. Each nested adapter names its binding by a
 * string key. It requests its one dependency by the matching key in attach, reports it in
 * getDependencies and calls the module method in get. attach must run before get, since the
 * dependency fields stay null until then.
 */
package com.drarevio.mercury.data.auth;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class DropboxModule$$ModuleAdapter extends ModuleAdapter<DropboxModule> {
  /**
   * The module declares no injection points, static injections or included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DropboxModule$$ModuleAdapter() {
    // The flags after the empty arrays say the module overrides nothing, is not complete and is a
    // library, matching the annotation on DropboxModule.
    super(DropboxModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public DropboxModule newModule() {
    return new DropboxModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DropboxModule module) {
    // Keys are exact strings: a generic type is spelled with its parameter, and a qualified key
    // puts the qualifier before the type, so these must match the keys requested in the attach
    // methods character for character.
    map.contributeProvidesBinding("com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession>", new ProvideDropboxAPIProvidesAdapter(module));
    map.contributeProvidesBinding("com.dropbox.client2.android.AndroidAuthSession", new ProvideAndroidAuthSessionProvidesAdapter(module));
    map.contributeProvidesBinding("com.dropbox.client2.session.AppKeyPair", new ProvideDropboxAppKeyPairProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.DropboxClientId()/java.lang.String", new ProvideDropboxClientIdProvidesAdapter(module));
  }

  public static final class ProvideDropboxClientIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final DropboxModule module;

    public ProvideDropboxClientIdProvidesAdapter(DropboxModule module) {
      // true marks the binding singleton; the last two arguments name the module and the method it
      // calls.
      super("@com.drarevio.mercury.data.auth.DropboxClientId()/java.lang.String", true, "com.drarevio.mercury.data.auth.DropboxModule", "provideDropboxClientId");
      this.module = module;
      // Library bindings may go unused in the graph without failing validation.
      setLibrary(true);
    }

    @Override
    public String get() {
      return module.provideDropboxClientId();
    }
  }

  public static final class ProvideDropboxAppKeyPairProvidesAdapter extends ProvidesBinding<AppKeyPair>
      implements Provider<AppKeyPair> {
    private final DropboxModule module;
    private Binding<String> appKey;

    public ProvideDropboxAppKeyPairProvidesAdapter(DropboxModule module) {
      super("com.dropbox.client2.session.AppKeyPair", true, "com.drarevio.mercury.data.auth.DropboxModule", "provideDropboxAppKeyPair");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the String under the DropboxClientId qualifier, the key contributed above; a
      // plain String key would not find it.
      appKey = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.DropboxClientId()/java.lang.String", DropboxModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposing the linked dependency lets graph validation follow the chain.
      getBindings.add(appKey);
    }

    @Override
    public AppKeyPair get() {
      return module.provideDropboxAppKeyPair(appKey.get());
    }
  }

  public static final class ProvideAndroidAuthSessionProvidesAdapter extends ProvidesBinding<AndroidAuthSession>
      implements Provider<AndroidAuthSession> {
    private final DropboxModule module;
    private Binding<AppKeyPair> appKeyPair;

    public ProvideAndroidAuthSessionProvidesAdapter(DropboxModule module) {
      super("com.dropbox.client2.android.AndroidAuthSession", true, "com.drarevio.mercury.data.auth.DropboxModule", "provideAndroidAuthSession");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      appKeyPair = (Binding<AppKeyPair>) linker.requestBinding("com.dropbox.client2.session.AppKeyPair", DropboxModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appKeyPair);
    }

    @Override
    public AndroidAuthSession get() {
      // Each get hands the module the current value of the linked binding.
      return module.provideAndroidAuthSession(appKeyPair.get());
    }
  }

  public static final class ProvideDropboxAPIProvidesAdapter extends ProvidesBinding<DropboxAPI<AndroidAuthSession>>
      implements Provider<DropboxAPI<AndroidAuthSession>> {
    private final DropboxModule module;
    private Binding<AndroidAuthSession> session;

    public ProvideDropboxAPIProvidesAdapter(DropboxModule module) {
      super("com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession>", true, "com.drarevio.mercury.data.auth.DropboxModule", "provideDropboxAPI");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      session = (Binding<AndroidAuthSession>) linker.requestBinding("com.dropbox.client2.android.AndroidAuthSession", DropboxModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(session);
    }

    @Override
    public DropboxAPI<AndroidAuthSession> get() {
      // End of the chain: asking for DropboxAPI pulls the session, which pulls the key pair, which
      // pulls the client id.
      return module.provideDropboxAPI(session.get());
    }
  }
}
