package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;

import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} for {@link AlbumSelectView.FolderAdapter}
 */
public final class AlbumSelectView$FolderAdapter$$InjectAdapter extends Binding<AlbumSelectView.FolderAdapter> implements MembersInjector<AlbumSelectView.FolderAdapter>, Provider<AlbumSelectView.FolderAdapter> {
  private Binding<LayoutInflater> inflater;
  private Binding<ClickableRecyclerAdapter> supertype;

  /**
   * Creates a new {@code MembersInjector} for {@link AlbumSelectView.FolderAdapter}
   */
  public AlbumSelectView$FolderAdapter$$InjectAdapter() {
    // With both keys set, this binding can construct the adapter as well as inject it. It is not a
    // singleton, so each request builds a new adapter.
    super("com.drarevio.mercury.ui.view.AlbumSelectView$FolderAdapter", "members/com.drarevio.mercury.ui.view.AlbumSelectView$FolderAdapter", false, AlbumSelectView.FolderAdapter.class);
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
    inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", AlbumSelectView.FolderAdapter.class, getClass().getClassLoader());
    supertype = (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter", AlbumSelectView.FolderAdapter.class, getClass().getClassLoader(), false, true);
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
    // The inflater is a constructor argument, so it goes in getBindings. The supertype only
    // contributes member injection.
    getBindings.add(inflater);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   *
   * @return the fully-constructed {@code AlbumSelectView.FolderAdapter}
   */
  @Override
  public AlbumSelectView.FolderAdapter get() {
    // The adapter is constructed with the inflater, then member injection runs so superclass
    // fields are set before it is returned.
    AlbumSelectView.FolderAdapter result = new AlbumSelectView.FolderAdapter(inflater.get());
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * @param object the object
   *               to inject.
   */
  @Override
  public void injectMembers(AlbumSelectView.FolderAdapter object) {
    // FolderAdapter has no injected fields of its own, so only superclass members are set.
    supertype.injectMembers(object);
  }

}
