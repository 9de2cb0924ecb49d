/*
 * Registers a provider for each of DataModule's @Provides methods with Dagger's object graph,
 * under string keys of the form "@Qualifier()/type" or a bare type name. Dagger creates the
 * adapter, gets a module from newModule, then calls getBindings, which adds one ProvidesBinding
 * per method. Each binding follows the same order: attach asks the Linker for the bindings of its
 * method's parameters, getDependencies reports those same bindings, and get reads a value from
 * each one and passes them to the module method. Several bindings feed others: OkHttpClient feeds
 * OkHttpDownloader, which with LruCache feeds Picasso, GoogleAnalytics feeds Tracker, and the
 * GlobalPreferences SharedPreferences feeds every setting binding.
 */
package com.drarevio.mercury.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.drarevio.mercury.data.api.ApiModule;
import com.drarevio.mercury.data.api.HttpInterceptor;
import com.drarevio.mercury.data.api.HttpTrustManager;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for DataModule.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Any graph that uses this module also pulls in ApiModule, matching the includes attribute on
   * DataModule.
   */
  private static final Class<?>[] INCLUDES = { ApiModule.class, };

  public DataModule$$ModuleAdapter() {
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Used when the graph is built without a supplied module instance; DataModule declares no
   * fields, so a plain new instance is enough.
   */
  @Override public DataModule newModule() {
    return new DataModule();
  }

  @Override public void getBindings(BindingsGroup map, DataModule module) {
    // The two SharedPreferences bindings have the same type and differ only in the qualifier
    // prefix of the key.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", new ProvideSyncSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.OkHttpDownloader", new ProvideOkHttpDownloaderProvidesAdapter(module));
    // The generic type argument is part of the key, so a request for a TwoLevelDiskCache of
    // another element type would not match this binding.
    map.contributeProvidesBinding("com.drarevio.mercury.data.TwoLevelDiskCache<android.graphics.Bitmap>", new ProvidePlatformServicesDiskCacheProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.UseDataPlan()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideDataPlanSettingProvidesAdapter(module));
    // Three IntLocalSetting bindings (UseBatteryPlan, ProcessId, AppPreviousVersion) differ only
    // by qualifier, and the key holds the qualifier's full annotation name, package included.
    map.contributeProvidesBinding("@com.drarevio.mercury.data.UseBatteryPlan()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideBatterySettingProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.user.TokenExpiredInfo()/com.drarevio.mercury.data.prefs.GsonLocalSetting", new ProvideTokenExpiredInfoProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.ls.ProcessId()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideProcessIdProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.AppPreviousVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideAppPreviousVersionProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.LruCache", new ProvidePicassoMemCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.GoogleAnalytics", new ProvideGoogleAnalyticsProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideGoogleAnalyticsTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.data.CachedGeoGroup()/com.drarevio.mercury.data.prefs.GsonLocalSetting", new ProvideCachedGeoGroupProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SharedPreferences>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideSharedPreferences}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    /**
     * The module whose provideSharedPreferences method get calls; every adapter created in one
     * getBindings call gets the same instance.
     */
    private final DataModule module;
    /**
     * Stays null until attach runs, so getDependencies and get must not be called before linking.
     */
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(DataModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on the provider
      // method, so the graph reuses the first value get returns. The last two arguments name the
      // source module class and method.
      super("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", true, "com.drarevio.mercury.data.DataModule", "provideSharedPreferences");
      this.module = module;
      // Puts this binding under the module's library setting, so it is not reported if nothing
      // requests it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the unqualified Application key with DataModule as the requester. The cast is
      // unchecked because the linker returns an untyped binding.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    /**
     * Reports only the Application binding so the graph can check it and link it before this one.
     * injectMembersBindings stays empty because nothing here is member-injected.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    /**
     * Every call runs provideSharedPreferences again; the single shared instance comes from the
     * singleton flag passed to super.
     */
    @Override public SharedPreferences get() {
      return module.provideSharedPreferences(app.get());
    }
  }

  /**
   * A {@code Binding<SharedPreferences>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideSyncSharedPreferences}.
   */
  public static final class ProvideSyncSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideSyncSharedPreferencesProvidesAdapter(DataModule module) {
      // Has the same Application dependency as the global preferences adapter; only the
      // SyncPreferences qualifier in this key keeps the two SharedPreferences bindings apart.
      super("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", true, "com.drarevio.mercury.data.DataModule", "provideSyncSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public SharedPreferences get() {
      // Passes the resolved Application to provideSyncSharedPreferences, which opens a different
      // preferences file from the global one.
      return module.provideSyncSharedPreferences(app.get());
    }
  }

  /**
   * A {@code Binding<OkHttpClient>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideOkHttpClient}.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final DataModule module;
    /**
     * Both fields use unqualified keys. No binding for these two types is added in getBindings, so
     * the graph that includes this module must bind them.
     */
    private Binding<HttpTrustManager> httpTrustManager;
    private Binding<HttpInterceptor> httpInterceptor;

    public ProvideOkHttpClientProvidesAdapter(DataModule module) {
      super("com.squareup.okhttp.OkHttpClient", true, "com.drarevio.mercury.data.DataModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The order of these two requests does not matter, because get reads both only after linking
     * is done.
     */
    @Override public void attach(Linker linker) {
      httpTrustManager = (Binding<HttpTrustManager>) linker.requestBinding("com.drarevio.mercury.data.api.HttpTrustManager", DataModule.class, getClass().getClassLoader());
      httpInterceptor = (Binding<HttpInterceptor>) linker.requestBinding("com.drarevio.mercury.data.api.HttpInterceptor", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(httpTrustManager);
      getBindings.add(httpInterceptor);
    }

    @Override public OkHttpClient get() {
      // The argument order must match provideOkHttpClient(HttpTrustManager, HttpInterceptor).
      return module.provideOkHttpClient(httpTrustManager.get(), httpInterceptor.get());
    }
  }

  /**
   * A {@code Binding<OkHttpDownloader>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideOkHttpDownloader}.
   */
  public static final class ProvideOkHttpDownloaderProvidesAdapter extends ProvidesBinding<OkHttpDownloader> implements Provider<OkHttpDownloader> {
    private final DataModule module;
    /**
     * Points at the OkHttpClient binding added in the same getBindings call, so images downloaded
     * through this downloader use that singleton client, with its socket factory and interceptors.
     */
    private Binding<OkHttpClient> okHttpClient;

    public ProvideOkHttpDownloaderProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.OkHttpDownloader", true, "com.drarevio.mercury.data.DataModule", "provideOkHttpDownloader");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(okHttpClient);
    }

    @Override public OkHttpDownloader get() {
      // Reading the client binding builds the singleton OkHttpClient on first use, so the first
      // downloader request also sets up TLS.
      return module.provideOkHttpDownloader(okHttpClient.get());
    }
  }

  /**
   * A {@code Binding<TwoLevelDiskCache<Bitmap>>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#providePlatformServicesDiskCache}.
   */
  public static final class ProvidePlatformServicesDiskCacheProvidesAdapter extends ProvidesBinding<TwoLevelDiskCache<Bitmap>> implements Provider<TwoLevelDiskCache<Bitmap>> {
    private final DataModule module;
    /**
     * Three dependencies. ActivityManager and BitmapConverter are requested by bare type keys,
     * like Application.
     */
    private Binding<Application> app;
    private Binding<ActivityManager> am;
    private Binding<BitmapConverter> converter;

    public ProvidePlatformServicesDiskCacheProvidesAdapter(DataModule module) {
      super("com.drarevio.mercury.data.TwoLevelDiskCache<android.graphics.Bitmap>", true, "com.drarevio.mercury.data.DataModule", "providePlatformServicesDiskCache");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
      converter = (Binding<BitmapConverter>) linker.requestBinding("com.drarevio.mercury.data.BitmapConverter", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
      getBindings.add(converter);
    }

    @Override public TwoLevelDiskCache<Bitmap> get() {
      // Can return null. providePlatformServicesDiskCache returns null when the cache still cannot
      // be opened after its retry, and this adapter passes that value through unchanged.
      return module.providePlatformServicesDiskCache(app.get(), am.get(), converter.get());
    }
  }

  /**
   * A {@code Binding<BooleanLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideDataPlanSetting}.
   */
  public static final class ProvideDataPlanSettingProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final DataModule module;
    /**
     * Bound to the GlobalPreferences key, not SyncPreferences, so the setting reads and writes the
     * package-named preferences file.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideDataPlanSettingProvidesAdapter(DataModule module) {
      super("@com.drarevio.mercury.data.UseDataPlan()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideDataPlanSetting");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // The default false is applied inside provideDataPlanSetting; this adapter only supplies the
      // preferences.
      return module.provideDataPlanSetting(preferences.get());
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideBatterySetting}.
   */
  public static final class ProvideBatterySettingProvidesAdapter extends ProvidesBinding<IntLocalSetting> implements Provider<IntLocalSetting> {
    private final DataModule module;
    /**
     * Uses the same GlobalPreferences key as the other setting adapters, so all these settings
     * share one SharedPreferences instance.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideBatterySettingProvidesAdapter(DataModule module) {
      super("@com.drarevio.mercury.data.UseBatteryPlan()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideBatterySetting");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Building the setting can also change stored data, because provideBatterySetting rewrites a
      // stored 2 to 1. Since the binding is a singleton, that happens once per graph.
      return module.provideBatterySetting(preferences.get());
    }
  }

  /**
   * A {@code Binding<GsonLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideTokenExpiredInfo}.
   */
  public static final class ProvideTokenExpiredInfoProvidesAdapter extends ProvidesBinding<GsonLocalSetting> implements Provider<GsonLocalSetting> {
    private final DataModule module;
    /**
     * Gson is requested by bare type key; the setting needs both a Gson instance and the global
     * preferences.
     */
    private Binding<Gson> gson;
    private Binding<SharedPreferences> preferences;

    public ProvideTokenExpiredInfoProvidesAdapter(DataModule module) {
      super("@com.drarevio.mercury.service.user.TokenExpiredInfo()/com.drarevio.mercury.data.prefs.GsonLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideTokenExpiredInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Gson comes first and SharedPreferences second, matching the parameter order of
      // provideTokenExpiredInfo.
      return module.provideTokenExpiredInfo(gson.get(), preferences.get());
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideProcessId}.
   */
  public static final class ProvideProcessIdProvidesAdapter extends ProvidesBinding<IntLocalSetting> implements Provider<IntLocalSetting> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideProcessIdProvidesAdapter(DataModule module) {
      // The ProcessId qualifier belongs to a different package from this module's own qualifiers,
      // and its full name must appear in the key exactly as here.
      super("@com.drarevio.mercury.service.ls.ProcessId()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideProcessId");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Returns a setting whose default is -1, applied in provideProcessId.
      return module.provideProcessId(preferences.get());
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideAppPreviousVersion}.
   */
  public static final class ProvideAppPreviousVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting> implements Provider<IntLocalSetting> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideAppPreviousVersionProvidesAdapter(DataModule module) {
      // The key's qualifier comes from the service package, while the binding still reads the
      // global preferences file.
      super("@com.drarevio.mercury.service.AppPreviousVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideAppPreviousVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      // Delegates to provideAppPreviousVersion, which uses the two-argument IntLocalSetting
      // constructor and passes no explicit default.
      return module.provideAppPreviousVersion(preferences.get());
    }
  }

  /**
   * A {@code Binding<LruCache>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#providePicassoMemCache}.
   */
  public static final class ProvidePicassoMemCacheProvidesAdapter extends ProvidesBinding<LruCache> implements Provider<LruCache> {
    private final DataModule module;
    /**
     * Needs both Application and ActivityManager because the cache size comes from the device
     * memory class.
     */
    private Binding<Application> app;
    private Binding<ActivityManager> am;

    public ProvidePicassoMemCacheProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.LruCache", true, "com.drarevio.mercury.data.DataModule", "providePicassoMemCache");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      am = (Binding<ActivityManager>) linker.requestBinding("android.app.ActivityManager", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(am);
    }

    @Override public LruCache get() {
      // The size is computed once, when the singleton is first requested, from the memory class
      // reported at that moment.
      return module.providePicassoMemCache(app.get(), am.get());
    }
  }

  /**
   * A {@code Binding<Picasso>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#providePicasso}.
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final DataModule module;
    private Binding<Application> app;
    /**
     * downloader and lruCache point at bindings from this same module, so the Picasso instance
     * uses the singleton OkHttpDownloader and LruCache.
     */
    private Binding<OkHttpDownloader> downloader;
    private Binding<LruCache> lruCache;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.Picasso", true, "com.drarevio.mercury.data.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      downloader = (Binding<OkHttpDownloader>) linker.requestBinding("com.squareup.picasso.OkHttpDownloader", DataModule.class, getClass().getClassLoader());
      // The LruCache key has no qualifier. Any other LruCache binding with the same key in the
      // graph would clash with the one this module adds.
      lruCache = (Binding<LruCache>) linker.requestBinding("com.squareup.picasso.LruCache", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(downloader);
      getBindings.add(lruCache);
    }

    @Override public Picasso get() {
      // Java evaluates the arguments left to right, so the first call builds the downloader, and
      // with it the OkHttpClient, before the memory cache.
      return module.providePicasso(app.get(), downloader.get(), lruCache.get());
    }
  }

  /**
   * A {@code Binding<GoogleAnalytics>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideGoogleAnalytics}.
   */
  public static final class ProvideGoogleAnalyticsProvidesAdapter extends ProvidesBinding<GoogleAnalytics> implements Provider<GoogleAnalytics> {
    private final DataModule module;
    /**
     * GoogleAnalytics needs only the Application context.
     */
    private Binding<Application> app;

    public ProvideGoogleAnalyticsProvidesAdapter(DataModule module) {
      super("com.google.android.gms.analytics.GoogleAnalytics", true, "com.drarevio.mercury.data.DataModule", "provideGoogleAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public GoogleAnalytics get() {
      // The module method configures dry-run and logging before returning, so every consumer gets
      // the same configured instance.
      return module.provideGoogleAnalytics(app.get());
    }
  }

  /**
   * A {@code Binding<Tracker>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideGoogleAnalyticsTracker}.
   */
  public static final class ProvideGoogleAnalyticsTrackerProvidesAdapter extends ProvidesBinding<Tracker> implements Provider<Tracker> {
    private final DataModule module;
    /**
     * Depends only on the GoogleAnalytics binding, so the tracker is created from that same
     * configured singleton.
     */
    private Binding<GoogleAnalytics> ga;

    public ProvideGoogleAnalyticsTrackerProvidesAdapter(DataModule module) {
      super("com.google.android.gms.analytics.Tracker", true, "com.drarevio.mercury.data.DataModule", "provideGoogleAnalyticsTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      ga = (Binding<GoogleAnalytics>) linker.requestBinding("com.google.android.gms.analytics.GoogleAnalytics", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(ga);
    }

    @Override public Tracker get() {
      // The tracker returned is a singleton, so its session timeout and tracking flags are set
      // once for the whole graph.
      return module.provideGoogleAnalyticsTracker(ga.get());
    }
  }

  /**
   * A {@code Binding<GsonLocalSetting>} which implements
   * {@link javax.inject.Provider}. {@link #get()} returns the value of
   * {@link DataModule#provideCachedGeoGroup}.
   */
  public static final class ProvideCachedGeoGroupProvidesAdapter extends ProvidesBinding<GsonLocalSetting> implements Provider<GsonLocalSetting> {
    private final DataModule module;
    private Binding<Gson> gson;
    /**
     * Has the same two dependencies as the token-expired setting; the two GsonLocalSetting
     * bindings differ only by qualifier and by the preference key their module methods use.
     */
    private Binding<SharedPreferences> preferences;

    public ProvideCachedGeoGroupProvidesAdapter(DataModule module) {
      super("@com.drarevio.mercury.data.CachedGeoGroup()/com.drarevio.mercury.data.prefs.GsonLocalSetting", true, "com.drarevio.mercury.data.DataModule", "provideCachedGeoGroup");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gson);
      getBindings.add(preferences);
    }

    @Override public GsonLocalSetting get() {
      // Gson first, preferences second, matching provideCachedGeoGroup.
      return module.provideCachedGeoGroup(gson.get(), preferences.get());
    }
  }
}
