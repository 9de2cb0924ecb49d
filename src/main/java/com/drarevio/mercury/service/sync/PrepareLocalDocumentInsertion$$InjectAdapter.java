package com.drarevio.mercury.service.sync;

import com.drarevio.mercury.data.location.GeoTagPreparer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PrepareLocalDocumentInsertion>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating instances using
 *     {@linkplain PrepareLocalDocumentInsertion#PrepareLocalDocumentInsertion(GeoTagPreparer, String)
 *     PrepareLocalDocumentInsertion(GeoTagPreparer, String)}.
 * <li>Providing the {@code Binding<GeoTagPreparer>} and {@code Binding<String>}
 *     requested by {@code PrepareLocalDocumentInsertion(GeoTagPreparer, String)}.
 * </ul>
 */
public final class PrepareLocalDocumentInsertion$$InjectAdapter extends Binding<PrepareLocalDocumentInsertion>
    implements Provider<PrepareLocalDocumentInsertion> {
  private Binding<GeoTagPreparer> geoTagPreparer;
  private Binding<String> deviceId;

  public PrepareLocalDocumentInsertion$$InjectAdapter() {
    // The false flag makes this binding non-singleton, so each get() builds a new instance.
    super("com.drarevio.mercury.service.sync.PrepareLocalDocumentInsertion", "members/com.drarevio.mercury.service.sync.PrepareLocalDocumentInsertion", false, PrepareLocalDocumentInsertion.class);
  }

  /**
   * Requests the bindings of the constructor's dependencies.
   */
  @Override
  public void attach(Linker linker) {
    geoTagPreparer = (Binding<GeoTagPreparer>) linker.requestBinding("com.drarevio.mercury.data.location.GeoTagPreparer", PrepareLocalDocumentInsertion.class, getClass().getClassLoader());
    // The key carries the DeviceId qualifier, so only that qualified String binding satisfies it,
    // not any String.
    deviceId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", PrepareLocalDocumentInsertion.class, getClass().getClassLoader());
  }

  /**
   * Reports the bindings needed to construct instances.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are constructor dependencies. Nothing is member-injected, so the second set stays
    // empty.
    getBindings.add(geoTagPreparer);
    getBindings.add(deviceId);
  }

  @Override
  public PrepareLocalDocumentInsertion get() {
    // Only valid after attach(); the bindings are null until then.
    PrepareLocalDocumentInsertion result = new PrepareLocalDocumentInsertion(geoTagPreparer.get(), deviceId.get());
    return result;
  }

}
