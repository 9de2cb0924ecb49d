/*
 * Registers ApiModule's provider methods with Dagger 1's object graph: getBindings hands the graph
 * one ProvidesBinding per @Provides method, each filed under a string key of the form
 * "@Qualifier()/type" or a plain type name. Every nested adapter follows the same lifecycle. The
 * constructor records its key and the module method name, attach asks the Linker for each
 * dependency by key, getDependencies reports those same bindings for graph analysis, and get calls
 * the matching ApiModule method with the resolved values. Adapters that consume another adapter's
 * output, such as the REST adapters and the services, reach it only through these keys, so a key
 * typed here must match the contributed one character for character. All adapters share the single
 * ApiModule instance passed to getBindings.
 */
package com.drarevio.mercury.data.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.LocalSocketAddress;

import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.util.NopLog;
import com.drarevio.mercury.util.TimberLog;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.security.KeyStore;
import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

import rx.Observer;

/**
 * A manifest of {@code @Provides} methods for {@link ApiModule}.
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * All three arrays are empty: the module declares no injects targets, no static injections and
   * no included modules, so every key requested below that getBindings does not contribute has to
   * be found elsewhere in the graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApiModule$$ModuleAdapter() {
    // The arguments follow Dagger 1's ModuleAdapter parameters (overrides false, complete false,
    // library true) and mirror @Module(complete = false, library = true). With complete false the
    // graph accepts keys such as android.app.Application, com.google.gson.Gson or ApiHeaders that
    // this module requests but never binds. With library true, bindings nobody injects are not
    // reported as errors.
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ApiModule newModule() {
    // Used when the graph is built without an explicit module instance; ApiModule has no instance
    // fields, so a fresh instance behaves like any other.
    return new ApiModule();
  }

  /**
   * Each call registers one binding under the key that other adapters pass to
   * Linker.requestBinding, so renaming a qualifier or type means updating both the contribution
   * here and every request. The order of these calls does not matter, because dependencies are
   * only resolved later, when each adapter's attach runs.
   */
  @Override public void getBindings(BindingsGroup map, ApiModule module) {
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", new ProvideDeviceUniqueIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.ApplicationId()/java.lang.String", new ProvideApplicationIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.ApiKey()/java.lang.String", new ProvideApiKeyProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.gcm.SenderId()/java.lang.String", new ProvideGcmSenderIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.CommonBackend()/java.lang.String", new ProvideBackendHostProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.CommonBackend()/retrofit.Endpoint", new ProvideCommonBackendEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.Endpoint", new ProvideAppBackendEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalServer()/java.lang.String", new ProvideLocalServerHostProvidesAdapter(module));
    // Primitive int providers are keyed under the boxed java.lang.Integer type, which is why
    // DefaultPort and DefaultCommonBackendPort appear with Integer here while ApiModule declares
    // int.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.DefaultPort()/java.lang.Integer", new ProvideLocalServerDefaultPortProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.DefaultCommonBackendPort()/java.lang.Integer", new ProvideCommonServerDefaultPortProvidesAdapter(module));
    // CommonBackendPort and LocalPort are String bindings, not Integer: they carry the text
    // produced by ApiModule.extractEndpointPort, for example "443" or "19090".
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.CommonBackendPort()/java.lang.String", new ProvideCommonBackendPortProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalPort()/java.lang.String", new ProvideLocalServerPortProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.Endpoint", new ProvideLocalServerEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvideSessionTokenProvidesAdapter(module));
    // The LocalUserProfile qualifier comes from com.drarevio.mercury.service.user and the type is
    // the raw GsonLocalSetting, so a request must use exactly that qualifier and type to match.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting", new ProvideLocalUserProfileProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.client.Client", new ProvideBackendClientProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.client.Client", new ProvideLocalServerClientProvidesAdapter(module));
    // Unqualified keys such as this one and RestAdapter$Log are shared: both the LocalServer and
    // AppBackend REST adapters request these same keys and so receive the same cached instances.
    map.contributeProvidesBinding("retrofit.converter.GsonConverter", new ProvideGsonConverterProvidesAdapter(module));
    // Nested types appear in keys under their binary name with a dollar sign, so RestAdapter.Log
    // is keyed as retrofit.RestAdapter$Log.
    map.contributeProvidesBinding("retrofit.RestAdapter$Log", new ProvideRetrofitLogProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.RestAdapter", new ProvideLocalServerRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.mercury.data.api.LocalServerService", new ProvideLocalServerServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.RestAdapter", new ProvideBackendRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.mercury.data.api.BackendService", new ProvideBackendServiceProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.LocalServerCert()/java.lang.String", new ProvideLocalServerCertProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.api.AppCert()/java.lang.String", new ProvidePhotoPlatformCertProvidesAdapter(module));
    map.contributeProvidesBinding("java.security.KeyStore", new ProvideKeyStoreProvidesAdapter(module));
    // The generic argument is part of the key, so only requests for exactly Observer<String>
    // resolve to this binding.
    map.contributeProvidesBinding("rx.Observer<java.lang.String>", new ProvideLocalServerLogObserverProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.LocalSocketAddress", new ProvideLocalSocketEndpointProvidesAdapter(module));
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalSocketEndpointProvidesAdapter extends ProvidesBinding<LocalSocketAddress> implements Provider<LocalSocketAddress> {
    /**
     * Each adapter keeps the module it was created with and calls its method on demand. Dependency
     * fields such as app stay null until attach runs, so get can only work after the graph has
     * linked this binding.
     */
    private final ApiModule module;
    private Binding<Application> app;

    public ProvideLocalSocketEndpointProvidesAdapter(ApiModule module) {
      // Arguments: the key this binding satisfies, true for singleton (matching @Singleton, so the
      // linker caches the first result), and the module class and method name that identify where
      // the binding comes from. setLibrary(true) exempts the binding from unused-binding checks.
      super("android.net.LocalSocketAddress", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalSocketEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // android.app.Application is not contributed by getBindings, so the linker must resolve it
      // from another part of the graph; the class loader is handed over for any binding the linker
      // has to create for that key.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Reporting app here exposes the dependency to Dagger's graph analysis; a binding requested
      // in attach but left out of this set would be invisible to those checks.
      getBindings.add(app);
    }

    @Override public LocalSocketAddress get() {
      // Resolves the Application, then calls provideLocalSocketEndpoint. Within this module, the
      // resulting address is consumed by ProvideLocalServerClientProvidesAdapter.
      return module.provideLocalSocketEndpoint(app.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerLogObserverProvidesAdapter extends ProvidesBinding<Observer<String>> implements Provider<Observer<String>> {
    /**
     * This adapter has no dependencies, so neither attach nor getDependencies is overridden and
     * get simply delegates to the module.
     */
    private final ApiModule module;

    public ProvideLocalServerLogObserverProvidesAdapter(ApiModule module) {
      super("rx.Observer<java.lang.String>", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerLogObserver");
      this.module = module;
      setLibrary(true);
    }

    @Override public Observer<String> get() {
      // provideLocalServerLogObserver returns an EmptyStringObserver; because the binding is a
      // singleton, every injection point that asks for Observer<String> receives the same
      // observer.
      return module.provideLocalServerLogObserver();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideKeyStoreProvidesAdapter extends ProvidesBinding<KeyStore> implements Provider<KeyStore> {
    /**
     * Builds the KeyStore from two certificate strings, both resolved through this module's own
     * LocalServerCert and AppCert adapters.
     */
    private final ApiModule module;
    private Binding<String> localCert;
    private Binding<String> photoPlatformCert;

    public ProvideKeyStoreProvidesAdapter(ApiModule module) {
      super("java.security.KeyStore", true, "com.drarevio.mercury.data.api.ApiModule", "provideKeyStore");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // These two keys must match those contributed for ProvideLocalServerCertProvidesAdapter and
      // ProvidePhotoPlatformCertProvidesAdapter; any difference leaves the dependency unresolved
      // at link time.
      localCert = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServerCert()/java.lang.String", ApiModule.class, getClass().getClassLoader());
      photoPlatformCert = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.AppCert()/java.lang.String", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localCert);
      getBindings.add(photoPlatformCert);
    }

    @Override public KeyStore get() {
      // Argument order matters: provideKeyStore stores the first string under alias "0" and the
      // second under alias "1".
      return module.provideKeyStore(localCert.get(), photoPlatformCert.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvidePhotoPlatformCertProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Produces the string bound under the AppCert qualifier; the module method it calls is named
     * providePhotoPlatformCert.
     */
    private final ApiModule module;
    private Binding<Application> app;

    public ProvidePhotoPlatformCertProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.AppCert()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "providePhotoPlatformCert");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public String get() {
      // providePhotoPlatformCert reads from the Application's resources, so an Application binding
      // must exist before this provider can run.
      return module.providePhotoPlatformCert(app.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerCertProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Same shape as the AppCert adapter but bound under LocalServerCert; within this module only
     * the KeyStore adapter requests either certificate key.
     */
    private final ApiModule module;
    private Binding<Application> app;

    public ProvideLocalServerCertProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalServerCert()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerCert");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public String get() {
      // The certificate text comes from the Application's resources, read once and then cached,
      // because the binding is a singleton.
      return module.provideLocalServerCert(app.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideBackendServiceProvidesAdapter extends ProvidesBinding<BackendService> implements Provider<BackendService> {
    /**
     * Top of the AppBackend chain: BackendService depends on the AppBackend RestAdapter, which in
     * turn depends on the AppBackend endpoint and client plus the shared headers, errors,
     * converter and log.
     */
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideBackendServiceProvidesAdapter(ApiModule module) {
      super("com.drarevio.mercury.data.api.BackendService", true, "com.drarevio.mercury.data.api.ApiModule", "provideBackendService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the AppBackend-qualified RestAdapter; the LocalServer-qualified one would send
      // BackendService calls through the local socket client instead.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public BackendService get() {
      // provideBackendService calls RestAdapter.create, so the service is a Retrofit proxy created
      // once and then cached as a singleton.
      return module.provideBackendService(restAdapter.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideBackendRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> implements Provider<RestAdapter> {
    /**
     * Six dependencies feed the builder. Only endpoint and client are AppBackend-qualified;
     * headers, errors, converter and log are the same instances the LocalServer REST adapter
     * receives.
     */
    private final ApiModule module;
    private Binding<Endpoint> endpoint;
    private Binding<Client> client;
    private Binding<ApiHeaders> headers;
    private Binding<ApiErrors> errors;
    private Binding<GsonConverter> converter;
    private Binding<RestAdapter.Log> log;

    public ProvideBackendRestAdapterProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.AppBackend()/retrofit.RestAdapter", true, "com.drarevio.mercury.data.api.ApiModule", "provideBackendRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      endpoint = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("@com.drarevio.mercury.data.api.AppBackend()/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      // ApiHeaders and ApiErrors are not contributed by this module, so they must be bound
      // elsewhere in the graph for linking to succeed.
      headers = (Binding<ApiHeaders>) linker.requestBinding("com.drarevio.mercury.data.api.ApiHeaders", ApiModule.class, getClass().getClassLoader());
      errors = (Binding<ApiErrors>) linker.requestBinding("com.drarevio.mercury.data.api.ApiErrors", ApiModule.class, getClass().getClassLoader());
      converter = (Binding<GsonConverter>) linker.requestBinding("retrofit.converter.GsonConverter", ApiModule.class, getClass().getClassLoader());
      log = (Binding<RestAdapter.Log>) linker.requestBinding("retrofit.RestAdapter$Log", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Every binding requested in attach is listed here, so graph analysis sees all six
      // dependencies.
      getBindings.add(endpoint);
      getBindings.add(client);
      getBindings.add(headers);
      getBindings.add(errors);
      getBindings.add(converter);
      getBindings.add(log);
    }

    @Override public RestAdapter get() {
      // Argument order must match provideBackendRestAdapter(endpoint, client, headers, errors,
      // converter, log); every parameter has a distinct type, so a mismatch would not compile.
      return module.provideBackendRestAdapter(endpoint.get(), client.get(), headers.get(), errors.get(), converter.get(), log.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerServiceProvidesAdapter extends ProvidesBinding<LocalServerService> implements Provider<LocalServerService> {
    /**
     * Mirror of the backend service adapter, but for the LocalServer chain.
     */
    private final ApiModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideLocalServerServiceProvidesAdapter(ApiModule module) {
      super("com.drarevio.mercury.data.api.LocalServerService", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Only the LocalServer-qualified RestAdapter carries the client built on the local socket,
      // so LocalServerService calls travel that route.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public LocalServerService get() {
      return module.provideLocalServerService(restAdapter.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> implements Provider<RestAdapter> {
    /**
     * Differs from ProvideBackendRestAdapterProvidesAdapter only in the qualifier on the endpoint
     * and client keys.
     */
    private final ApiModule module;
    private Binding<Endpoint> endpoint;
    private Binding<Client> client;
    private Binding<ApiHeaders> headers;
    private Binding<ApiErrors> errors;
    private Binding<GsonConverter> converter;
    private Binding<RestAdapter.Log> log;

    public ProvideLocalServerRestAdapterProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalServer()/retrofit.RestAdapter", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      endpoint = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
      headers = (Binding<ApiHeaders>) linker.requestBinding("com.drarevio.mercury.data.api.ApiHeaders", ApiModule.class, getClass().getClassLoader());
      errors = (Binding<ApiErrors>) linker.requestBinding("com.drarevio.mercury.data.api.ApiErrors", ApiModule.class, getClass().getClassLoader());
      converter = (Binding<GsonConverter>) linker.requestBinding("retrofit.converter.GsonConverter", ApiModule.class, getClass().getClassLoader());
      log = (Binding<RestAdapter.Log>) linker.requestBinding("retrofit.RestAdapter$Log", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
      getBindings.add(client);
      getBindings.add(headers);
      getBindings.add(errors);
      getBindings.add(converter);
      getBindings.add(log);
    }

    @Override public RestAdapter get() {
      // Argument order follows provideLocalServerRestAdapter(endpoint, client, headers, errors,
      // converter, log).
      return module.provideLocalServerRestAdapter(endpoint.get(), client.get(), headers.get(), errors.get(), converter.get(), log.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideRetrofitLogProvidesAdapter extends ProvidesBinding<RestAdapter.Log> implements Provider<RestAdapter.Log> {
    /**
     * Both candidate logs are resolved and built even though provideRetrofitLog returns only one
     * of them.
     */
    private final ApiModule module;
    private Binding<TimberLog> timberLog;
    private Binding<NopLog> nopLog;

    public ProvideRetrofitLogProvidesAdapter(ApiModule module) {
      super("retrofit.RestAdapter$Log", true, "com.drarevio.mercury.data.api.ApiModule", "provideRetrofitLog");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // TimberLog and NopLog come from com.drarevio.mercury.util and are not contributed by this
      // module.
      timberLog = (Binding<TimberLog>) linker.requestBinding("com.drarevio.mercury.util.TimberLog", ApiModule.class, getClass().getClassLoader());
      nopLog = (Binding<NopLog>) linker.requestBinding("com.drarevio.mercury.util.NopLog", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(timberLog);
      getBindings.add(nopLog);
    }

    @Override public RestAdapter.Log get() {
      // Whichever log provideRetrofitLog picks becomes the single RestAdapter$Log shared by both
      // REST adapters.
      return module.provideRetrofitLog(timberLog.get(), nopLog.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideGsonConverterProvidesAdapter extends ProvidesBinding<GsonConverter> implements Provider<GsonConverter> {
    /**
     * Wraps the graph's Gson in a Retrofit converter; the same Gson binding is also injected into
     * the local user profile setting.
     */
    private final ApiModule module;
    private Binding<Gson> gson;

    public ProvideGsonConverterProvidesAdapter(ApiModule module) {
      super("retrofit.converter.GsonConverter", true, "com.drarevio.mercury.data.api.ApiModule", "provideGsonConverter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
    }

    @Override public GsonConverter get() {
      return module.provideGsonConverter(gson.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerClientProvidesAdapter extends ProvidesBinding<Client> implements Provider<Client> {
    /**
     * Supplies the LocalServer Retrofit client. It does not use the OkHttpClient binding that the
     * AppBackend client wraps; provideLocalServerClient builds its own.
     */
    private final ApiModule module;
    private Binding<LocalSocketAddress> addr;
    private Binding<HttpInterceptor> httpInterceptor;

    public ProvideLocalServerClientProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalServer()/retrofit.client.Client", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // addr is this module's own LocalSocketAddress binding, while HttpInterceptor is bound
      // outside this module.
      addr = (Binding<LocalSocketAddress>) linker.requestBinding("android.net.LocalSocketAddress", ApiModule.class, getClass().getClassLoader());
      httpInterceptor = (Binding<HttpInterceptor>) linker.requestBinding("com.drarevio.mercury.data.api.HttpInterceptor", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(addr);
      getBindings.add(httpInterceptor);
    }

    @Override public Client get() {
      // Each call of provideLocalServerClient creates a new OkHttpClient; the singleton flag
      // limits that to one per graph.
      return module.provideLocalServerClient(addr.get(), httpInterceptor.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideBackendClientProvidesAdapter extends ProvidesBinding<Client> implements Provider<Client> {
    /**
     * Adapts the graph's OkHttpClient into a Retrofit Client for the AppBackend chain.
     */
    private final ApiModule module;
    private Binding<OkHttpClient> client;

    public ProvideBackendClientProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.AppBackend()/retrofit.client.Client", true, "com.drarevio.mercury.data.api.ApiModule", "provideBackendClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The OkHttpClient key is unqualified, so whichever binding supplies OkHttpClient determines
      // how the backend client is configured.
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
    }

    @Override public Client get() {
      return module.provideBackendClient(client.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalUserProfileProvidesAdapter extends ProvidesBinding<GsonLocalSetting> implements Provider<GsonLocalSetting> {
    /**
     * Requires the GlobalPreferences-qualified SharedPreferences; a SharedPreferences binding
     * without that qualifier has a different key and would not satisfy this request.
     */
    private final ApiModule module;
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideLocalUserProfileProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalUserProfile");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApiModule.class, getClass().getClassLoader());
      // The GlobalPreferences qualifier lives in com.drarevio.mercury.data, outside this package,
      // so its full name appears in the key.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Argument order follows provideLocalUserProfile(gson, preferences).
      return module.provideLocalUserProfile(gson.get(), preferences.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideSessionTokenProvidesAdapter extends ProvidesBinding<StringLocalSetting> implements Provider<StringLocalSetting> {
    /**
     * Shares the GlobalPreferences file with the user profile setting; the two settings differ
     * only in the preference key that ApiModule passes.
     */
    private final ApiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSessionTokenProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.data.api.ApiModule", "provideSessionToken");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      return module.provideSessionToken(preferences.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerEndpointProvidesAdapter extends ProvidesBinding<Endpoint> implements Provider<Endpoint> {
    /**
     * No dependencies: the endpoint URL is fixed inside ApiModule.
     */
    private final ApiModule module;

    public ProvideLocalServerEndpointProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalServer()/retrofit.Endpoint", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public Endpoint get() {
      // Within this module three adapters request this endpoint (LocalServer host, LocalPort and
      // the LocalServer RestAdapter), and all of them receive the same cached instance.
      return module.provideLocalServerEndpoint();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerPortProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final ApiModule module;
    private Binding<Endpoint> localHost;
    private Binding<Integer> defaultPort;

    public ProvideLocalServerPortProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalPort()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      localHost = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      // DefaultPort is requested as java.lang.Integer, matching how the int-returning provider is
      // keyed.
      defaultPort = (Binding<Integer>) linker.requestBinding("@com.drarevio.mercury.data.api.DefaultPort()/java.lang.Integer", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localHost);
      getBindings.add(defaultPort);
    }

    @Override public String get() {
      // The result is a String, for example "19090".
      return module.provideLocalServerPort(localHost.get(), defaultPort.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideCommonBackendPortProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Same derivation as the LocalPort adapter, but using the CommonBackend endpoint and the
     * DefaultCommonBackendPort value of 443.
     */
    private final ApiModule module;
    private Binding<Endpoint> host;
    private Binding<Integer> defaultPort;

    public ProvideCommonBackendPortProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.CommonBackendPort()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideCommonBackendPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Uses the CommonBackend endpoint, not AppBackend; both are built from the same BuildConfig
      // URL but are distinct bindings.
      host = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.CommonBackend()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
      defaultPort = (Binding<Integer>) linker.requestBinding("@com.drarevio.mercury.data.api.DefaultCommonBackendPort()/java.lang.Integer", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(host);
      getBindings.add(defaultPort);
    }

    @Override public String get() {
      // If the common backend URL carries no explicit port, the result is "443".
      return module.provideCommonBackendPort(host.get(), defaultPort.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideCommonServerDefaultPortProvidesAdapter extends ProvidesBinding<Integer> implements Provider<Integer> {
    /**
     * Constant provider with no dependencies; within this module only
     * ProvideCommonBackendPortProvidesAdapter requests it.
     */
    private final ApiModule module;

    public ProvideCommonServerDefaultPortProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.DefaultCommonBackendPort()/java.lang.Integer", true, "com.drarevio.mercury.data.api.ApiModule", "provideCommonServerDefaultPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public Integer get() {
      return module.provideCommonServerDefaultPort();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerDefaultPortProvidesAdapter extends ProvidesBinding<Integer> implements Provider<Integer> {
    /**
     * Constant provider with no dependencies; within this module only the LocalPort adapter
     * requests it.
     */
    private final ApiModule module;

    public ProvideLocalServerDefaultPortProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.DefaultPort()/java.lang.Integer", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerDefaultPort");
      this.module = module;
      setLibrary(true);
    }

    @Override public Integer get() {
      return module.provideLocalServerDefaultPort();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideLocalServerHostProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final ApiModule module;
    private Binding<Endpoint> localHost;

    public ProvideLocalServerHostProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.LocalServer()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideLocalServerHost");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      localHost = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.LocalServer()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(localHost);
    }

    @Override public String get() {
      return module.provideLocalServerHost(localHost.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideAppBackendEndpointProvidesAdapter extends ProvidesBinding<Endpoint> implements Provider<Endpoint> {
    /**
     * No dependencies; within this module only the AppBackend RestAdapter adapter requests this
     * endpoint.
     */
    private final ApiModule module;

    public ProvideAppBackendEndpointProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.AppBackend()/retrofit.Endpoint", true, "com.drarevio.mercury.data.api.ApiModule", "provideAppBackendEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public Endpoint get() {
      return module.provideAppBackendEndpoint();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideCommonBackendEndpointProvidesAdapter extends ProvidesBinding<Endpoint> implements Provider<Endpoint> {
    /**
     * Within this module the CommonBackend host and port adapters request this endpoint, and no
     * REST adapter here uses it.
     */
    private final ApiModule module;

    public ProvideCommonBackendEndpointProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.CommonBackend()/retrofit.Endpoint", true, "com.drarevio.mercury.data.api.ApiModule", "provideCommonBackendEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public Endpoint get() {
      return module.provideCommonBackendEndpoint();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideBackendHostProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final ApiModule module;
    /**
     * backend is the CommonBackend endpoint, resolved in attach and passed to provideBackendHost.
     */
    private Binding<Endpoint> backend;

    public ProvideBackendHostProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.CommonBackend()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideBackendHost");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      backend = (Binding<Endpoint>) linker.requestBinding("@com.drarevio.mercury.data.api.CommonBackend()/retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(backend);
    }

    @Override public String get() {
      return module.provideBackendHost(backend.get());
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideGcmSenderIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * The qualifier comes from com.drarevio.mercury.service.gcm, so consumers must import SenderId
     * from that package.
     */
    private final ApiModule module;

    /**
     * No dependencies; get returns the module's constant sender id string, cached after the first
     * call.
     */
    public ProvideGcmSenderIdProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.service.gcm.SenderId()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideGcmSenderId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideGcmSenderId();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideApiKeyProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Constant string provider with no dependencies.
     */
    private final ApiModule module;

    public ProvideApiKeyProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.ApiKey()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideApiKey");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideApiKey();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideApplicationIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Constant provider; provideApplicationId returns "1".
     */
    private final ApiModule module;

    public ProvideApplicationIdProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.ApplicationId()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideApplicationId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideApplicationId();
    }
  }

  /**
   * A {@code Binding} implementation which satisfies
   * Dagger's infrastructure requirements to inject and provide
   * methods from {@link ApiModule}.
   */
  public static final class ProvideDeviceUniqueIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    /**
     * Devices.uniqueId() runs only on the first request, because the binding is a singleton and
     * the linker caches the result.
     */
    private final ApiModule module;

    public ProvideDeviceUniqueIdProvidesAdapter(ApiModule module) {
      super("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", true, "com.drarevio.mercury.data.api.ApiModule", "provideDeviceUniqueId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideDeviceUniqueId();
    }
  }
}
