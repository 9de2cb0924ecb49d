/*
 * Lets Dagger's runtime linker create and fill DownloadRequestReceiver instances. attach looks up
 * the DownloadManager binding and the ScopedReceiver members binding. getDependencies reports both
 * as members-injection dependencies. injectMembers assigns the field and then hands the object to
 * the superclass injector, and get combines construction with injectMembers. attach must run
 * first, because every later method reads the bindings it stores.
 */
package com.drarevio.mercury.service;

import android.app.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DownloadRequestReceiver$$InjectAdapter extends Binding<DownloadRequestReceiver> implements MembersInjector<DownloadRequestReceiver>, Provider<DownloadRequestReceiver> {
  private Binding<DownloadManager> mDownloadManager;
  private Binding<ScopedReceiver> supertype;

  public DownloadRequestReceiver$$InjectAdapter() {
    // The false singleton flag means each get call builds a new receiver.
    super("com.drarevio.mercury.service.DownloadRequestReceiver", "members/com.drarevio.mercury.service.DownloadRequestReceiver", false, DownloadRequestReceiver.class);
  }

  @Override public void attach(Linker linker) {
    mDownloadManager = (Binding<DownloadManager>) linker.requestBinding("android.app.DownloadManager", DownloadRequestReceiver.class, getClass().getClassLoader());
    supertype = (Binding<ScopedReceiver>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedReceiver", DownloadRequestReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mDownloadManager);
    injectMembersBindings.add(supertype);
  }

  @Override public DownloadRequestReceiver get() {
    DownloadRequestReceiver result = new DownloadRequestReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DownloadRequestReceiver object) {
    object.mDownloadManager = mDownloadManager.get();
    // The superclass fields are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
