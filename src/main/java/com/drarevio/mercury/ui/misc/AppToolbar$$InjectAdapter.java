/*
 * Dagger members-injection binding for AppToolbar. attach asks the linker for the ToolbarOwner
 * binding by its class-name key. getDependencies reports that binding as a members dependency.
 * injectMembers copies its current value into the toolbar's mToolbarOwner field. attach must run
 * before injectMembers, because the binding field stays null until then.
 */
package com.drarevio.mercury.ui.misc;

import com.drarevio.mercury.ui.android.ToolbarOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing members injected on an instance of AppToolbar.
 */
public final class AppToolbar$$InjectAdapter extends Binding<AppToolbar>
    implements MembersInjector<AppToolbar> {
  private Binding<ToolbarOwner> mToolbarOwner;

  public AppToolbar$$InjectAdapter() {
    // A null provide key with only a members key means this binding injects fields of existing
    // instances and never constructs one; false marks it as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.misc.AppToolbar", false, AppToolbar.class);
  }

  @Override public void attach(Linker linker) {
    mToolbarOwner = (Binding<ToolbarOwner>)
        linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner", AppToolbar.class,
            getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mToolbarOwner);
  }

  @Override public void injectMembers(AppToolbar object) {
    // Writes the package-visible field directly, so AppToolbar.mToolbarOwner must stay
    // non-private.
    object.mToolbarOwner = mToolbarOwner.get();
  }
}
