/*
 * Supplies SyncCursorUpdater to the Dagger graph. attach resolves a StringLocalSetting qualified
 * by @NextSyncCursor, getDependencies reports it for validation, and get passes its value to the
 * constructor, so attach must precede get.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SyncCursorUpdater$$InjectAdapter extends Binding<SyncCursorUpdater> implements Provider<SyncCursorUpdater> {
  private Binding<StringLocalSetting> nextSyncCursor;

  public SyncCursorUpdater$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.SyncCursorUpdater", "members/com.drarevio.mercury.service.sync.transforms.SyncCursorUpdater", true, SyncCursorUpdater.class);
  }

  @Override
  public void attach(Linker linker) {
    // The qualifier is part of the key, so only the StringLocalSetting bound under @NextSyncCursor
    // is requested, not any other string setting.
    nextSyncCursor = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncCursor()/com.drarevio.mercury.data.prefs.StringLocalSetting", SyncCursorUpdater.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(nextSyncCursor);
  }

  @Override
  public SyncCursorUpdater get() {
    SyncCursorUpdater result = new SyncCursorUpdater(nextSyncCursor.get());
    return result;
  }

}
