package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.AlbumScreen;
import com.drarevio.mercury.ui.screen.FullPhotoPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<AlbumView>} implementation which injects the fields of AlbumView.
 */
public final class AlbumView$$InjectAdapter extends Binding<AlbumView> implements MembersInjector<AlbumView> {

  private Binding<BetterViewAnimator> supertype;

  private Binding<AlbumView.AlbumItemAdapter> mAdapter;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<AlbumScreen.Presenter> mPresenter;
  private Binding<ExternalType> mAlbumType;
  private Binding<FullPhotoPresenter> mFullPhotoPresenter;
  private Binding<NavigationDrawerOwner> mNavigationDrawerOwner;

  /**
   * The null provide key and the "members/" key make this a members-only binding. The graph never
   * constructs an AlbumView; it only fills fields on one built by the view system. NOT_SINGLETON
   * keeps no instance.
   */
  public AlbumView$$InjectAdapter() {
    super(null, "members/com.drarevio.mercury.ui.view.AlbumView", NOT_SINGLETON, AlbumView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // The key carries the @MainScope qualifier, so only a NavigationDrawerOwner bound with that
    // qualifier satisfies it. Keys use binary class names, with $ for nested classes.
    mNavigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", AlbumView.class, getClass().getClassLoader());
    mPresenter = (Binding<AlbumScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.AlbumScreen$Presenter", AlbumView.class, getClass().getClassLoader());
    mAdapter = (Binding<AlbumView.AlbumItemAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.AlbumView$AlbumItemAdapter", AlbumView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", AlbumView.class, getClass().getClassLoader());
    mAlbumType = (Binding<ExternalType>) linker.requestBinding("com.drarevio.mercury.data.api.model.user.ExternalType", AlbumView.class, getClass().getClassLoader());
    mFullPhotoPresenter = (Binding<FullPhotoPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FullPhotoPresenter", AlbumView.class, getClass().getClassLoader());
    // The supertype is requested without requiring it to have injectable fields of its own.
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.BetterViewAnimator", AlbumView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract specified by {@code Binding#injectMembers()}.
   */
  @Override public void injectMembers(AlbumView object) {
    // This class's fields are set first, then the superclass's fields through supertype.
    object.mNavigationDrawerOwner = mNavigationDrawerOwner.get();
    object.mPresenter = mPresenter.get();
    object.mAdapter = mAdapter.get();
    object.mToolbarOwner = mToolbarOwner.get();
    object.mAlbumType = mAlbumType.get();
    object.mFullPhotoPresenter = mFullPhotoPresenter.get();
    supertype.injectMembers(object);
  }

  /**
   * Returns the set of all statically-linked bindings (eg. the {@code @Inject}
   * fields) that this binding injects.
   *
   * @param getBindings The set to append our bindings to.
   * @param injectMembersBindings The set to append our bindings to.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field injection. Nothing is constructed, so getBindings stays empty.
    injectMembersBindings.add(mNavigationDrawerOwner);
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(mAlbumType);
    injectMembersBindings.add(mFullPhotoPresenter);
    injectMembersBindings.add(supertype);
  }

}
