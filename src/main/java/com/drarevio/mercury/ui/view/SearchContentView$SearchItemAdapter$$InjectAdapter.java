/*
 * Lets Dagger both construct and fill a SearchContentView.SearchItemAdapter. attach requests a
 * LayoutInflater binding and a members-only binding for ClickableRecyclerAdapter. get builds the
 * adapter through its inflater-taking constructor and then runs injectMembers. injectMembers only
 * delegates to the superclass binding, because the adapter has no injected fields of its own.
 */
package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;

import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchContentView$SearchItemAdapter$$InjectAdapter extends Binding<SearchContentView.SearchItemAdapter>
    implements MembersInjector<SearchContentView.SearchItemAdapter>, Provider<SearchContentView.SearchItemAdapter> {
  private Binding<LayoutInflater> inflater;
  private Binding<ClickableRecyclerAdapter> supertype;

  public SearchContentView$SearchItemAdapter$$InjectAdapter() {
    // Unlike the view's binding, this one has a provide key as well as a members key, so it can
    // create instances and not only fill them.
    super("com.drarevio.mercury.ui.view.SearchContentView$SearchItemAdapter", "members/com.drarevio.mercury.ui.view.SearchContentView$SearchItemAdapter", false,
        SearchContentView.SearchItemAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    inflater =
        (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", SearchContentView.SearchItemAdapter.class, getClass().getClassLoader());
    supertype =
        (Binding<ClickableRecyclerAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter", SearchContentView.SearchItemAdapter.class,
            getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The inflater is listed under getBindings because get reads it as a constructor argument; the
    // superclass binding serves member injection only.
    getBindings.add(inflater);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchContentView.SearchItemAdapter get() {
    // Construction comes first and member injection second, so superclass fields are set on the
    // new adapter before it is returned.
    SearchContentView.SearchItemAdapter result = new SearchContentView.SearchItemAdapter(inflater.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchContentView.SearchItemAdapter object) {
    supertype.injectMembers(object);
  }

}
