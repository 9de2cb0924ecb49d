/*
 * Supplies SyncVersions to the Dagger graph as a singleton binding whose get calls the no-argument
 * constructor, with no dependencies to attach.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SyncVersions$$InjectAdapter extends Binding<SyncVersions> implements Provider<SyncVersions> {
  public SyncVersions$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.SyncVersions", "members/com.drarevio.mercury.service.sync.transforms.SyncVersions", true, SyncVersions.class);
  }

  @Override
  public SyncVersions get() {
    SyncVersions result = new SyncVersions();
    return result;
  }

}
