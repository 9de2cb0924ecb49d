/*
 * Dagger binding that creates BatchApplier. attach() must run first to resolve the ContentResolver
 * binding through the Linker. getDependencies reports that binding so the graph can check it.
 * get() then builds a new BatchApplier from the resolved resolver on every call, because the
 * binding is not a singleton.
 */
package com.drarevio.mercury.data.rx;

import android.content.ContentResolver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for {@link BatchApplier}.
 */
public final class BatchApplier$$InjectAdapter extends Binding<BatchApplier>
    implements Provider<BatchApplier> {
  private Binding<ContentResolver> contentResolver;

  public BatchApplier$$InjectAdapter() {
    // The key strings must match the fully qualified class name, or lookups for BatchApplier will
    // not reach this binding.
    super("com.drarevio.mercury.data.rx.BatchApplier",
        "members/com.drarevio.mercury.data.rx.BatchApplier",
        false, BatchApplier.class);
  }

  @Override public void attach(Linker linker) {
    contentResolver = (Binding<ContentResolver>) linker.requestBinding(
        "android.content.ContentResolver", BatchApplier.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contentResolver);
  }

  @Override public BatchApplier get() {
    BatchApplier result = new BatchApplier(contentResolver.get());
    return result;
  }
}
