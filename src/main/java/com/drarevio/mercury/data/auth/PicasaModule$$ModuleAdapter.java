/*
 * Registers PicasaModule's three provides methods with a Dagger object graph, each under a string
 * key made of its qualifier and type. getBindings hands the graph one adapter per method. The
 * linker then calls attach on each adapter to look up the bindings it depends on. After that, get
 * unwraps those values and calls the matching PicasaModule method. The account and code settings
 * both read the GlobalPreferences SharedPreferences, while the scope string depends on the
 * GoogleClientId string.
 */
package com.drarevio.mercury.data.auth;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PicasaModule$$ModuleAdapter extends ModuleAdapter<PicasaModule> {
  /**
   * All three arrays are empty: the module declares no injection entry points, no static
   * injections and no included modules, so it only contributes bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PicasaModule$$ModuleAdapter() {
    // The flags match @Module(complete = false, library = true).
    super(PicasaModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public PicasaModule newModule() {
    return new PicasaModule();
  }

  @Override
  public void getBindings(BindingsGroup map, PicasaModule module) {
    // A key is the qualifier annotation with empty parentheses, a slash, then the full name of the
    // bound type. A consumer asking for @PicasaCode StringLocalSetting looks up exactly the third
    // key, so renaming a qualifier or type means changing these strings too.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.PicasaCrossPlatformScope()/java.lang.String", new ProvidePicasaCrossPlatformScopeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.PicasaAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvidePicasaAccountNameProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.PicasaCode()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvidePicasaCodeProvidesAdapter(module));
  }

  /**
   * The server client id comes from GoogleModule, which every graph with this module includes.
   */
  public static final class ProvidePicasaCrossPlatformScopeProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final PicasaModule module;
    private Binding<String> clientId;

    public ProvidePicasaCrossPlatformScopeProvidesAdapter(PicasaModule module) {
      // The true marks the binding as a singleton, matching @Singleton on
      // providePicasaCrossPlatformScope, and the class and method names record which provides
      // method it stands for. setLibrary(true) matches library = true on the module.
      super("@com.drarevio.mercury.data.auth.PicasaCrossPlatformScope()/java.lang.String", true, "com.drarevio.mercury.data.auth.PicasaModule", "providePicasaCrossPlatformScope");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Runs at link time, before get; until then clientId is null and get would throw.
      // PicasaModule.class is passed as the requester of the GoogleClientId binding.
      clientId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleClientId()/java.lang.String", PicasaModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the one dependency so the graph can check and link it. Provides methods need no
      // members injection, so the second set stays untouched.
      getBindings.add(clientId);
    }

    @Override
    public String get() {
      // Each call resolves the client id and hands it to the module, which combines it with the
      // Picasa Web Albums scope through GoogleModule.crossPlatformScope.
      return module.providePicasaCrossPlatformScope(clientId.get());
    }
  }

  public static final class ProvidePicasaAccountNameProvidesAdapter extends ProvidesBinding<StringLocalSetting>
      implements Provider<StringLocalSetting> {
    private final PicasaModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaAccountNameProvidesAdapter(PicasaModule module) {
      super("@com.drarevio.mercury.data.auth.PicasaAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.data.auth.PicasaModule", "providePicasaAccountName");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both settings adapters request the same GlobalPreferences key, so they share one
      // SharedPreferences. They differ only in the preference key each module method passes:
      // picasa_account_name or picasa_oauth_code.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", PicasaModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.providePicasaAccountName(preferences.get());
    }
  }

  public static final class ProvidePicasaCodeProvidesAdapter extends ProvidesBinding<StringLocalSetting>
      implements Provider<StringLocalSetting> {
    private final PicasaModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaCodeProvidesAdapter(PicasaModule module) {
      super("@com.drarevio.mercury.data.auth.PicasaCode()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.data.auth.PicasaModule", "providePicasaCode");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", PicasaModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.providePicasaCode(preferences.get());
    }
  }
}
