/*
 * Supplies PrepareLocalDocumentDeletion to the dependency graph. It depends on no other bindings,
 * so there is no attach or dependency step. get builds a new instance with the no-argument
 * constructor on every call, and the false flag keeps it from being cached as a singleton.
 */
package com.drarevio.mercury.service.sync;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<PrepareLocalDocumentDeletion>} implementation which satisfies dependencies of the
 * {@link PrepareLocalDocumentDeletion} type in Dagger graphs.
 *
 * @see com.drarevio.mercury.service.sync.PrepareLocalDocumentDeletion
 */
public final class PrepareLocalDocumentDeletion$$InjectAdapter
    extends Binding<PrepareLocalDocumentDeletion>
    implements Provider<PrepareLocalDocumentDeletion> {

  public PrepareLocalDocumentDeletion$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.PrepareLocalDocumentDeletion",
        "members/com.drarevio.mercury.service.sync.PrepareLocalDocumentDeletion", false,
        PrepareLocalDocumentDeletion.class);
  }

  @Override
  public PrepareLocalDocumentDeletion get() {
    PrepareLocalDocumentDeletion result = new PrepareLocalDocumentDeletion();
    return result;
  }

}
