/*
 * Supplies PreProcessThumbnails instances to the Dagger object graph: attach looks up the
 * ThumbnailComparator binding through the linker, getDependencies reports it for graph checks, and
 * get builds the object from it. attach must run before get, because the comparator field stays
 * null until then.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.ThumbnailComparator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreProcessThumbnails$$InjectAdapter extends Binding<PreProcessThumbnails> implements Provider<PreProcessThumbnails> {
  private Binding<ThumbnailComparator> thumbnailComparator;

  public PreProcessThumbnails$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton annotation on the
    // class.
    super("com.drarevio.mercury.service.sync.transforms.PreProcessThumbnails", "members/com.drarevio.mercury.service.sync.transforms.PreProcessThumbnails", true, PreProcessThumbnails.class);
  }

  @Override
  public void attach(Linker linker) {
    thumbnailComparator = (Binding<ThumbnailComparator>) linker.requestBinding("com.drarevio.mercury.data.api.model.document.ThumbnailComparator", PreProcessThumbnails.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(thumbnailComparator);
  }

  @Override
  public PreProcessThumbnails get() {
    PreProcessThumbnails result = new PreProcessThumbnails(thumbnailComparator.get());
    return result;
  }

}
