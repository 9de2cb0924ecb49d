package com.drarevio.mercury.ui;

import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.Main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding<T>} implementation which injects the members of
 * target instances of {@code T}.<p>
 * To use this class, create an instance with {@code (T) objectGraph.getInstance(InjectAdapter.class)},
 * then call {@link #injectMembers(T)} whenever instances of {@code T} need members instantiated.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements MembersInjector<MainActivity>, Provider<MainActivity> {
  /**
   * One binding per injected field. There is no supertype binding, so injectMembers fills only
   * MainActivity's own fields.
   */
  private Binding<EventBus> mBus;
  private Binding<AppContainer> mAppContainer;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<ActivityLifecycleOwner> mActivityLifecycleOwner;
  private Binding<OnActivityResultOwner> mOnActivityResultOwner;
  private Binding<NavigationDrawerOwner> mNavigationDrawerOwner;
  private Binding<OnBackPressedOwner> mOnBackPressedOwner;
  private Binding<Main.Presenter> mPresenter;

  public MainActivity$$InjectAdapter() {
    // The provider key is the class name and the members key adds "members/". NOT_SINGLETON means
    // every get() creates a new instance.
    super("com.drarevio.mercury.ui.MainActivity", "members/com.drarevio.mercury.ui.MainActivity", NOT_SINGLETON, MainActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MainActivity.class, getClass().getClassLoader());
    mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.drarevio.mercury.ui.AppContainer", MainActivity.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", MainActivity.class, getClass().getClassLoader());
    // These four keys carry the @MainScope qualifier, e.g.
    // "@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner".
    // Only a binding marked @MainScope satisfies them.
    mActivityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", MainActivity.class, getClass().getClassLoader());
    mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", MainActivity.class, getClass().getClassLoader());
    mNavigationDrawerOwner = (Binding<NavigationDrawerOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", MainActivity.class, getClass().getClassLoader());
    mOnBackPressedOwner = (Binding<OnBackPressedOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnBackPressedOwner", MainActivity.class, getClass().getClassLoader());
    // A nested class is named with '$': Main$Presenter.
    mPresenter = (Binding<Main.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Main$Presenter", MainActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings because get() calls the no-argument constructor.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mAppContainer);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mActivityLifecycleOwner);
    injectMembersBindings.add(mOnActivityResultOwner);
    injectMembersBindings.add(mNavigationDrawerOwner);
    injectMembersBindings.add(mOnBackPressedOwner);
    injectMembersBindings.add(mPresenter);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public MainActivity get() {
    // A new activity on every call.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(MainActivity object) {
    // Values are read from each binding at call time, in field order.
    object.mBus = mBus.get();
    object.mAppContainer = mAppContainer.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mActivityLifecycleOwner = mActivityLifecycleOwner.get();
    object.mOnActivityResultOwner = mOnActivityResultOwner.get();
    object.mNavigationDrawerOwner = mNavigationDrawerOwner.get();
    object.mOnBackPressedOwner = mOnBackPressedOwner.get();
    object.mPresenter = mPresenter.get();
  }

}
