package com.drarevio.mercury.service.thumbnail;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects the {@code @}{@link javax.inject.Inject}-annotated
 * fields and constructors for a class.
 * <p>
 * {@code ThumbnailIndicesUpdateServiceImpl} has an {@code @Inject}-annotated constructor which
 * Dagger may use.
 * <p>
 * This binding does not support method injection.
 */
public final class ThumbnailIndicesUpdateServiceImpl$$InjectAdapter extends Binding<ThumbnailIndicesUpdateServiceImpl>
        implements Provider<ThumbnailIndicesUpdateServiceImpl> {
  /**
   * One binding per constructor parameter. get() passes them in the constructor's own order.
   */
  private Binding<android.content.ContentResolver> contentResolver;
  private Binding<com.drarevio.mercury.data.rx.BatchApplier> batchApplier;
  private Binding<com.drarevio.mercury.data.rx.ErrorAction> errorAction;
  private Binding<com.drarevio.mercury.service.thumbnail.ThumbnailIndicesPreparer>
          thumbnailIndicesPreparer;

  /**
   * Creates a binding for {@code ThumbnailIndicesUpdateServiceImpl}.
   */
  public ThumbnailIndicesUpdateServiceImpl$$InjectAdapter() {
    // False means not a singleton, so each get() creates a new service implementation with its own
    // dependencies.
    super("com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateServiceImpl", "members/com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateServiceImpl", false, ThumbnailIndicesUpdateServiceImpl.class);
  }

  /**
   * Links the bindings to the injectables required for {@code ThumbnailIndicesUpdateServiceImpl}.
   *
   * @param linker the linker of keys to bindings
   */
  @Override
  public void attach(Linker linker) {
    // These keys carry no qualifier, so only plain bindings of these exact types satisfy them.
    contentResolver = (Binding<android.content.ContentResolver>) linker.requestBinding("android.content.ContentResolver", ThumbnailIndicesUpdateServiceImpl.class, getClass().getClassLoader());
    batchApplier = (Binding<com.drarevio.mercury.data.rx.BatchApplier>) linker.requestBinding("com.drarevio.mercury.data.rx.BatchApplier", ThumbnailIndicesUpdateServiceImpl.class, getClass().getClassLoader());
    errorAction = (Binding<com.drarevio.mercury.data.rx.ErrorAction>) linker.requestBinding("com.drarevio.mercury.data.rx.ErrorAction", ThumbnailIndicesUpdateServiceImpl.class, getClass().getClassLoader());
    thumbnailIndicesPreparer = (Binding<com.drarevio.mercury.service.thumbnail.ThumbnailIndicesPreparer>) linker.requestBinding("com.drarevio.mercury.service.thumbnail.ThumbnailIndicesPreparer", ThumbnailIndicesUpdateServiceImpl.class, getClass().getClassLoader());
  }

  /**
   * Adds the dependencies of {@code ThumbnailIndicesUpdateServiceImpl} to the given set.
   *
   * @param getBindings the set of dependencies requested by this object.
   * @param injectMembersBindings the set of injectMembers bindings requested by this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are needed to construct the object. There are no injected fields, so
    // injectMembersBindings stays empty.
    getBindings.add(contentResolver);
    getBindings.add(batchApplier);
    getBindings.add(errorAction);
    getBindings.add(thumbnailIndicesPreparer);
  }

  /**
   * Returns a new {@code ThumbnailIndicesUpdateServiceImpl} instance with its
   * {@code @}{@link javax.inject.Inject}-annotated fields injected.
   *
   * This method must only be called after the {@link #attach(Linker)} method has been
   * called for this instance and the injectable's dependencies.
   *
   * @return a new {@code ThumbnailIndicesUpdateServiceImpl} instance.
   */
  @Override
  public ThumbnailIndicesUpdateServiceImpl get() {
    // The argument order must match the constructor: resolver, batch applier, error action,
    // preparer. Reordering the constructor parameters needs the same change here.
    ThumbnailIndicesUpdateServiceImpl result = new ThumbnailIndicesUpdateServiceImpl(contentResolver.get(), batchApplier.get(), errorAction.get(), thumbnailIndicesPreparer.get());
    return result;
  }

}
