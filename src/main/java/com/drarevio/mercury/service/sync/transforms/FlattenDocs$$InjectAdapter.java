/*
 * Lets Dagger build FlattenDocs. get calls the no-argument constructor, then injectMembers hands
 * the instance to the SafeFlattenFunc members binding, so fields the superclass injects are
 * filled. That binding is listed under member-injection dependencies because it is only ever asked
 * to inject, never for an instance.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.rx.SafeFlattenFunc;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FlattenDocs$$InjectAdapter extends Binding<FlattenDocs> implements MembersInjector<FlattenDocs>, Provider<FlattenDocs> {
  private Binding<SafeFlattenFunc> supertype;

  public FlattenDocs$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.FlattenDocs", "members/com.drarevio.mercury.service.sync.transforms.FlattenDocs", true, FlattenDocs.class);
  }

  @Override
  public void attach(Linker linker) {
    supertype = (Binding<SafeFlattenFunc>) linker.requestBinding("members/com.drarevio.mercury.data.rx.SafeFlattenFunc", FlattenDocs.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  @Override
  public FlattenDocs get() {
    FlattenDocs result = new FlattenDocs();
    // Member injection must follow construction, or any injected superclass fields would stay
    // unset.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FlattenDocs object) {
    supertype.injectMembers(object);
  }

}
