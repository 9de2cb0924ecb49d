/*
 * Fills the Dagger-injected fields of a SearchContentView. attach asks the Linker for a binding
 * for each of the four injected field types, plus a members-only binding for the
 * BetterViewAnimator superclass. getDependencies reports all five bindings as members-injection
 * dependencies. injectMembers then copies each binding's get() into the matching field and hands
 * the object to the superclass binding. attach must run before injectMembers, because every
 * binding field starts out null.
 */
package com.drarevio.mercury.ui.view;

import android.view.inputmethod.InputMethodManager;

import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.screen.SearchContentScreen;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchContentView$$InjectAdapter extends Binding<SearchContentView>
    implements MembersInjector<SearchContentView> {
  private Binding<SearchContentScreen.Presenter> mPresenter;
  private Binding<InputMethodManager> mInputMethodManager;
  private Binding<SearchContentView.SearchItemAdapter> mSearchItemAdapter;
  private Binding<ToolbarOwner> mToolbarOwner;
  private Binding<BetterViewAnimator> supertype;

  public SearchContentView$$InjectAdapter() {
    // The provide key is null, so this binding can only inject members and never constructs a
    // SearchContentView; the instance is created elsewhere and passed to injectMembers.
    super(null, "members/com.drarevio.mercury.ui.view.SearchContentView", false,
        SearchContentView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter =
        (Binding<SearchContentScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.SearchContentScreen$Presenter",
            SearchContentView.class, getClass().getClassLoader());
    mInputMethodManager =
        (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager",
            SearchContentView.class, getClass().getClassLoader());
    mSearchItemAdapter =
        (Binding<SearchContentView.SearchItemAdapter>) linker.requestBinding("com.drarevio.mercury.ui.view.SearchContentView$SearchItemAdapter",
            SearchContentView.class, getClass().getClassLoader());
    mToolbarOwner =
        (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner",
            SearchContentView.class, getClass().getClassLoader());
    // The members/ key asks only for BetterViewAnimator's field injection, not for a new instance;
    // the false flag lets the superclass have no injected members of its own.
    supertype =
        (Binding<BetterViewAnimator>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.BetterViewAnimator",
            SearchContentView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings count as members-injection dependencies; none are needed to construct an
    // instance.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(mSearchItemAdapter);
    injectMembersBindings.add(mToolbarOwner);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SearchContentView object) {
    // Each field is filled from its own binding in the order attach requested them; the superclass
    // fields are injected last.
    object.mPresenter = mPresenter.get();
    object.mInputMethodManager = mInputMethodManager.get();
    object.mSearchItemAdapter = mSearchItemAdapter.get();
    object.mToolbarOwner = mToolbarOwner.get();
    supertype.injectMembers(object);
  }
}
