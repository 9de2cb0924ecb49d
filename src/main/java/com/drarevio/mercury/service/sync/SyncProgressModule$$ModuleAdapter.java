/*
 * Registers with the Dagger 1 object graph the bindings that SyncProgressModule offers for seven
 * sync services: one ServiceProgressUpdater per service plus four settings per service (a document
 * total, a sync version, a first-sync flag and an enable flag), each built from the
 * SharedPreferences bound under the SyncPreferences qualifier. getBindings hands one adapter per
 * key to the graph. The linker then calls each adapter's attach to resolve its dependency keys and
 * reads getDependencies to learn the edges. Finally it calls get, which passes the resolved values
 * into the matching SyncProgressModule method. Each updater adapter requests the four setting keys
 * of its own service, so those settings must be bound for the updater to link.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SyncProgressModule}.
 */
public final class SyncProgressModule$$ModuleAdapter extends ModuleAdapter<SyncProgressModule> {
  /**
   * No entry-point types are listed, so the module only supplies bindings and makes no class
   * injectable from the graph root by itself.
   */
  private static final String[] INJECTS = { };
  /**
   * Empty, so no static fields are injected when this module is installed.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * No included modules, so ContentResolver, EventBus and the SyncPreferences SharedPreferences
   * that the adapters request must come from other modules in the same graph.
   */
  private static final Class<?>[] INCLUDES = { };

