/*
 * Supplies BitmapDiskCache instances to the dependency graph. attach looks up the binding for the
 * Bitmap two-level disk cache, getDependencies reports that binding so the graph can be checked,
 * and get builds the cache around the binding's value. attach must run before get, or the field is
 * still null.
 */
package com.drarevio.mercury.data;

import android.graphics.Bitmap;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BitmapDiskCache$$InjectAdapter extends Binding<BitmapDiskCache> implements Provider<BitmapDiskCache> {
  private Binding<TwoLevelDiskCache<Bitmap>> diskCache;

  public BitmapDiskCache$$InjectAdapter() {
    super("com.drarevio.mercury.data.BitmapDiskCache", "members/com.drarevio.mercury.data.BitmapDiskCache", true, BitmapDiskCache.class);
  }

  @Override public void attach(Linker linker) {
    diskCache = (Binding<TwoLevelDiskCache<Bitmap>>) linker.requestBinding("com.drarevio.mercury.data.TwoLevelDiskCache<android.graphics.Bitmap>", BitmapDiskCache.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(diskCache);
  }

  @Override public BitmapDiskCache get() {
    BitmapDiskCache result = new BitmapDiskCache(diskCache.get());
    return result;
  }

}
