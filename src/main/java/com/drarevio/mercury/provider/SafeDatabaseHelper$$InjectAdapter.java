/*
 * Lets Dagger's runtime graph build SafeDatabaseHelper: attach looks up the Application binding,
 * getDependencies reports it to the graph, and get passes its instance to the constructor.
 */
package com.drarevio.mercury.provider;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding adapter for SafeDatabaseHelper.
 */
public final class SafeDatabaseHelper$$InjectAdapter extends Binding<SafeDatabaseHelper>
    implements Provider<SafeDatabaseHelper> {
  private Binding<Application> app;

  public SafeDatabaseHelper$$InjectAdapter() {
    // The third argument marks this binding as a singleton, matching the @Singleton annotation on
    // SafeDatabaseHelper.
    super("com.drarevio.mercury.provider.SafeDatabaseHelper", "members/com.drarevio.mercury.provider.SafeDatabaseHelper", true, SafeDatabaseHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    app = (Binding<android.app.Application>) linker.requestBinding("android.app.Application", SafeDatabaseHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(app);
  }

  @Override
  public SafeDatabaseHelper get() {
    // attach must have run before this, or app is still null here.
    SafeDatabaseHelper result = new SafeDatabaseHelper(app.get());
    return result;
  }
}
