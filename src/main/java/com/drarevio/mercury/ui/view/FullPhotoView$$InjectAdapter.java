/*
 * Injects FullPhotoView's fields through Dagger's members-injection binding. The linker calls
 * attach first to resolve one binding per injected field. getDependencies then reports those
 * bindings so the graph can check and link them. Finally injectMembers copies one instance from
 * each binding into the matching field of the view.
 */
package com.drarevio.mercury.ui.view;

import android.content.ContentResolver;

import com.drarevio.mercury.ui.screen.FullPhotoPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FullPhotoView$$InjectAdapter extends Binding<FullPhotoView>
    implements MembersInjector<FullPhotoView> {
  private Binding<ContentResolver> mContentResolver;
  private Binding<FullPhotoPresenter> mPresenter;
  private Binding<FullPhotoPagerAdapter> mOriginalPagerAdapter;
  private Binding<FullPhotoPagerAdapter> mExplorePagerAdapter;

  public FullPhotoView$$InjectAdapter() {
    // The null provide key means this binding can only fill fields of an existing FullPhotoView
    // and can never construct one. The false flag leaves it unscoped, so no single shared instance
    // is kept.
    super(null, "members/com.drarevio.mercury.ui.view.FullPhotoView", false, com.drarevio.mercury.ui.view.FullPhotoView.class);
  }
  /**
   * Must run before getDependencies or injectMembers, because every field here stays null until
   * this call. Each binding is looked up by the fully qualified type name and records
   * FullPhotoView as the class that requires it.
   */
  @Override public void attach(Linker linker) {
    mContentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", com.drarevio.mercury.ui.view.FullPhotoView.class, getClass().getClassLoader());
    mPresenter = (Binding<FullPhotoPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FullPhotoPresenter", com.drarevio.mercury.ui.view.FullPhotoView.class, getClass().getClassLoader());
    // Both pager adapter fields request the same key. Whether they end up holding distinct objects
    // depends on how that binding is provided.
    mOriginalPagerAdapter = (Binding<FullPhotoPagerAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.FullPhotoPagerAdapter", com.drarevio.mercury.ui.view.FullPhotoView.class, getClass().getClassLoader());
    mExplorePagerAdapter = (Binding<FullPhotoPagerAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.FullPhotoPagerAdapter", com.drarevio.mercury.ui.view.FullPhotoView.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are listed as members-injection dependencies. None goes into the get set,
    // since this binding never provides a FullPhotoView itself.
    injectMembersBindings.add(mContentResolver);
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mOriginalPagerAdapter);
    injectMembersBindings.add(mExplorePagerAdapter);
  }
  @Override public void injectMembers(FullPhotoView object) {
    object.mContentResolver = mContentResolver.get();
    object.mPresenter = mPresenter.get();
    object.mOriginalPagerAdapter = mOriginalPagerAdapter.get();
    object.mExplorePagerAdapter = mExplorePagerAdapter.get();
  }
}
