/*
 * Lets Dagger build IndexDocuments from three bindings: the PrepareDocument transform, a
 * BatchApplier and an ErrorAction, each requested in attach by its fully qualified class name.
 * getDependencies lists all three as get dependencies, and get passes their instances in the order
 * of the constructor parameters. attach must run first, or the binding fields are still null.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ErrorAction;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IndexDocuments$$InjectAdapter extends Binding<IndexDocuments> implements Provider<IndexDocuments> {
  private Binding<PrepareDocument> prepareDocument;
  private Binding<BatchApplier> batchApplier;
  private Binding<ErrorAction> errorAction;

  public IndexDocuments$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.IndexDocuments", "members/com.drarevio.mercury.service.sync.transforms.IndexDocuments", true, IndexDocuments.class);
  }

  @Override
  public void attach(Linker linker) {
    prepareDocument = (Binding<PrepareDocument>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.PrepareDocument", IndexDocuments.class, getClass().getClassLoader());
    batchApplier = (Binding<BatchApplier>) linker.requestBinding("com.drarevio.mercury.data.rx.BatchApplier", IndexDocuments.class, getClass().getClassLoader());
    errorAction = (Binding<ErrorAction>) linker.requestBinding("com.drarevio.mercury.data.rx.ErrorAction", IndexDocuments.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(prepareDocument);
    getBindings.add(batchApplier);
    getBindings.add(errorAction);
  }

  @Override
  public IndexDocuments get() {
    // Each get builds a new object. The true flag given to super marks the binding a singleton, so
    // reuse is left to the Dagger graph.
    IndexDocuments result = new IndexDocuments(prepareDocument.get(), batchApplier.get(), errorAction.get());
    return result;
  }

}
