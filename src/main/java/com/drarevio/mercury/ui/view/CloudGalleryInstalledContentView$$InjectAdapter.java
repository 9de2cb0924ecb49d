/*
 * Fills the four @Inject fields of CloudGalleryInstalledContentView from the object graph under
 * the members key given to the constructor. The linker calls attach first, which looks up one
 * binding for each field by its fully qualified type key. getDependencies then reports those
 * bindings so the graph can link them. injectMembers copies each binding's current value into the
 * matching package-private field of a view instance. attach has to run before injectMembers,
 * because until then every binding field is null.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.screen.CloudGalleryInstalledScreen;
import com.drarevio.mercury.util.BDILogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CloudGalleryInstalledContentView$$InjectAdapter extends Binding<CloudGalleryInstalledContentView>
    implements MembersInjector<CloudGalleryInstalledContentView> {

  /**
   * One binding per injected view field. attach resolves each one and injectMembers reads it, in
   * the same order as the view declares the fields.
   */
  private Binding<CloudGalleryInstalledScreen.Presenter> mPresenter;
  private Binding<BDILogs> mLogger;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ToolbarOwner> mToolbarOwner;

  public CloudGalleryInstalledContentView$$InjectAdapter() {
    // The provide key is null because this adapter only fills the fields of a view that already
    // exists and never constructs one. The false marks the binding as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.CloudGalleryInstalledContentView", false,
        CloudGalleryInstalledContentView.class);
  }

  @Override public void attach(Linker linker) {
    mPresenter = (Binding<CloudGalleryInstalledScreen.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.CloudGalleryInstalledScreen$Presenter",
        CloudGalleryInstalledContentView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs",
        CloudGalleryInstalledContentView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner",
        CloudGalleryInstalledContentView.class, getClass().getClassLoader());
    mToolbarOwner = (Binding<ToolbarOwner>) linker.requestBinding(
        "com.drarevio.mercury.ui.android.ToolbarOwner",
        CloudGalleryInstalledContentView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set because they are needed only to fill fields, not
    // to build an instance.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mToolbarOwner);
  }

  @SuppressWarnings("unchecked")
  @Override public void injectMembers(CloudGalleryInstalledContentView object) {
    object.mPresenter = mPresenter.get();
    object.mLogger = mLogger.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mToolbarOwner = mToolbarOwner.get();
  }
}
