/*
 * Injects four dependencies into an existing SimplePhotoGridView by assigning its fields; it never
 * constructs the view. The Linker first calls attach to resolve one binding per field.
 * getDependencies then reports all four as members-injection dependencies, and injectMembers
 * copies each binding's value into the matching field. attach must run before injectMembers, or
 * the binding fields are still null.
 */
package com.drarevio.mercury.ui.misc;

import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SimplePhotoGridView$$InjectAdapter extends Binding<SimplePhotoGridView>
    implements MembersInjector<SimplePhotoGridView> {
  private Binding<SimplePhotoGridView.PhotoGridAdapter> mPhotoGridAdapter;
  private Binding<OnBackPressedOwner> mOnBackPressedOwner;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<FullPhotoPresenter> mFullPhotoPresenter;

  public SimplePhotoGridView$$InjectAdapter() {
    // A null provide key means this adapter only injects members; the members key and the class
    // tie it to SimplePhotoGridView.
    super(null, "members/com.drarevio.mercury.ui.misc.SimplePhotoGridView", false, SimplePhotoGridView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPhotoGridAdapter = (Binding<SimplePhotoGridView.PhotoGridAdapter>) linker.requestBinding("com.drarevio.mercury.ui.misc.SimplePhotoGridView$PhotoGridAdapter", SimplePhotoGridView.class, getClass().getClassLoader());
    // The key carries the MainScope qualifier prefix, so it resolves only to an OnBackPressedOwner
    // bound with that qualifier, matching the annotated field.
    mOnBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnBackPressedOwner", SimplePhotoGridView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", SimplePhotoGridView.class, getClass().getClassLoader());
    mFullPhotoPresenter = (Binding<FullPhotoPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FullPhotoPresenter", SimplePhotoGridView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPhotoGridAdapter);
    injectMembersBindings.add(mOnBackPressedOwner);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(mFullPhotoPresenter);
  }

  @Override
  public void injectMembers(SimplePhotoGridView object) {
    object.mPhotoGridAdapter = mPhotoGridAdapter.get();
    object.mOnBackPressedOwner = mOnBackPressedOwner.get();
    object.mToolbarOwner = mToolbarOwner.get();
    object.mFullPhotoPresenter = mFullPhotoPresenter.get();
  }
}
