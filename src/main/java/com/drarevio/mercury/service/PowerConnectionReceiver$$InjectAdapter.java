/*
 * Lets Dagger's runtime linker build and inject PowerConnectionReceiver. attach resolves bindings
 * for the EventBus, DocSyncs and the ScopedReceiver members injector. getDependencies lists all
 * three as members-injection dependencies. injectMembers sets the two fields and then runs the
 * superclass injection, and get creates a new receiver and injects it. attach must run before get
 * or injectMembers.
 */
package com.drarevio.mercury.service;

import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class PowerConnectionReceiver$$InjectAdapter extends Binding<PowerConnectionReceiver> implements MembersInjector<PowerConnectionReceiver>, Provider<PowerConnectionReceiver> {
  private Binding<EventBus> mBus;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<ScopedReceiver> supertype;

  public PowerConnectionReceiver$$InjectAdapter() {
    // The false singleton flag means no instance is cached between get calls.
    super("com.drarevio.mercury.service.PowerConnectionReceiver", "members/com.drarevio.mercury.service.PowerConnectionReceiver", false, PowerConnectionReceiver.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", PowerConnectionReceiver.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", PowerConnectionReceiver.class, getClass().getClassLoader());
    // The members-only key requests just the field injection declared on ScopedReceiver, not a way
    // to construct it.
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", PowerConnectionReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override public PowerConnectionReceiver get() {
    PowerConnectionReceiver result = new PowerConnectionReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PowerConnectionReceiver object) {
    object.mBus = mBus.get();
    object.mDocSyncs = mDocSyncs.get();
    // The superclass fields are filled after this class's two fields.
    supertype.injectMembers(object);
  }

}
