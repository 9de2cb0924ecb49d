/*
 * Lets Dagger 1 build and inject the singleton CloudGalleryInstalledScreen.Presenter. attach must
 * run first: it looks up bindings for the four constructor arguments and for BasePresenter's
 * members, and without it get would dereference null fields. getDependencies reports the four
 * arguments as needed to provide an instance, and the BasePresenter binding as needed only for
 * member injection. get builds the presenter through its constructor, then runs injectMembers,
 * which hands the object to the BasePresenter binding so that fields declared there are filled.
 */
package com.drarevio.mercury.ui.screen;

import android.content.pm.PackageManager;

import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.core.Main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CloudGalleryInstalledScreen$Presenter$$InjectAdapter extends Binding<CloudGalleryInstalledScreen.Presenter> implements MembersInjector<CloudGalleryInstalledScreen.Presenter>, Provider<CloudGalleryInstalledScreen.Presenter> {
  private Binding<ActivityOwner> activityOwner;
  private Binding<ActionBarOwner> actionBarOwner;
  private Binding<Main.Presenter> mainPresenter;
  private Binding<PackageManager> packageManager;
  private Binding<BasePresenter> supertype;

  public CloudGalleryInstalledScreen$Presenter$$InjectAdapter() {
    // The first key provides new presenters and the members/ key injects into existing ones. The
    // true flag marks the binding as singleton, which matches @Singleton on the class.
    super("com.drarevio.mercury.ui.screen.CloudGalleryInstalledScreen$Presenter", "members/com.drarevio.mercury.ui.screen.CloudGalleryInstalledScreen$Presenter", true, CloudGalleryInstalledScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", CloudGalleryInstalledScreen.Presenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActionBarOwner", CloudGalleryInstalledScreen.Presenter.class, getClass().getClassLoader());
    mainPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Main$Presenter", CloudGalleryInstalledScreen.Presenter.class, getClass().getClassLoader());
    packageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", CloudGalleryInstalledScreen.Presenter.class, getClass().getClassLoader());
    // The two extra flags relax the superclass lookup: BasePresenter need not declare injections
    // of its own, and its binding may come from a library module.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BasePresenter", CloudGalleryInstalledScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activityOwner);
    getBindings.add(actionBarOwner);
    getBindings.add(mainPresenter);
    getBindings.add(packageManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CloudGalleryInstalledScreen.Presenter get() {
    // The arguments follow the constructor's order: activity owner, action bar owner, main
    // presenter, package manager.
    CloudGalleryInstalledScreen.Presenter result = new CloudGalleryInstalledScreen.Presenter(activityOwner.get(), actionBarOwner.get(), mainPresenter.get(), packageManager.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CloudGalleryInstalledScreen.Presenter object) {
    supertype.injectMembers(object);
  }

}
