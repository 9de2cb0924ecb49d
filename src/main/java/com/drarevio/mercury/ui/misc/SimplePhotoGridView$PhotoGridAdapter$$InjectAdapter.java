/*
 * Builds PhotoGridAdapter instances. attach resolves a LayoutInflater, a WindowManager and the
 * members binding of ClickableRecyclerAdapter. get passes the first two to the injectable
 * constructor, then lets the superclass binding fill the fields it declares. getDependencies lists
 * the constructor arguments as get dependencies and the superclass as a members dependency.
 */
package com.drarevio.mercury.ui.misc;

import android.view.LayoutInflater;
import android.view.WindowManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SimplePhotoGridView$PhotoGridAdapter$$InjectAdapter
    extends Binding<SimplePhotoGridView.PhotoGridAdapter> implements Provider<SimplePhotoGridView.PhotoGridAdapter>, MembersInjector<SimplePhotoGridView.PhotoGridAdapter> {
  private Binding<LayoutInflater> inflater;
  private Binding<WindowManager> windowManager;
  private Binding<ClickableRecyclerAdapter> supertype;

  public SimplePhotoGridView$PhotoGridAdapter$$InjectAdapter() {
    // This adapter has both a provide key and a members key, so it can create the object as well
    // as inject into it; the false flag marks it as not a singleton.
    super("com.drarevio.mercury.ui.misc.SimplePhotoGridView$PhotoGridAdapter", "members/com.drarevio.mercury.ui.misc.SimplePhotoGridView$PhotoGridAdapter", false, SimplePhotoGridView.PhotoGridAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", SimplePhotoGridView.PhotoGridAdapter.class, getClass().getClassLoader());
    windowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", SimplePhotoGridView.PhotoGridAdapter.class, getClass().getClassLoader());
    // The members/ key asks only for the fields that ClickableRecyclerAdapter itself declares,
    // which is how injection reaches the superclass part of the adapter.
    supertype = (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter", SimplePhotoGridView.PhotoGridAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(inflater);
    getBindings.add(windowManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SimplePhotoGridView.PhotoGridAdapter get() {
    SimplePhotoGridView.PhotoGridAdapter result = new SimplePhotoGridView.PhotoGridAdapter(inflater.get(), windowManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SimplePhotoGridView.PhotoGridAdapter object) {
    supertype.injectMembers(object);
  }
}
