package com.drarevio.mercury.service.thumbnail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects the {@code @}{@link javax.inject.Inject}-annotated
 * fields and constructors for a class.
 * <p>
 * {@code ThumbnailIndicesUpdateService} has a no-args constructor which Dagger
 * may use.
 * <p>
 * This binding does not support method injection.
 */
public final class ThumbnailIndicesUpdateService$$InjectAdapter
        extends Binding<ThumbnailIndicesUpdateService>
        implements MembersInjector<ThumbnailIndicesUpdateService>,
        Provider<ThumbnailIndicesUpdateService> {
  private Binding<ThumbnailIndicesUpdateServiceImpl> mThumbnailIndicesUpdateServiceImpl;
  private Binding<com.drarevio.mercury.service.ScopedIntentService> supertype;

  /**
   * Creates a binding for {@code ThumbnailIndicesUpdateService}.
   */
  public ThumbnailIndicesUpdateService$$InjectAdapter() {
    super("com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateService", "members/com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateService", false, ThumbnailIndicesUpdateService.class);
  }

  /**
   * Links the bindings to the injectables required for {@code ThumbnailIndicesUpdateService}.
   *
   * @param linker the linker of keys to bindings
   */
  @Override
  public void attach(Linker linker) {
    mThumbnailIndicesUpdateServiceImpl = (Binding<ThumbnailIndicesUpdateServiceImpl>) linker.requestBinding("com.drarevio.mercury.service.thumbnail.ThumbnailIndicesUpdateServiceImpl", ThumbnailIndicesUpdateService.class, getClass().getClassLoader());
    // A "members/" key asks for a members injector. False here means the superclass need not have
    // any @Inject members.
    supertype = (Binding<com.drarevio.mercury.service.ScopedIntentService>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedIntentService", ThumbnailIndicesUpdateService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of {@code ThumbnailIndicesUpdateService} to the given set.
   *
   * @param getBindings the set of dependencies requested by this object.
   * @param injectMembersBindings the set of injectMembers bindings requested by this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are used for field injection after construction, so they go in injectMembersBindings,
    // not getBindings.
    injectMembersBindings.add(mThumbnailIndicesUpdateServiceImpl);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new {@code ThumbnailIndicesUpdateService} instance with its
   * {@code @}{@link javax.inject.Inject}-annotated fields injected.
   *
   * This method must only be called after the {@link #attach(Linker)} method has been
   * called for this instance and the injectable's dependencies.
   *
   * @return a new {@code ThumbnailIndicesUpdateService} instance.
   */
  @Override
  public ThumbnailIndicesUpdateService get() {
    ThumbnailIndicesUpdateService result = new ThumbnailIndicesUpdateService();
    // The no-arg constructor leaves the field null until it is filled here.
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @}{@link javax.inject.Inject}-annotated fields on {@code object}.
   *
   * @param object the instance on which to inject members
   */
  @Override
  public void injectMembers(ThumbnailIndicesUpdateService object) {
    // This direct assignment needs the field to be visible within the package. A private field
    // would break it.
    object.mThumbnailIndicesUpdateServiceImpl = mThumbnailIndicesUpdateServiceImpl.get();
    supertype.injectMembers(object);
  }

}
