/*
 * Supplies Dagger members injection for FullPhotoContentView. attach resolves the
 * FullPhotoPresenter binding by its key through the linker, getDependencies reports it as a
 * members dependency, and injectMembers writes the presenter into the view's field. attach must
 * run before injectMembers, because mPresenter is null until then.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.screen.FullPhotoPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FullPhotoContentView$$InjectAdapter extends Binding<FullPhotoContentView>
    implements MembersInjector<FullPhotoContentView> {

  private Binding<FullPhotoPresenter> mPresenter;

  public FullPhotoContentView$$InjectAdapter() {
    // A null provide key together with the members/ key makes this binding inject fields only;
    // false marks it as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.FullPhotoContentView", false,
        FullPhotoContentView.class);
  }

  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<FullPhotoPresenter>) linker.requestBinding(
        "com.drarevio.mercury.ui.screen.FullPhotoPresenter",
        FullPhotoContentView.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPresenter);
  }

  @Override
  public void injectMembers(FullPhotoContentView object) {
    object.mPresenter = mPresenter.get();
  }
}
