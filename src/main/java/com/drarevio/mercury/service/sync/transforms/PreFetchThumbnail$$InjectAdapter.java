/*
 * Lets Dagger build PreFetchThumbnail from a Bitmap two-level disk cache and a ContentResolver.
 * attach resolves both, getDependencies reports them, and get passes their instances to the
 * constructor in that order. attach must run before get.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import com.drarevio.mercury.data.TwoLevelDiskCache;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreFetchThumbnail$$InjectAdapter extends Binding<PreFetchThumbnail> implements Provider<PreFetchThumbnail> {
  private Binding<TwoLevelDiskCache<Bitmap>> cache;
  private Binding<ContentResolver> contentResolver;

  public PreFetchThumbnail$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.PreFetchThumbnail", "members/com.drarevio.mercury.service.sync.transforms.PreFetchThumbnail", true, PreFetchThumbnail.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the full generic type, so only a binding for TwoLevelDiskCache of Bitmap
    // matches, and a cache of another element type would not.
    cache = (Binding<TwoLevelDiskCache<Bitmap>>) linker.requestBinding("com.drarevio.mercury.data.TwoLevelDiskCache<android.graphics.Bitmap>", PreFetchThumbnail.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", PreFetchThumbnail.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(cache);
    getBindings.add(contentResolver);
  }

  @Override
  public PreFetchThumbnail get() {
    PreFetchThumbnail result = new PreFetchThumbnail(cache.get(), contentResolver.get());
    return result;
  }

}
