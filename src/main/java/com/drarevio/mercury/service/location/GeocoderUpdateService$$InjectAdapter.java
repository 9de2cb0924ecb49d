/*
 * Lets Dagger build GeocoderUpdateService and fill its fields. attach must run first, because it
 * looks up the bindings that injectMembers later reads. The three bindings are the implementation,
 * the sync-policy object and the members of ScopedIntentService. get makes a fresh instance with
 * the no-argument constructor and then injects it the same way.
 */
package com.drarevio.mercury.service.location;

import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation which uses Dagger to inject instances
 * of the {@code com.drarevio.mercury.service.location.GeocoderUpdateService} class.
 */
public final class GeocoderUpdateService$$InjectAdapter extends Binding<GeocoderUpdateService> implements MembersInjector<GeocoderUpdateService>, Provider<GeocoderUpdateService> {
  private Binding<GeocoderUpdateServiceImpl> mGeocoderUpdateServiceImpl;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<ScopedIntentService> supertype;

  public GeocoderUpdateService$$InjectAdapter() {
    // The third argument is false, so the binding is not a singleton and each get call builds a
    // new, unshared service.
    super("com.drarevio.mercury.service.location.GeocoderUpdateService", "members/com.drarevio.mercury.service.location.GeocoderUpdateService", false, GeocoderUpdateService.class);
  }

  @Override
  public void attach(Linker linker) {
    mGeocoderUpdateServiceImpl = (Binding<GeocoderUpdateServiceImpl>) linker.requestBinding("com.drarevio.mercury.service.location.GeocoderUpdateServiceImpl", GeocoderUpdateService.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", GeocoderUpdateService.class, getClass().getClassLoader());
    // The trailing false allows ScopedIntentService to have no @Inject members, and true marks
    // this as a library binding.
    supertype = (Binding<ScopedIntentService>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedIntentService", GeocoderUpdateService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set because only fields are injected; the constructor takes
    // nothing.
    injectMembersBindings.add(mGeocoderUpdateServiceImpl);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GeocoderUpdateService get() {
    GeocoderUpdateService result = new GeocoderUpdateService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GeocoderUpdateService object) {
    object.mGeocoderUpdateServiceImpl = mGeocoderUpdateServiceImpl.get();
    object.mDocSyncs = mDocSyncs.get();
    // This runs after the own fields are set, so inherited ScopedIntentService fields get injected
    // too.
    supertype.injectMembers(object);
  }

}
