/*
 * Lets Dagger build IndexDocument from a ContentResolver and a PrepareDocument. attach resolves
 * both bindings by type key, getDependencies reports them for graph checks, and get passes their
 * instances to the constructor. attach must run before get, since both binding fields start null.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.content.ContentResolver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IndexDocument$$InjectAdapter extends Binding<IndexDocument> implements Provider<IndexDocument> {
  private Binding<ContentResolver> contentResolver;
  private Binding<PrepareDocument> prepareDocument;

  public IndexDocument$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.IndexDocument", "members/com.drarevio.mercury.service.sync.transforms.IndexDocument", true, IndexDocument.class);
  }

  @Override
  public void attach(Linker linker) {
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", IndexDocument.class, getClass().getClassLoader());
    prepareDocument = (Binding<PrepareDocument>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.PrepareDocument", IndexDocument.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contentResolver);
    getBindings.add(prepareDocument);
  }

  @Override
  public IndexDocument get() {
    // The argument order must match IndexDocument's constructor: the resolver first, then the
    // prepare transform.
    IndexDocument result = new IndexDocument(contentResolver.get(), prepareDocument.get());
    return result;
  }

}
