/*
 * Lets Dagger's runtime linker build and inject NotificationDeletedReceiver. attach resolves the
 * EventBus binding and the ScopedReceiver members binding, and getDependencies reports both for
 * members injection. injectMembers sets mBus and then delegates to the superclass injector. get
 * creates a new receiver, since the singleton flag is false, and injects it. attach has to run
 * before get or injectMembers.
 */
package com.drarevio.mercury.service;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class NotificationDeletedReceiver$$InjectAdapter extends Binding<NotificationDeletedReceiver> implements MembersInjector<NotificationDeletedReceiver>, Provider<NotificationDeletedReceiver> {
  private Binding<EventBus> mBus;
  private Binding<ScopedReceiver> supertype;

  public NotificationDeletedReceiver$$InjectAdapter() {
    super("com.drarevio.mercury.service.NotificationDeletedReceiver", "members/com.drarevio.mercury.service.NotificationDeletedReceiver", false, NotificationDeletedReceiver.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NotificationDeletedReceiver.class, getClass().getClassLoader());
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", NotificationDeletedReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override public NotificationDeletedReceiver get() {
    NotificationDeletedReceiver result = new NotificationDeletedReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(NotificationDeletedReceiver object) {
    object.mBus = mBus.get();
    // The superclass fields are injected after mBus.
    supertype.injectMembers(object);
  }

}
