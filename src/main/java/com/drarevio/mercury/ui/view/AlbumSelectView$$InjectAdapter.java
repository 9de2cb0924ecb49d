package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.AlbumSelectScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} for {@link AlbumSelectView}
 */
public final class AlbumSelectView$$InjectAdapter extends Binding<AlbumSelectView> implements MembersInjector<AlbumSelectView> {
  private Binding<AlbumSelectScreen.Presenter> mPresenter;
  private Binding<AlbumSelectView.FolderAdapter> mAdapter;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<BetterViewAnimator> supertype;

  /**
   * Creates a new {@code MembersInjector} for {@link AlbumSelectView}
   */
  public AlbumSelectView$$InjectAdapter() {
    // A null provide key means this binding only injects members into an existing view and never
    // constructs one.
    super(null, "members/com.drarevio.mercury.ui.view.AlbumSelectView", false, AlbumSelectView.class);
  }

  /**
   * {@inheritDoc}
   *
   * @param linker          the {@link Linker}
   *                        used to create the {@code Object}. The linker
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<AlbumSelectScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.AlbumSelectScreen$Presenter", AlbumSelectView.class, getClass().getClassLoader());
    mAdapter = (Binding<AlbumSelectView.FolderAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.AlbumSelectView$FolderAdapter", AlbumSelectView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", AlbumSelectView.class, getClass().getClassLoader());
    // The extra flags let the base class be requested even if it has no injectable members of its
    // own.
    supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.BetterViewAnimator", AlbumSelectView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   *
   * @param getBindings a {@code Set} of input
   *                    parameters for this method.
   * @param injectMembersBindings a {@code Set} of
   *                  input parameters for this method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are needed only for member injection, so nothing is added to getBindings.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mAdapter);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * @param object the object
   *               to inject.
   */
  @Override
  public void injectMembers(AlbumSelectView object) {
    object.mPresenter = mPresenter.get();
    object.mAdapter = mAdapter.get();
    object.mToolbarOwner = mToolbarOwner.get();
    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
