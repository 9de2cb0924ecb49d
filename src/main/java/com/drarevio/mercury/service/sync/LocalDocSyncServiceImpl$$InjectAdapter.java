/*
 * Builds LocalDocSyncServiceImpl through its constructor for the dependency graph. attach must run
 * before get: it looks up one binding for each of the six constructor arguments. getDependencies
 * reports all six as construction dependencies. get asks each binding for an instance and passes
 * them to the constructor in its parameter order, making a new implementation object on every
 * call.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentResolver;

import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.service.user.UserManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LocalDocSyncServiceImpl>} implementation which satisfies dependencies of the
 * {@link LocalDocSyncServiceImpl} type in Dagger graphs.
 *
 * @see com.drarevio.mercury.service.sync.LocalDocSyncServiceImpl
 */
public final class LocalDocSyncServiceImpl$$InjectAdapter
    extends Binding<LocalDocSyncServiceImpl>
    implements Provider<LocalDocSyncServiceImpl> {

  /**
   * These bindings are filled by attach and stay null until then, so calling get first would throw
   * a NullPointerException.
   */
  private Binding<UserManager> userManager;
  private Binding<ContentResolver> contentResolver;
  private Binding<BatchApplier> batchApplier;
  private Binding<PrepareLocalDocumentInsertion> insertionPreparer;
  private Binding<PrepareLocalDocumentDeletion> deletionPreparer;
  private Binding<ErrorAction> errorAction;

  public LocalDocSyncServiceImpl$$InjectAdapter() {
    // The false flag keeps the binding from being cached as a singleton.
    super("com.drarevio.mercury.service.sync.LocalDocSyncServiceImpl",
        "members/com.drarevio.mercury.service.sync.LocalDocSyncServiceImpl", false,
        LocalDocSyncServiceImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userManager = (Binding<UserManager>) linker.requestBinding(
        "com.drarevio.mercury.service.user.UserManager", LocalDocSyncServiceImpl.class,
        getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding(
        "android.content.ContentResolver", LocalDocSyncServiceImpl.class,
        getClass().getClassLoader());
    batchApplier = (Binding<BatchApplier>) linker.requestBinding(
        "com.drarevio.mercury.data.rx.BatchApplier", LocalDocSyncServiceImpl.class,
        getClass().getClassLoader());
    insertionPreparer = (Binding<PrepareLocalDocumentInsertion>) linker.requestBinding(
        "com.drarevio.mercury.service.sync.PrepareLocalDocumentInsertion",
        LocalDocSyncServiceImpl.class, getClass().getClassLoader());
    deletionPreparer = (Binding<PrepareLocalDocumentDeletion>) linker.requestBinding(
        "com.drarevio.mercury.service.sync.PrepareLocalDocumentDeletion",
        LocalDocSyncServiceImpl.class, getClass().getClassLoader());
    errorAction = (Binding<ErrorAction>) linker.requestBinding(
        "com.drarevio.mercury.data.rx.ErrorAction", LocalDocSyncServiceImpl.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These bindings are listed as get-bindings rather than member-injection bindings because they
    // are needed to construct the object; the class has no injected fields of its own.
    getBindings.add(userManager);
    getBindings.add(contentResolver);
    getBindings.add(batchApplier);
    getBindings.add(insertionPreparer);
    getBindings.add(deletionPreparer);
    getBindings.add(errorAction);
  }

  @Override
  public LocalDocSyncServiceImpl get() {
    // Arguments must follow the constructor's parameter order: user manager, content resolver,
    // batch applier, insertion preparer, deletion preparer, error action.
    LocalDocSyncServiceImpl result = new LocalDocSyncServiceImpl(userManager.get(), contentResolver.get(), batchApplier.get(), insertionPreparer.get(), deletionPreparer.get(), errorAction.get());
    return result;
  }

}
