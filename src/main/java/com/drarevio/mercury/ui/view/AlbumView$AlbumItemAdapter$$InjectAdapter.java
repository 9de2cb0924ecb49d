package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;
import android.view.WindowManager;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AlbumView.AlbumItemAdapter>} implementation which injects the fields of
 * AlbumItemAdapter and uses the @Inject constructor to instantiate AlbumItemAdapter instances.
 */
public final class AlbumView$AlbumItemAdapter$$InjectAdapter extends Binding<AlbumView.AlbumItemAdapter> implements MembersInjector<AlbumView.AlbumItemAdapter>, Provider<AlbumView.AlbumItemAdapter> {

  private Binding<ClickableRecyclerAdapter> supertype;

  private Binding<LayoutInflater> inflater;
  private Binding<WindowManager> windowManager;
  private Binding<ExternalType> type;

  public AlbumView$AlbumItemAdapter$$InjectAdapter() {
    // There is both a provide key and a members key, so the graph can construct the adapter as
    // well as inject it. NOT_SINGLETON gives each injection site a new adapter.
    super("com.drarevio.mercury.ui.view.AlbumView$AlbumItemAdapter", "members/com.drarevio.mercury.ui.view.AlbumView$AlbumItemAdapter", NOT_SINGLETON, AlbumView.AlbumItemAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", AlbumView.AlbumItemAdapter.class, getClass().getClassLoader());
    windowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", AlbumView.AlbumItemAdapter.class, getClass().getClassLoader());
    // Same ExternalType key as AlbumView.mAlbumType. It selects the folder background color.
    type = (Binding<ExternalType>) linker.requestBinding("com.drarevio.mercury.data.api.model.user.ExternalType", AlbumView.AlbumItemAdapter.class, getClass().getClassLoader());
    supertype = (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter", AlbumView.AlbumItemAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the set of all statically-linked bindings (the constructor
   * arguments and the supertype's members) that this binding uses.
   *
   * @param getBindings The set to append our bindings to.
   * @param injectMembersBindings The set to append our bindings to.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are get dependencies; only the superclass adds field injection.
    getBindings.add(inflater);
    getBindings.add(windowManager);
    getBindings.add(type);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's type as specified
   * by {@code Binding#get()}.
   */
  @Override public AlbumView.AlbumItemAdapter get() {
    // The constructor runs first, then superclass fields are injected into the new instance.
    AlbumView.AlbumItemAdapter result = new AlbumView.AlbumItemAdapter(inflater.get(), windowManager.get(), type.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract specified by {@code Binding#injectMembers()}.
   */
  @Override public void injectMembers(AlbumView.AlbumItemAdapter object) {
    supertype.injectMembers(object);
  }

}
