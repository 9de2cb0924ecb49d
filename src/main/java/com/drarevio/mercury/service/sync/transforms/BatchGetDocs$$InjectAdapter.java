/*
 * Lets Dagger build BatchGetDocs. attach resolves the LocalServerService binding by its key,
 * getDependencies reports it for graph checks, and get constructs an instance from it. attach must
 * run before get, or the binding field is still null.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.LocalServerService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BatchGetDocs$$InjectAdapter extends Binding<BatchGetDocs> implements Provider<BatchGetDocs> {
  private Binding<LocalServerService> localService;

  public BatchGetDocs$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.BatchGetDocs", "members/com.drarevio.mercury.service.sync.transforms.BatchGetDocs", true, BatchGetDocs.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key is the service's fully qualified class name, and BatchGetDocs.class is given as the
    // type that requires it.
    localService = (Binding<LocalServerService>) linker.requestBinding("com.drarevio.mercury.data.api.LocalServerService", BatchGetDocs.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(localService);
  }

  @Override
  public BatchGetDocs get() {
    BatchGetDocs result = new BatchGetDocs(localService.get());
    return result;
  }

}
