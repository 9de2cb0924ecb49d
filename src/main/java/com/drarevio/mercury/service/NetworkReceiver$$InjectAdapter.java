/*
 * Lets Dagger's runtime linker create and fill NetworkReceiver instances. attach resolves bindings
 * for the EventBus, the ConnectivityManager, DocSyncs and the ScopedReceiver members injector.
 * getDependencies reports all four as members-injection dependencies. injectMembers copies the
 * three values into the receiver's package-private fields and then runs the superclass injection.
 * get builds a new receiver and passes it through injectMembers, so attach must already have
 * filled the bindings.
 */
package com.drarevio.mercury.service;

import android.net.ConnectivityManager;

import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class NetworkReceiver$$InjectAdapter extends Binding<NetworkReceiver> implements MembersInjector<NetworkReceiver>, Provider<NetworkReceiver> {
  private Binding<EventBus> mBus;
  private Binding<ConnectivityManager> mConnectivityManager;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<ScopedReceiver> supertype;

  public NetworkReceiver$$InjectAdapter() {
    // The false singleton flag means every get call returns a new receiver.
    super("com.drarevio.mercury.service.NetworkReceiver", "members/com.drarevio.mercury.service.NetworkReceiver", false, NetworkReceiver.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NetworkReceiver.class, getClass().getClassLoader());
    mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", NetworkReceiver.class, getClass().getClassLoader());
    // Each key string is the fully qualified type name, and it must match a binding that the
    // MercuryModule graph provides.
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", NetworkReceiver.class, getClass().getClassLoader());
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", NetworkReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mConnectivityManager);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override public NetworkReceiver get() {
    NetworkReceiver result = new NetworkReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(NetworkReceiver object) {
    object.mBus = mBus.get();
    object.mConnectivityManager = mConnectivityManager.get();
    object.mDocSyncs = mDocSyncs.get();
    // The superclass fields are filled last, after this class's three fields.
    supertype.injectMembers(object);
  }

}
