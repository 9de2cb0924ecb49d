/*
 * Connects ServiceModule's nine provides methods to a Dagger object graph. getBindings registers
 * one adapter per method under a string key. During linking, each adapter's attach asks the linker
 * for the bindings its method needs and getDependencies reports them; get then unwraps their
 * values and calls the module method. Two crawler task queues share a type and are told apart only
 * by qualifier, and five sync settings all read the SyncPreferences SharedPreferences. The GCM
 * notification setter pulls in the application, a sender id and the local server service.
 */
package com.drarevio.mercury.service;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.sync.SyncProgressModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ServiceModule.
 */
public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * No entry points and no static injections: the module only contributes bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Mirrors the includes of the ServiceModule annotation, so the SyncProgressModule bindings are
   * loaded together with these.
   */
  private static final Class<?>[] INCLUDES = { SyncProgressModule.class, };

  public ServiceModule$$ModuleAdapter() {
    // The flags match the ServiceModule annotation: incomplete, since Application, the sync
    // preferences and the local server come from other modules, and a library.
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Supplies a fresh ServiceModule; every adapter built in getBindings shares the instance passed
   * there.
   */
  @Override public ServiceModule newModule() {
    return new ServiceModule();
  }

  @Override public void getBindings(BindingsGroup map, ServiceModule module) {
    // Each key must match, character for character, the key that the consumers' adapters request.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", new ProvideCrawlRequestQueueProvidesAdapter(module));
    // This has the same type as the previous binding, and only the qualifier in the key keeps the
    // purge queue apart from the crawl queue. Swapping the two qualifiers would hand each consumer
    // the other queue.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", new ProvidePurgeRequestQueueProvidesAdapter(module));
    // The sync qualifiers live in the service.sync package while the crawler ones live in service,
    // and the package is part of each key.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.ContinueSyncing()/java.util.concurrent.atomic.AtomicBoolean", new ProvideContinueSyncingProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.SyncScheduled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideSyncScheduledProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.SyncServiceRunning()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideSyncServiceRunningProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.NextSyncSinceVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideNextSyncSinceVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.NextSyncToVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideNextSyncToVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.NextSyncCursor()/com.drarevio.mercury.data.prefs.StringLocalSetting", new ProvideNextSyncCursorProvidesAdapter(module));
    // No qualifier, so the key is just the type name; an unqualified request for
    // GcmNotificationSetter resolves here.
    map.contributeProvidesBinding("com.drarevio.mercury.service.gcm.GcmNotificationSetter", new ProvideGcmNotificationSetterProvidesAdapter(module));
  }

  /**
   * Builds the queue for crawl requests from the Application and a CrawlerRequestTaskConverter.
   * The purge adapter below takes the same inputs but calls providePurgeRequestQueue.
   */
  public static final class ProvideCrawlRequestQueueProvidesAdapter extends ProvidesBinding<CrawlerRequestTaskQueue> implements Provider<CrawlerRequestTaskQueue> {
    private final ServiceModule module;
    private Binding<Application> app;
    private Binding<CrawlerRequestTaskConverter> converter;

    public ProvideCrawlRequestQueueProvidesAdapter(ServiceModule module) {
      // The true marks the binding as a singleton, and the class and method names record which
      // provides method it stands for. setLibrary(true) matches the library flag passed to the
      // module adapter's constructor.
      super("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", true, "com.drarevio.mercury.service.ServiceModule", "provideCrawlRequestQueue");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Both lookups happen at link time, and calling get before attach would dereference null
     * fields. The unchecked casts hold because each key's type part names the field's type, and
     * both of these keys are unqualified.
     */
    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ServiceModule.class, getClass().getClassLoader());
      converter = (Binding<CrawlerRequestTaskConverter>) linker.requestBinding("com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter", ServiceModule.class, getClass().getClassLoader());
    }

    /**
     * Lists both inputs so the graph can validate and link them before get runs.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(converter);
    }

    @Override public CrawlerRequestTaskQueue get() {
      // Each call fetches the Application and converter from their bindings and asks the module
      // for a queue built from them.
      return module.provideCrawlRequestQueue(app.get(), converter.get());
    }
  }

  public static final class ProvidePurgeRequestQueueProvidesAdapter extends ProvidesBinding<CrawlerRequestTaskQueue> implements Provider<CrawlerRequestTaskQueue> {
    private final ServiceModule module;
    private Binding<Application> app;
    private Binding<CrawlerRequestTaskConverter> converter;

    public ProvidePurgeRequestQueueProvidesAdapter(ServiceModule module) {
      // Differs from the crawl adapter only in its qualifier key and in the module method it
      // names.
      super("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", true, "com.drarevio.mercury.service.ServiceModule", "providePurgeRequestQueue");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ServiceModule.class, getClass().getClassLoader());
      converter = (Binding<CrawlerRequestTaskConverter>) linker.requestBinding("com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(converter);
    }

    @Override public CrawlerRequestTaskQueue get() {
      return module.providePurgeRequestQueue(app.get(), converter.get());
    }
  }

  /**
   * provideContinueSyncing takes no arguments, so this adapter overrides neither attach nor
   * getDependencies and keeps the base class behaviour.
   */
  public static final class ProvideContinueSyncingProvidesAdapter extends ProvidesBinding<AtomicBoolean> implements Provider<AtomicBoolean> {
    private final ServiceModule module;

    public ProvideContinueSyncingProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.ContinueSyncing()/java.util.concurrent.atomic.AtomicBoolean", true, "com.drarevio.mercury.service.ServiceModule", "provideContinueSyncing");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Goes straight to the module. Because the constructor marks the binding as a singleton, the
     * graph hands one AtomicBoolean to every consumer instead of calling this for each request.
     */
    @Override public AtomicBoolean get() {
      return module.provideContinueSyncing();
    }
  }

  /**
   * The five sync setting adapters share one shape: one SyncPreferences dependency and one module
   * call. Only the key, the value type and the module method differ.
   */
  public static final class ProvideSyncScheduledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSyncScheduledProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.SyncScheduled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.ServiceModule", "provideSyncScheduled");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests SharedPreferences by its SyncPreferences-qualified key; a binding under the plain
      // SharedPreferences key would not satisfy it.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      // Wraps the SyncPreferences instance in a BooleanLocalSetting via provideSyncScheduled, so
      // the flag persists in that preferences file.
      return module.provideSyncScheduled(preferences.get());
    }
  }

  public static final class ProvideSyncServiceRunningProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    /**
     * Same dependency as SyncScheduled, so both flags live in one preferences file under keys
     * chosen by the module methods.
     */
    public ProvideSyncServiceRunningProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.SyncServiceRunning()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.ServiceModule", "provideSyncServiceRunning");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      return module.provideSyncServiceRunning(preferences.get());
    }
  }

  /**
   * NextSyncSinceVersion and NextSyncToVersion are both IntLocalSetting bindings over the same
   * preferences. Their qualifiers are the only part of the keys that tells them apart.
   */
  public static final class ProvideNextSyncSinceVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting> implements Provider<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideNextSyncSinceVersionProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.NextSyncSinceVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.ServiceModule", "provideNextSyncSinceVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      return module.provideNextSyncSinceVersion(preferences.get());
    }
  }

  public static final class ProvideNextSyncToVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting> implements Provider<IntLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideNextSyncToVersionProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.NextSyncToVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.ServiceModule", "provideNextSyncToVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public IntLocalSetting get() {
      return module.provideNextSyncToVersion(preferences.get());
    }
  }

  /**
   * The one sync setting that holds a string, bound as a StringLocalSetting over the same
   * SyncPreferences.
   */
  public static final class ProvideNextSyncCursorProvidesAdapter extends ProvidesBinding<StringLocalSetting> implements Provider<StringLocalSetting> {
    private final ServiceModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideNextSyncCursorProvidesAdapter(ServiceModule module) {
      super("@com.drarevio.mercury.service.sync.NextSyncCursor()/com.drarevio.mercury.data.prefs.StringLocalSetting", true, "com.drarevio.mercury.service.ServiceModule", "provideNextSyncCursor");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", ServiceModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public StringLocalSetting get() {
      return module.provideNextSyncCursor(preferences.get());
    }
  }

  /**
   * The only adapter in this module with three dependencies and the only one bound under an
   * unqualified key.
   */
  public static final class ProvideGcmNotificationSetterProvidesAdapter extends ProvidesBinding<GcmNotificationSetter> implements Provider<GcmNotificationSetter> {
    private final ServiceModule module;
    private Binding<Application> app;
    private Binding<String> senderId;
    private Binding<LocalServerService> localServerService;

    public ProvideGcmNotificationSetterProvidesAdapter(ServiceModule module) {
      super("com.drarevio.mercury.service.gcm.GcmNotificationSetter", true, "com.drarevio.mercury.service.ServiceModule", "provideGcmNotificationSetter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ServiceModule.class, getClass().getClassLoader());
      // The sender id is a qualified String; a request for plain java.lang.String would look up a
      // different binding.
      senderId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.service.gcm.SenderId()/java.lang.String", ServiceModule.class, getClass().getClassLoader());
      localServerService = (Binding<LocalServerService>) linker.requestBinding("com.drarevio.mercury.data.api.LocalServerService", ServiceModule.class, getClass().getClassLoader());
    }

    /**
     * All three inputs must be reported, or the graph would not check or link the missing one
     * before get uses it.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(senderId);
      getBindings.add(localServerService);
    }

    @Override public GcmNotificationSetter get() {
      // Arguments follow the parameter order of provideGcmNotificationSetter: the application, the
      // sender id, then the local server service.
      return module.provideGcmNotificationSetter(app.get(), senderId.get(), localServerService.get());
    }
  }
}
