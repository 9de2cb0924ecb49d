/*
 * Supplies RxContentResolver instances to the Dagger object graph by constructor injection. attach
 * looks up the ContentResolver binding, getDependencies reports it so the graph can link it, and
 * get passes its value to a new RxContentResolver. The true passed to the superclass marks this
 * binding as a singleton.
 */
package com.drarevio.mercury.service;

import android.content.ContentResolver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RxContentResolver$$InjectAdapter extends Binding<RxContentResolver> implements Provider<RxContentResolver> {
  private Binding<ContentResolver> contentResolver;

  public RxContentResolver$$InjectAdapter() {
    super("com.drarevio.mercury.service.RxContentResolver", "members/com.drarevio.mercury.service.RxContentResolver", true, RxContentResolver.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run before get, or get dereferences a null binding.
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", RxContentResolver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(contentResolver);
  }

  @Override
  public RxContentResolver get() {
    RxContentResolver result = new RxContentResolver(contentResolver.get());
    return result;
  }

}
