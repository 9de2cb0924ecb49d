/*
 * Binds ScreenStateReceiver in Dagger, filling its three injected fields and then its superclass
 * members. attach requests bindings for EventBus, the SyncScheduled-qualified BooleanLocalSetting
 * and DocSyncs, plus members injection for ScopedReceiver. getDependencies reports all four as
 * members-injection dependencies. get builds a receiver with the no-argument constructor and hands
 * it to injectMembers.
 */
package com.drarevio.mercury.service;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class ScreenStateReceiver$$InjectAdapter extends Binding<ScreenStateReceiver> implements MembersInjector<ScreenStateReceiver>, Provider<ScreenStateReceiver> {
  private Binding<EventBus> mBus;
  private Binding<BooleanLocalSetting> mSyncScheduled;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<ScopedReceiver> supertype;

  public ScreenStateReceiver$$InjectAdapter() {
    // The false marks this binding as not a singleton, so each get returns a new receiver.
    super("com.drarevio.mercury.service.ScreenStateReceiver", "members/com.drarevio.mercury.service.ScreenStateReceiver", false, ScreenStateReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ScreenStateReceiver.class, getClass().getClassLoader());
    // The key puts the SyncScheduled qualifier before the type name, so only the
    // BooleanLocalSetting provided under that qualifier matches, not an unqualified one.
    mSyncScheduled = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.SyncScheduled()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", ScreenStateReceiver.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", ScreenStateReceiver.class, getClass().getClassLoader());
    // Requesting the members/ key asks for members injection of the superclass rather than for a
    // ScopedReceiver instance.
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", ScreenStateReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mSyncScheduled);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ScreenStateReceiver get() {
    ScreenStateReceiver result = new ScreenStateReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ScreenStateReceiver object) {
    object.mBus = mBus.get();
    object.mSyncScheduled = mSyncScheduled.get();
    object.mDocSyncs = mDocSyncs.get();
    // The superclass members are injected after this class's own three fields.
    supertype.injectMembers(object);
  }

}
