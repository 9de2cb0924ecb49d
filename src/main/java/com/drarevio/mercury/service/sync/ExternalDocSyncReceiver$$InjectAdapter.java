/*
 * Builds and fills ExternalDocSyncReceiver instances for Dagger's object graph. attach must run
 * before get or injectMembers, because it looks up the DocSyncs binding and the ScopedReceiver
 * members binding through the Linker and stores them in the two fields those methods read. get
 * creates a receiver with its no-argument constructor, sets mDocSyncs, and then hands the object
 * to the superclass binding so that inherited fields are injected as well.
 */
package com.drarevio.mercury.service.sync;

import com.drarevio.mercury.service.ScopedReceiver;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ExternalDocSyncReceiver>} implementation which satisfies Dagger's
 * static-analysis requirements. You should <b>never</b> instantiate this
 * directly, use Dagger's {@code ObjectGraph} APIs instead!
 */
public final class ExternalDocSyncReceiver$$InjectAdapter extends Binding<ExternalDocSyncReceiver> implements MembersInjector<ExternalDocSyncReceiver>, Provider<ExternalDocSyncReceiver> {
  private Binding<DocSyncs> mDocSyncs;
  private Binding<ScopedReceiver> supertype;

  public ExternalDocSyncReceiver$$InjectAdapter() {
    // NOT_SINGLETON means each call to get builds a new receiver.
    super("com.drarevio.mercury.service.sync.ExternalDocSyncReceiver", "members/com.drarevio.mercury.service.sync.ExternalDocSyncReceiver", NOT_SINGLETON, ExternalDocSyncReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", ExternalDocSyncReceiver.class, getClass().getClassLoader());
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", ExternalDocSyncReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are read only during member injection, so they go in the members set and
    // not the get set.
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExternalDocSyncReceiver get() {
    ExternalDocSyncReceiver result = new ExternalDocSyncReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExternalDocSyncReceiver object) {
    object.mDocSyncs = mDocSyncs.get();
    supertype.injectMembers(object);
  }

}
