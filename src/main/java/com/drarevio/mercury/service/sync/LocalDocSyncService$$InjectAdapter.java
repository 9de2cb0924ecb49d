/*
 * Lets the dependency graph create and fill a LocalDocSyncService. attach must run first: it looks
 * up the binding for the implementation object and the member binding for ScopedIntentService. get
 * then builds the service with its no-argument constructor and runs injectMembers. injectMembers
 * sets mLocalSyncImpl and then hands the object to the superclass binding.
 */
package com.drarevio.mercury.service.sync;

import com.drarevio.mercury.service.ScopedIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LocalDocSyncService>} implementation which satisfies dependencies of the
 * {@link LocalDocSyncService} type in Dagger graphs.
 *
 * @see com.drarevio.mercury.service.sync.LocalDocSyncService
 */
public final class LocalDocSyncService$$InjectAdapter
    extends Binding<LocalDocSyncService>
    implements MembersInjector<LocalDocSyncService>, Provider<LocalDocSyncService> {

  private Binding<LocalDocSyncServiceImpl> mLocalSyncImpl;
  private Binding<ScopedIntentService> supertype;

  public LocalDocSyncService$$InjectAdapter() {
    // The plain key is used to provide the type and the members/ key to inject its fields; the
    // false flag marks the binding as not a singleton.
    super("com.drarevio.mercury.service.sync.LocalDocSyncService",
        "members/com.drarevio.mercury.service.sync.LocalDocSyncService", false,
        LocalDocSyncService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLocalSyncImpl = (Binding<LocalDocSyncServiceImpl>) linker.requestBinding(
        "com.drarevio.mercury.service.sync.LocalDocSyncServiceImpl", LocalDocSyncService.class,
        getClass().getClassLoader());
    supertype = (Binding<ScopedIntentService>) linker.requestBinding(
        "members/com.drarevio.mercury.service.ScopedIntentService", LocalDocSyncService.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go in the member-injection set, and none go in getBindings, because the
    // service is built by its plain constructor and only its fields are injected.
    injectMembersBindings.add(mLocalSyncImpl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LocalDocSyncService get() {
    LocalDocSyncService result = new LocalDocSyncService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocalDocSyncService object) {
    // The service's own field is filled before the superclass binding injects the inherited
    // members.
    object.mLocalSyncImpl = mLocalSyncImpl.get();
    supertype.injectMembers(object);
  }

}
