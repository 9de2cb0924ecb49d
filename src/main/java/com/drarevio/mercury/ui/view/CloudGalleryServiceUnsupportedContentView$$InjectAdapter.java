/*
 * Fills the presenter, logger, activity owner and toolbar owner fields of
 * CloudGalleryServiceUnsupportedContentView from the object graph. The calls come in a fixed
 * order. attach asks the linker for each binding by the string key of its type. getDependencies
 * adds all four to the members-injection set so they get linked. injectMembers then assigns each
 * binding's value to the view's field. Calling injectMembers before attach would dereference null
 * bindings. This adapter only populates a view created elsewhere and never creates one.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.screen.CloudGalleryServiceUnsupportedScreen;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CloudGalleryServiceUnsupportedContentView$$InjectAdapter extends Binding<CloudGalleryServiceUnsupportedContentView>
    implements MembersInjector<CloudGalleryServiceUnsupportedContentView> {

  private Binding<CloudGalleryServiceUnsupportedScreen.Presenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ToolbarOwner> mToolbarOwner;

  public CloudGalleryServiceUnsupportedContentView$$InjectAdapter() {
    // There is no provide key because no instance is provided here, only members injected. The
    // instance is not scoped as a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.CloudGalleryServiceUnsupportedContentView", false,
        CloudGalleryServiceUnsupportedContentView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<CloudGalleryServiceUnsupportedScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.CloudGalleryServiceUnsupportedScreen$Presenter",
        CloudGalleryServiceUnsupportedContentView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs",
        CloudGalleryServiceUnsupportedContentView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner",
        CloudGalleryServiceUnsupportedContentView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ToolbarOwner",
        CloudGalleryServiceUnsupportedContentView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as members-injection dependencies, since they are needed only when fields are
    // filled.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mToolbarOwner);
  }

  @SuppressWarnings("unchecked")
  @Override public void injectMembers(CloudGalleryServiceUnsupportedContentView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mToolbarOwner = mToolbarOwner.get();
  }
}
