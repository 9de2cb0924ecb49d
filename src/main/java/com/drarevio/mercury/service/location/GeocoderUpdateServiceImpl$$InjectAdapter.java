/*
 * Lets Dagger create GeocoderUpdateServiceImpl through its @Inject constructor. attach resolves
 * one binding for each constructor parameter, and getDependencies reports them as dependencies
 * needed at get time. get then pulls a value from each binding and passes them in constructor
 * order: user manager, content resolver, batch applier, error action, geo-tag preparer. The
 * adapter does not implement MembersInjector, so nothing is injected after construction.
 */
package com.drarevio.mercury.service.location;

import android.content.ContentResolver;

import com.drarevio.mercury.data.location.GeoTagPreparer;
import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.service.user.UserManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation which uses Dagger to inject instances
 * of the {@code com.drarevio.mercury.service.location.GeocoderUpdateServiceImpl} class.
 */
public final class GeocoderUpdateServiceImpl$$InjectAdapter extends Binding<GeocoderUpdateServiceImpl> implements Provider<GeocoderUpdateServiceImpl> {
  private Binding<UserManager> userManager;
  private Binding<ContentResolver> contentResolver;
  private Binding<BatchApplier> batchApplier;
  private Binding<ErrorAction> errorAction;
  private Binding<GeoTagPreparer> geoTagPreparer;

  public GeocoderUpdateServiceImpl$$InjectAdapter() {
    // With false for singleton, every get call constructs a new implementation, each with freshly
    // requested dependencies.
    super("com.drarevio.mercury.service.location.GeocoderUpdateServiceImpl", "members/com.drarevio.mercury.service.location.GeocoderUpdateServiceImpl", false, GeocoderUpdateServiceImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", GeocoderUpdateServiceImpl.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", GeocoderUpdateServiceImpl.class, getClass().getClassLoader());
    batchApplier = (Binding<BatchApplier>) linker.requestBinding("com.drarevio.mercury.data.rx.BatchApplier", GeocoderUpdateServiceImpl.class, getClass().getClassLoader());
    errorAction = (Binding<ErrorAction>) linker.requestBinding("com.drarevio.mercury.data.rx.ErrorAction", GeocoderUpdateServiceImpl.class, getClass().getClassLoader());
    geoTagPreparer = (Binding<GeoTagPreparer>) linker.requestBinding("com.drarevio.mercury.data.location.GeoTagPreparer", GeocoderUpdateServiceImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // They go in the get set, not the members set, because all five are constructor arguments
    // needed before the object exists.
    getBindings.add(userManager);
    getBindings.add(contentResolver);
    getBindings.add(batchApplier);
    getBindings.add(errorAction);
    getBindings.add(geoTagPreparer);
  }

  @Override
  public GeocoderUpdateServiceImpl get() {
    // The argument order must match the constructor signature, and the bindings are only usable
    // after attach has assigned them.
    GeocoderUpdateServiceImpl result = new GeocoderUpdateServiceImpl(userManager.get(), contentResolver.get(), batchApplier.get(), errorAction.get(), geoTagPreparer.get());
    return result;
  }

}
