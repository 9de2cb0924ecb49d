/*
 * Dagger 1 binding that builds the singleton SyncProgressUpdater. The linker first calls attach,
 * which looks up one binding per constructor parameter by a key string made of the qualifier
 * annotation and the type. It then calls getDependencies to learn which bindings must be ready.
 * Only after that is get() usable: it calls each binding's get() and passes the results to the
 * constructor in parameter order. Calling get() before attach would dereference null fields.
 */
package com.drarevio.mercury.service.sync;

import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding inject class to resolve constructors and members for
 * {@link com.drarevio.mercury.service.sync.SyncProgressUpdater}.
 */
public final class SyncProgressUpdater$$InjectAdapter extends Binding<SyncProgressUpdater>
    implements Provider<SyncProgressUpdater> {
  /**
   * One binding per constructor parameter; each is null until attach runs.
   */
  private Binding<EventBus> bus;
  private Binding<ServiceProgressUpdater> facebookUpdater;
  private Binding<ServiceProgressUpdater> dropboxUpdater;
  private Binding<ServiceProgressUpdater> gdriveUpdater;
  private Binding<ServiceProgressUpdater> flickrUpdater;
  private Binding<ServiceProgressUpdater> instagramUpdater;
  private Binding<ServiceProgressUpdater> picasaUpdater;
  private Binding<ServiceProgressUpdater> oneDriveUpdater;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<LongLocalSetting> lastSyncTime;

  public SyncProgressUpdater$$InjectAdapter() {
    // Dagger 1's Binding takes the provide key, the members-injection key, the singleton flag
    // (true here, matching @Singleton) and the class that requires it.
    super("com.drarevio.mercury.service.sync.SyncProgressUpdater",
        "members/com.drarevio.mercury.service.sync.SyncProgressUpdater", true,
        SyncProgressUpdater.class);
  }

  /**
   * Requests the bindings for the constructor's dependencies from the linker.
   */
  @Override
  public void attach(Linker linker) {
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
        SyncProgressUpdater.class, getClass().getClassLoader());
    // The seven updater keys share the ServiceProgressUpdater type and differ only by the
    // qualifier prefix "@Qualifier()/", so a wrong prefix would resolve another service's updater
    // or fail linking.
    facebookUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.FacebookProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    dropboxUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.DropboxProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    gdriveUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.GDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    flickrUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.FlickrProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    instagramUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.InstagramProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    picasaUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.PicasaProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    oneDriveUpdater = (Binding<ServiceProgressUpdater>) linker.requestBinding(
        "@com.drarevio.mercury.service.sync.progress.OneDriveProgress()/com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater",
        SyncProgressUpdater.class, getClass().getClassLoader());
    // The key pairs the LocalUserProfile qualifier with GsonLocalSetting; the constructor reads
    // this setting only once.
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding(
        "@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting",
        SyncProgressUpdater.class, getClass().getClassLoader());
    lastSyncTime = (Binding<LongLocalSetting>) linker.requestBinding(
        "@com.drarevio.mercury.ui.LastSyncTime()/com.drarevio.mercury.data.prefs.LongLocalSetting",
        SyncProgressUpdater.class, getClass().getClassLoader());
  }

  /**
   * Adds the constructor's dependencies to the set of bindings needed by {@link #get()}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into getBindings because all of them are constructor arguments;
    // injectMembersBindings stays empty since nothing is field-injected.
    getBindings.add(bus);
    getBindings.add(facebookUpdater);
    getBindings.add(dropboxUpdater);
    getBindings.add(gdriveUpdater);
    getBindings.add(flickrUpdater);
    getBindings.add(instagramUpdater);
    getBindings.add(picasaUpdater);
    getBindings.add(oneDriveUpdater);
    getBindings.add(userProfile);
    getBindings.add(lastSyncTime);
  }

  /**
   * Returns a fully-injected instance of {@link com.drarevio.mercury.service.sync.SyncProgressUpdater}.
   */
  @Override
  public SyncProgressUpdater get() {
    // Argument order must match the constructor's; the seven updaters share one type, so swapping
    // two would compile and silently cross-wire services.
    SyncProgressUpdater result = new SyncProgressUpdater(bus.get(), facebookUpdater.get(),
        dropboxUpdater.get(), gdriveUpdater.get(), flickrUpdater.get(), instagramUpdater.get(),
        picasaUpdater.get(), oneDriveUpdater.get(), userProfile.get(), lastSyncTime.get());
    return result;
  }
}
