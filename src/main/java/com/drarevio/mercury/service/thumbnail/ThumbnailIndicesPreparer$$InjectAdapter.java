package com.drarevio.mercury.service.thumbnail;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which injects the {@code @}{@link javax.inject.Inject}-annotated
 * fields and constructors for a class.
 * <p>
 * {@code ThumbnailIndicesPreparer} has an {@code @Inject}-annotated
 * constructor which Dagger
 * may use.
 * <p>
 * This binding does not support method injection.
 */
public final class ThumbnailIndicesPreparer$$InjectAdapter extends Binding<ThumbnailIndicesPreparer>
        implements Provider<ThumbnailIndicesPreparer> {
  private Binding<java.lang.Integer> smallestScreenWidth;
  private Binding<com.google.gson.Gson> gson;

  /**
   * Creates a binding for {@code ThumbnailIndicesPreparer}.
   */
  public ThumbnailIndicesPreparer$$InjectAdapter() {
    // The first key is used to provide instances, the second to inject members. False means not a
    // singleton, so every get() builds a new preparer.
    super("com.drarevio.mercury.service.thumbnail.ThumbnailIndicesPreparer", "members/com.drarevio.mercury.service.thumbnail.ThumbnailIndicesPreparer", false, ThumbnailIndicesPreparer.class);
  }

  /**
   * Links the bindings to the injectables required for {@code ThumbnailIndicesPreparer}.
   *
   * @param linker the linker of keys to bindings
   */
  @Override
  public void attach(Linker linker) {
    // The key joins the qualifier with Integer, so only a binding under @SmallestScreenWidth
    // matches; a plain Integer binding would not. The value is unboxed into an int parameter.
    smallestScreenWidth = (Binding<java.lang.Integer>) linker.requestBinding("@com.drarevio.mercury.SmallestScreenWidth()/java.lang.Integer", ThumbnailIndicesPreparer.class, getClass().getClassLoader());
    gson = (Binding<com.google.gson.Gson>) linker.requestBinding("com.google.gson.Gson", ThumbnailIndicesPreparer.class, getClass().getClassLoader());
  }

  /**
   * Adds the dependencies of {@code ThumbnailIndicesPreparer} to the given set.
   *
   * @param getBindings the set of dependencies requested by this object.
   * @param injectMembersBindings the set of injectMembers bindings requested by this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are constructor arguments, so they go in getBindings and nothing goes in
    // injectMembersBindings.
    getBindings.add(smallestScreenWidth);
    getBindings.add(gson);
  }

  /**
   * Returns a new {@code ThumbnailIndicesPreparer} instance with its
   * {@code @}{@link javax.inject.Inject}-annotated fields injected.
   *
   * This method must only be called after the {@link #attach(Linker)} method has been
   * called for this instance and the injectable's dependencies.
   *
   * @return a new {@code ThumbnailIndicesPreparer} instance.
   */
  @Override
  public ThumbnailIndicesPreparer get() {
    // Both bindings are only set by attach(), so calling this first would fail.
    ThumbnailIndicesPreparer result = new ThumbnailIndicesPreparer(smallestScreenWidth.get(), gson.get());
    return result;
  }

}