  /**
   * Passing complete as false tells Dagger that this module requests keys it does not provide
   * (ContentResolver, EventBus, the qualified SharedPreferences), so it is not checked as
   * self-contained. Passing library as true stops bindings that no entry point uses from being
   * reported. Passing overrides as false means a key clash with another module is not settled in
   * this module's favour.
   */
  public SyncProgressModule$$ModuleAdapter() {
    super(SyncProgressModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * The graph calls this when it is built without a ready-made module instance. The single
   * instance it returns is handed to every adapter below through getBindings.
   */
  @Override
  public SyncProgressModule newModule() {
    return new SyncProgressModule();
  }

  /**
   * Contributes 35 bindings, seven per kind in the same service order each time: updaters, total
   * docs, sync versions, first-sync flags and enable flags. Every adapter gets the same module
   * instance, so all their get calls reach one SyncProgressModule object.
   */
  @Override
  public void getBindings(BindingsGroup map, SyncProgressModule module) {
    // Keys are built as an at sign, the qualifier with empty parentheses, a slash, then the bound
    // type. The Facebook updater key and the Facebook total-docs key share the FacebookProgress
    // qualifier and differ only in the type after the slash.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideFacebookUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideDropboxUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideGDriveUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideFlickrUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideInstagramUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvideOneDriveUpdaterProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", new ProvidePicasaUpdaterProvidesAdapter(module));
    // Total-docs settings reuse the ...Progress qualifiers of the updaters. That works because the
    // bound type, IntLocalSetting, differs from ServiceProgressUpdater.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideFacebookTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideDropboxTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideGDriveTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideFlickrTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideInstagramTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideOneDriveTotalDocsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvidePicasaTotalDocsProvidesAdapter(module));
    // Sync versions need their own ...SyncVersion qualifiers because they share the
    // IntLocalSetting type with the total-docs settings. Reusing FacebookProgress here would give
    // both the same key.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FacebookSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideFacebookSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.DropboxSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideDropboxSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.GDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideGDriveSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FlickrSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideFlickrSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.InstagramSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideInstagramSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.OneDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvideOneDriveSyncVersionProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.PicasaSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", new ProvidePicasaSyncVersionProvidesAdapter(module));
    // First-sync flags again reuse the ...Progress qualifiers, which is allowed because
    // BooleanLocalSetting differs from IntLocalSetting.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideFacebookFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideDropboxFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideGDriveFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideFlickrFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideInstagramFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideOneDriveFirstSyncFlagProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvidePicasaFirstSyncFlagProvidesAdapter(module));
    // Enable flags need the separate ...Enabled qualifiers because they share the
    // BooleanLocalSetting type with the first-sync flags.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FacebookEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideFacebookSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.DropboxEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideDropboxSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.GDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideGDriveSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.FlickrEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideFlickrSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.InstagramEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideInstagramSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.OneDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideOneDriveSyncEnableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.progress.PicasaEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvidePicasaSyncEnableProvidesAdapter(module));
  }

  /**
   * Builds the Facebook updater from six resolved dependencies: the ContentResolver, the EventBus,
   * and the Facebook total-docs, sync-version, first-sync and enable settings that the setting
   * adapters further down supply.
   */
  public static final class ProvideFacebookUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    /**
     * The module instance shared with every other adapter. get forwards to its
     * provideFacebookUpdater method.
     */
    private final SyncProgressModule module;
    /**
     * Each Binding field stays null until attach runs, so get must not be called before the linker
     * has attached this adapter.
     */
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideFacebookUpdaterProvidesAdapter(SyncProgressModule module) {
      // The true argument marks the binding singleton, so the graph reuses the first updater built
      // for this key instead of calling the module again. The last two arguments name the module
      // class and the method for use in error reports.
      super("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFacebookUpdater");
      this.module = module;
      // Marks the binding as library so it is not reported as unused when no entry point asks for
      // it, in line with the module-level flag.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // requestBinding takes the key, the class that needs it (named when a binding is missing)
      // and the class loader used to find adapters. ContentResolver and EventBus are unqualified
      // keys that come from outside this module.
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // Total docs and first-synced both use the FacebookProgress qualifier and are told apart
      // only by type, IntLocalSetting here and BooleanLocalSetting for the flag.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // The version is looked up under FacebookSyncVersion rather than FacebookProgress because it
      // has the same IntLocalSetting type as the total-docs setting.
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FacebookSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FacebookEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all six attached bindings so the graph can validate and order them.
      // injectMembersBindings is left alone because the updater comes from a method call, not from
      // field injection.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // The argument order must match the parameters of provideFacebookUpdater. totalDocs and
      // syncVersion are both IntLocalSetting, and firstSynced and syncEnabled both
      // BooleanLocalSetting, so swapping either pair would still compile but hand the module the
      // wrong setting.
      return module.provideFacebookUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Same wiring as the Facebook updater adapter, but every qualified key names a Dropbox qualifier
   * and get calls provideDropboxUpdater.
   */
  public static final class ProvideDropboxUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideDropboxUpdaterProvidesAdapter(SyncProgressModule module) {
      // Singleton key under DropboxProgress. The graph keeps one Dropbox updater once it has been
      // built.
      super("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideDropboxUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The same unqualified ContentResolver and EventBus keys are requested by every updater
      // adapter here, so all seven updaters draw on the same bindings for these two.
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // Resolves to the Dropbox total-docs adapter registered in getBindings. Removing that
      // registration would leave this key unlinked.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.DropboxSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.DropboxEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the six Dropbox dependencies in the same order as attach fills them.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // Pulls each value from its Binding at call time. The four settings are singleton keys, so
      // they return the same objects every time.
      return module.provideDropboxUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Supplies the updater bound under GDriveProgress, wired to the GDrive settings and the shared
   * ContentResolver and EventBus.
   */
  public static final class ProvideGDriveUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideGDriveUpdaterProvidesAdapter(SyncProgressModule module) {
      // As a singleton key, provideGDriveUpdater runs once per graph for this key.
      super("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideGDriveUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // GDriveProgress with the IntLocalSetting type picks the GDrive total-docs adapter rather
      // than the GDrive first-sync flag, which shares the qualifier.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // GDriveSyncVersion keeps the version apart from the total docs, since both are
      // IntLocalSetting.
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.GDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // GDriveEnabled keeps the enable flag apart from the first-sync flag, since both are
      // BooleanLocalSetting.
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.GDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The six GDrive bindings reported here are the edges the graph checks for this updater.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // Passes the six GDrive values in the order provideGDriveUpdater expects them.
      return module.provideGDriveUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Supplies the updater bound under FlickrProgress. Its four setting keys all name Flickr
   * qualifiers, so it never reads another service's settings.
   */
  public static final class ProvideFlickrUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideFlickrUpdaterProvidesAdapter(SyncProgressModule module) {
      // Registered as a singleton under the FlickrProgress qualifier with the
      // ServiceProgressUpdater type.
      super("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFlickrUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // The Flickr total-docs and first-sync requests share FlickrProgress and differ only in the
      // bound type.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // Requests the Flickr sync version under its own FlickrSyncVersion qualifier.
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FlickrSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.FlickrEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the ContentResolver and EventBus first, then the four Flickr settings, in the order
      // attach filled them.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // Forwards to provideFlickrUpdater. Calling this before attach would dereference a null
      // Binding field.
      return module.provideFlickrUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Supplies the updater bound under InstagramProgress, with the same six dependencies as the
   * other updater adapters but Instagram setting keys.
   */
  public static final class ProvideInstagramUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideInstagramUpdaterProvidesAdapter(SyncProgressModule module) {
      // The method name provideInstagramUpdater given here is only used to describe the binding.
      // The call itself is made directly in get.
      super("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideInstagramUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // Instagram total docs, the IntLocalSetting under InstagramProgress.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // Instagram sync version, the IntLocalSetting under InstagramSyncVersion.
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.InstagramSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // Instagram first-sync flag, the BooleanLocalSetting under InstagramProgress.
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // Instagram enable flag, the BooleanLocalSetting under InstagramEnabled.
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.InstagramEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All six fields are reported, so a missing Instagram setting binding shows up when the
      // graph is validated.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // The two IntLocalSetting and the two BooleanLocalSetting arguments sit in fixed positions
      // that provideInstagramUpdater relies on.
      return module.provideInstagramUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Supplies the updater bound under OneDriveProgress, built by provideOneDriveUpdater from the
   * shared services and the four OneDrive settings.
   */
  public static final class ProvideOneDriveUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvideOneDriveUpdaterProvidesAdapter(SyncProgressModule module) {
      // Singleton registration under the OneDriveProgress qualifier with the
      // ServiceProgressUpdater type.
      super("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideOneDriveUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // Each OneDrive setting key must match a key contributed in getBindings character for
      // character, including the empty parentheses after the qualifier.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.OneDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      // OneDriveEnabled, not OneDriveProgress, selects the enable flag rather than the first-sync
      // flag.
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.OneDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the six OneDrive dependencies for validation.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // Six values in the parameter order of provideOneDriveUpdater.
      return module.provideOneDriveUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Supplies the updater bound under PicasaProgress. It is the last of the seven updater adapters
   * and follows the same six-dependency pattern with Picasa keys.
   */
  public static final class ProvidePicasaUpdaterProvidesAdapter extends ProvidesBinding<ServiceProgressUpdater>
      implements Provider<ServiceProgressUpdater> {
    private final SyncProgressModule module;
    private Binding<ContentResolver> contentResolver;
    private Binding<EventBus> bus;
    private Binding<IntLocalSetting> totalDocs;
    private Binding<IntLocalSetting> syncVersion;
    private Binding<BooleanLocalSetting> firstSynced;
    private Binding<BooleanLocalSetting> syncEnabled;

    public ProvidePicasaUpdaterProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the Picasa updater, named after providePicasaUpdater in error reports.
      super("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "providePicasaUpdater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", SyncProgressModule.class, getClass().getClassLoader());
      bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", SyncProgressModule.class, getClass().getClassLoader());
      // Picasa total docs and first-sync requests share PicasaProgress. Picasa sync version and
      // enable flag use PicasaSyncVersion and PicasaEnabled.
      totalDocs = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.PicasaSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      firstSynced = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
      syncEnabled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.progress.PicasaEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The six Picasa dependencies, reported in the order attach fills them.
      getBindings.add(contentResolver);
      getBindings.add(bus);
      getBindings.add(totalDocs);
      getBindings.add(syncVersion);
      getBindings.add(firstSynced);
      getBindings.add(syncEnabled);
    }

    @Override
    public ServiceProgressUpdater get() {
      // Hands the resolved values to providePicasaUpdater.
      return module.providePicasaUpdater(contentResolver.get(), bus.get(), totalDocs.get(), syncVersion.get(), firstSynced.get(), syncEnabled.get());
    }
  }

  /**
   * Provides the Facebook total-docs IntLocalSetting. Its only input is the SharedPreferences
   * bound under the SyncPreferences qualifier, and the Facebook updater adapter requests this key.
   */
  public static final class ProvideFacebookTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFacebookTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton, so the Facebook updater and any other consumer of this key receive one shared
      // IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFacebookTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key carries the SyncPreferences qualifier, so an unqualified SharedPreferences binding
      // would not satisfy it. Every setting adapter in this module requests this same key.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency, the qualified SharedPreferences.
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideFacebookTotalDocs with the resolved preferences.
      return module.provideFacebookTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the Dropbox total-docs IntLocalSetting from the SyncPreferences SharedPreferences,
   * for the Dropbox updater adapter.
   */
  public static final class ProvideDropboxTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideDropboxTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Registered under DropboxProgress with the IntLocalSetting type as a singleton.
      super("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideDropboxTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the qualified SharedPreferences that provideDropboxTotalDocs reads from.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideDropboxTotalDocs. Because the binding is singleton, the graph keeps the
      // first result.
      return module.provideDropboxTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the GDrive total-docs IntLocalSetting, requested by the GDrive updater adapter under
   * GDriveProgress.
   */
  public static final class ProvideGDriveTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGDriveTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton key combining GDriveProgress with IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideGDriveTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the same SyncPreferences SharedPreferences as every other setting adapter.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Builds the setting through provideGDriveTotalDocs.
      return module.provideGDriveTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the Flickr total-docs IntLocalSetting for the Flickr updater adapter.
   */
  public static final class ProvideFlickrTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFlickrTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton under FlickrProgress with IntLocalSetting, distinct from the Flickr first-sync
      // flag by type only.
      super("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFlickrTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the SyncPreferences SharedPreferences before get can run.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideFlickrTotalDocs.
      return module.provideFlickrTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the Instagram total-docs IntLocalSetting for the Instagram updater adapter.
   */
  public static final class ProvideInstagramTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideInstagramTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton under InstagramProgress with IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideInstagramTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Its one dependency is the qualified SharedPreferences, provided outside this module.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideInstagramTotalDocs.
      return module.provideInstagramTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the OneDrive total-docs IntLocalSetting for the OneDrive updater adapter.
   */
  public static final class ProvideOneDriveTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOneDriveTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton under OneDriveProgress with IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideOneDriveTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideOneDriveTotalDocs.
      return module.provideOneDriveTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the Picasa total-docs IntLocalSetting, the last of the seven total-docs adapters.
   */
  public static final class ProvidePicasaTotalDocsProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaTotalDocsProvidesAdapter(SyncProgressModule module) {
      // Singleton under PicasaProgress with IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "providePicasaTotalDocs");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to providePicasaTotalDocs.
      return module.providePicasaTotalDocs(preferences.get());
    }
  }

  /**
   * Provides the Facebook sync-version IntLocalSetting. It uses the FacebookSyncVersion qualifier
   * because a FacebookProgress IntLocalSetting key already belongs to the total docs.
   */
  public static final class ProvideFacebookSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFacebookSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton, so the Facebook updater and any other holder of this key share one setting
      // object.
      super("@com.drarevio.mercury.service.sync.progress.FacebookSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFacebookSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Built from the same SyncPreferences SharedPreferences as the Facebook total docs.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideFacebookSyncVersion.
      return module.provideFacebookSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the Dropbox sync-version IntLocalSetting under DropboxSyncVersion for the Dropbox
   * updater adapter.
   */
  public static final class ProvideDropboxSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideDropboxSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key combining DropboxSyncVersion and IntLocalSetting.
      super("@com.drarevio.mercury.service.sync.progress.DropboxSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideDropboxSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideDropboxSyncVersion.
      return module.provideDropboxSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the GDrive sync-version IntLocalSetting under GDriveSyncVersion.
   */
  public static final class ProvideGDriveSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGDriveSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the GDrive version setting.
      super("@com.drarevio.mercury.service.sync.progress.GDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideGDriveSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideGDriveSyncVersion.
      return module.provideGDriveSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the Flickr sync-version IntLocalSetting under FlickrSyncVersion.
   */
  public static final class ProvideFlickrSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFlickrSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the Flickr version setting.
      super("@com.drarevio.mercury.service.sync.progress.FlickrSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFlickrSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideFlickrSyncVersion.
      return module.provideFlickrSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the Instagram sync-version IntLocalSetting under InstagramSyncVersion.
   */
  public static final class ProvideInstagramSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideInstagramSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the Instagram version setting.
      super("@com.drarevio.mercury.service.sync.progress.InstagramSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideInstagramSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideInstagramSyncVersion.
      return module.provideInstagramSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the OneDrive sync-version IntLocalSetting under OneDriveSyncVersion.
   */
  public static final class ProvideOneDriveSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOneDriveSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the OneDrive version setting.
      super("@com.drarevio.mercury.service.sync.progress.OneDriveSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideOneDriveSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to provideOneDriveSyncVersion.
      return module.provideOneDriveSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the Picasa sync-version IntLocalSetting under PicasaSyncVersion, the last of the
   * version adapters.
   */
  public static final class ProvidePicasaSyncVersionProvidesAdapter extends ProvidesBinding<IntLocalSetting>
      implements Provider<IntLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaSyncVersionProvidesAdapter(SyncProgressModule module) {
      // Singleton key for the Picasa version setting.
      super("@com.drarevio.mercury.service.sync.progress.PicasaSyncVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "providePicasaSyncVersion");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public IntLocalSetting get() {
      // Forwards to providePicasaSyncVersion.
      return module.providePicasaSyncVersion(preferences.get());
    }
  }

  /**
   * Provides the Facebook first-sync BooleanLocalSetting. It sits under FacebookProgress, which is
   * safe because that qualifier's IntLocalSetting key has a different type.
   */
  public static final class ProvideFacebookFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFacebookFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key combining FacebookProgress and BooleanLocalSetting, the key the Facebook
      // updater adapter asks for as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFacebookFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideFacebookFirstSyncFlag.
      return module.provideFacebookFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the Dropbox first-sync BooleanLocalSetting under DropboxProgress.
   */
  public static final class ProvideDropboxFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideDropboxFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Dropbox updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideDropboxFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideDropboxFirstSyncFlag.
      return module.provideDropboxFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the GDrive first-sync BooleanLocalSetting under GDriveProgress.
   */
  public static final class ProvideGDriveFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGDriveFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the GDrive updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideGDriveFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideGDriveFirstSyncFlag.
      return module.provideGDriveFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the Flickr first-sync BooleanLocalSetting under FlickrProgress.
   */
  public static final class ProvideFlickrFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFlickrFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Flickr updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFlickrFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideFlickrFirstSyncFlag.
      return module.provideFlickrFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the Instagram first-sync BooleanLocalSetting under InstagramProgress.
   */
  public static final class ProvideInstagramFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideInstagramFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Instagram updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideInstagramFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideInstagramFirstSyncFlag.
      return module.provideInstagramFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the OneDrive first-sync BooleanLocalSetting under OneDriveProgress.
   */
  public static final class ProvideOneDriveFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOneDriveFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the OneDrive updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideOneDriveFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideOneDriveFirstSyncFlag.
      return module.provideOneDriveFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the Picasa first-sync BooleanLocalSetting under PicasaProgress, the last first-sync
   * adapter.
   */
  public static final class ProvidePicasaFirstSyncFlagProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaFirstSyncFlagProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Picasa updater adapter as firstSynced.
      super("@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "providePicasaFirstSyncFlag");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to providePicasaFirstSyncFlag.
      return module.providePicasaFirstSyncFlag(preferences.get());
    }
  }

  /**
   * Provides the Facebook enable BooleanLocalSetting. It needs the FacebookEnabled qualifier
   * because the FacebookProgress BooleanLocalSetting key already belongs to the first-sync flag.
   */
  public static final class ProvideFacebookSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFacebookSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Facebook updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.FacebookEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFacebookSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideFacebookSyncEnable.
      return module.provideFacebookSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the Dropbox enable BooleanLocalSetting under DropboxEnabled.
   */
  public static final class ProvideDropboxSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideDropboxSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Dropbox updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.DropboxEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideDropboxSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideDropboxSyncEnable.
      return module.provideDropboxSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the GDrive enable BooleanLocalSetting under GDriveEnabled.
   */
  public static final class ProvideGDriveSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideGDriveSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the GDrive updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.GDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideGDriveSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideGDriveSyncEnable.
      return module.provideGDriveSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the Flickr enable BooleanLocalSetting under FlickrEnabled.
   */
  public static final class ProvideFlickrSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFlickrSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Flickr updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.FlickrEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideFlickrSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideFlickrSyncEnable.
      return module.provideFlickrSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the Instagram enable BooleanLocalSetting under InstagramEnabled.
   */
  public static final class ProvideInstagramSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideInstagramSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Instagram updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.InstagramEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideInstagramSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideInstagramSyncEnable.
      return module.provideInstagramSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the OneDrive enable BooleanLocalSetting under OneDriveEnabled.
   */
  public static final class ProvideOneDriveSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOneDriveSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the OneDrive updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.OneDriveEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "provideOneDriveSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to provideOneDriveSyncEnable.
      return module.provideOneDriveSyncEnable(preferences.get());
    }
  }

  /**
   * Provides the Picasa enable BooleanLocalSetting under PicasaEnabled, the last of the 35
   * bindings contributed in getBindings.
   */
  public static final class ProvidePicasaSyncEnableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>
      implements Provider<BooleanLocalSetting> {
    private final SyncProgressModule module;
    private Binding<SharedPreferences> preferences;

    public ProvidePicasaSyncEnableProvidesAdapter(SyncProgressModule module) {
      // Singleton key requested by the Picasa updater adapter as syncEnabled.
      super("@com.drarevio.mercury.service.sync.progress.PicasaEnabled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.service.sync.SyncProgressModule", "providePicasaSyncEnable");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the SyncPreferences SharedPreferences.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.SyncPreferences()/android.content.SharedPreferences", SyncProgressModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanLocalSetting get() {
      // Forwards to providePicasaSyncEnable.
      return module.providePicasaSyncEnable(preferences.get());
    }
  }
}
