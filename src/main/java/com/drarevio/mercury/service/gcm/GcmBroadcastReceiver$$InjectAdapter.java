/*
 * Resolves the receiver's dependencies once, then builds and fills receivers on request. The
 * linker must call attach before get or injectMembers, since until then the three binding fields
 * are null. getDependencies reports those bindings so the linker can check the graph.
 * injectMembers copies the parser and observer into the receiver and then runs the superclass's
 * injection.
 */
package com.drarevio.mercury.service.gcm;

import com.drarevio.mercury.service.ScopedWakefulReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates GcmBroadcastReceiver, sets its two injected fields, then injects
 * ScopedWakefulReceiver's members.
 */
public final class GcmBroadcastReceiver$$InjectAdapter extends Binding<GcmBroadcastReceiver> implements MembersInjector<GcmBroadcastReceiver>, Provider<GcmBroadcastReceiver> {
  private Binding<GcmMessageParser> mParser;
  private Binding<GcmMessageObserver> mObserver;
  private Binding<ScopedWakefulReceiver> supertype;

  public GcmBroadcastReceiver$$InjectAdapter() {
    // The false means not a singleton, so each get() call creates a fresh receiver.
    super("com.drarevio.mercury.service.gcm.GcmBroadcastReceiver", "members/com.drarevio.mercury.service.gcm.GcmBroadcastReceiver", false, GcmBroadcastReceiver.class);
  }

  @Override public void attach(Linker linker) {
    mParser = (Binding<GcmMessageParser>) linker.requestBinding("com.drarevio.mercury.service.gcm.GcmMessageParser", GcmBroadcastReceiver.class, getClass().getClassLoader());
    mObserver = (Binding<GcmMessageObserver>) linker.requestBinding("com.drarevio.mercury.service.gcm.GcmMessageObserver", GcmBroadcastReceiver.class, getClass().getClassLoader());
    // The extra flags mean the superclass need not declare injections of its own for linking to
    // succeed.
    supertype = (Binding<ScopedWakefulReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedWakefulReceiver", GcmBroadcastReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set and none in the first set, because the receiver's
    // constructor takes no arguments.
    injectMembersBindings.add(mParser);
    injectMembersBindings.add(mObserver);
    injectMembersBindings.add(supertype);
  }

  @Override public GcmBroadcastReceiver get() {
    GcmBroadcastReceiver result = new GcmBroadcastReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GcmBroadcastReceiver object) {
    object.mParser = mParser.get();
    object.mObserver = mObserver.get();
    // This runs after the receiver's own fields are set, so the superclass's members are filled
    // last.
    supertype.injectMembers(object);
  }

}
