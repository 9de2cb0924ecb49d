/*
 * Registers GoogleModule's six provider methods with dagger's object graph: getBindings
 * contributes one ProvidesBinding per method under its string key, qualifier included, and each
 * binding's get calls the module method. Bindings that take arguments request them from the Linker
 * in attach, report them in getDependencies so the graph can resolve and check them, and read them
 * in get, so attach must run before get. Every binding is marked a singleton and a library
 * binding, matching the module's @Singleton methods and library = true.
 */
package com.drarevio.mercury.data.auth;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class GoogleModule$$ModuleAdapter extends ModuleAdapter<GoogleModule> {
  /**
   * All three are empty: the module names no injectable entry points, requests no static injection
   * and includes no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GoogleModule$$ModuleAdapter() {
    // The flags match @Module(complete = false, library = true).
    super(GoogleModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public GoogleModule newModule() {
    // The instance passed to getBindings; every adapter keeps it and calls its provider method on
    // it.
    return new GoogleModule();
  }

  @Override
  public void getBindings(BindingsGroup map, GoogleModule module) {
    // The qualifier is part of each key, so @GoogleCrossPlatformDriveScope String and
    // @GoogleCrossPlatformDriveScope StringLocalSetting are two separate bindings.
    map.contributeProvidesBinding("com.google.android.gms.common.api.Api", new ProvideGoogleApiProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.common.api.Scope[]", new ProvideGoogleScopesProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.GoogleClientId()/java.lang.String", new ProvideGoogleClientIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/java.lang.String", new ProvideGoogleCrossPlatformDriveScopeProvidesAdapter(module));
    // Both StringLocalSetting bindings wrap the same global preferences, the account name under
    // google_account_name and the Drive code under gdrive_oauth_code.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.GoogleAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvideGoogleAccountNameProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvideGoogleDriveOAuthCodeProvidesAdapter(module));
  }

  /**
   * Needs no other binding, so it overrides neither attach nor getDependencies; get calls
   * provideGoogleApi on the module.
   */
  public static final class ProvideGoogleApiProvidesAdapter extends ProvidesBinding<Api>
      implements Provider<Api> {
    private final GoogleModule module;

    public ProvideGoogleApiProvidesAdapter(GoogleModule module) {
      // The key, true for singleton, then the module class and method name the binding reports as
      // its source.
      super("com.google.android.gms.common.api.Api", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleApi");
      this.module = module;
      // Marks it a library binding, so the graph does not flag it when nothing injects it.
      setLibrary(true);
    }

    @Override
    public Api get() {
      return module.provideGoogleApi();
    }
  }

  /**
   * A singleton: every GoogleApiClient builder gets the same array, so it must not be changed.
   */
  public static final class ProvideGoogleScopesProvidesAdapter extends ProvidesBinding<Scope[]>
      implements Provider<Scope[]> {
    private final GoogleModule module;

    public ProvideGoogleScopesProvidesAdapter(GoogleModule module) {
      super("com.google.android.gms.common.api.Scope[]", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleScopes");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Scope[] get() {
      return module.provideGoogleScopes();
    }
  }

  public static final class ProvideGoogleClientIdProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final GoogleModule module;

    public ProvideGoogleClientIdProvidesAdapter(GoogleModule module) {
      super("@com.drarevio.mercury.data.auth.GoogleClientId()/java.lang.String", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleClientId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      // Returns the server client id, which ProvideGoogleCrossPlatformDriveScopeProvidesAdapter
      // requests through the Linker.
      return module.provideGoogleClientId();
    }
  }

  public static final class ProvideGoogleCrossPlatformDriveScopeProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    private final GoogleModule module;
    /**
     * Set by attach; it stays null until the linker has run, so get called first would throw
     * NullPointerException.
     */
    private Binding<String> clientId;

    public ProvideGoogleCrossPlatformDriveScopeProvidesAdapter(GoogleModule module) {
      super("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/java.lang.String", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleCrossPlatformDriveScope");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The key must match the GoogleClientId binding contributed in getBindings;
      // GoogleModule.class is passed as the requiring class, with this class's loader for the
      // lookup.
      clientId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleClientId()/java.lang.String", GoogleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting clientId lets the graph resolve and check the client id binding as a dependency
      // of this one.
      getBindings.add(clientId);
    }

    @Override
    public String get() {
      return module.provideGoogleCrossPlatformDriveScope(clientId.get());
    }
  }

  public static final class ProvideGoogleAccountNameProvidesAdapter extends ProvidesBinding<StringLocalSetting>
      implements Provider<StringLocalSetting> {
    private final GoogleModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGoogleAccountNameProvidesAdapter(GoogleModule module) {
      super("@com.drarevio.mercury.data.auth.GoogleAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleAccountName");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks for SharedPreferences under the GlobalPreferences qualifier; a key that matched no
      // binding would leave this dependency unresolved.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", GoogleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.provideGoogleAccountName(preferences.get());
    }
  }

  /**
   * Provides the Drive code setting under the GoogleCrossPlatformDriveScope qualifier, so an
   * injection point that wants it names that qualifier with StringLocalSetting.
   */
  public static final class ProvideGoogleDriveOAuthCodeProvidesAdapter extends ProvidesBinding<StringLocalSetting>
      implements Provider<StringLocalSetting> {
    private final GoogleModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGoogleDriveOAuthCodeProvidesAdapter(GoogleModule module) {
      super("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.data.auth.GoogleModule", "provideGoogleDriveOAuthCode");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", GoogleModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public StringLocalSetting get() {
      return module.provideGoogleDriveOAuthCode(preferences.get());
    }
  }
}
