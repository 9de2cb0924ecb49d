/*
 * Registers each @Provides method of UiModule with Dagger's object graph under a string key, so a
 * request for a type, with or without a qualifier, is routed to the matching module method.
 * getBindings contributes one adapter per provider. The linker then calls attach on each adapter
 * to resolve the keys it depends on, getDependencies to report them for graph checks, and get to
 * produce a value by calling into the module. Every adapter holds the same UiModule instance
 * passed to getBindings. Four adapters need the global SharedPreferences, one of those also needs
 * Gson, and the rest take no inputs.
 */
package com.drarevio.mercury.ui;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityModule;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import flow.Parcer;

import java.util.Set;

import javax.inject.Provider;

public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * The "members/" prefix marks a members-injection key, meaning fields of an existing AppToolbar
   * instance are injected rather than a new instance being constructed.
   */
  private static final String[] INJECTS = {
    "members/com.drarevio.mercury.ui.misc.AppToolbar",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /**
   * Including ActivityModule means its bindings join the graph whenever this module is installed.
   */
  private static final Class<?>[] INCLUDES = {
    ActivityModule.class,
  };

  /**
   * complete=false lets the graph accept this module even though it requests keys it does not bind
   * itself, namely the GlobalPreferences SharedPreferences and Gson; library=true keeps its
   * bindings from being reported as unused.
   */
  public UiModule$$ModuleAdapter() {
    super(UiModule.class, INJECTS, STATIC_INJECTIONS,
        false /* overrides */,
        INCLUDES,
        false /* complete */,
        true /* library */);
  }

  /**
   * Used when the graph needs a UiModule instance; UiModule has only the implicit no-argument
   * constructor.
   */
  @Override public UiModule newModule() {
    return new UiModule();
  }

  @Override public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.drarevio.mercury.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.drarevio.mercury.ui.ActivityHierarchyServer", new ProvideActivityHierarchyServerProvidesAdapter(module));
    // The type argument is part of the key, so a request for a Parcer with any other type argument
    // would not match this binding.
    map.contributeProvidesBinding("flow.Parcer<java.lang.Object>", new ProvideParcerProvidesAdapter(module));
    // OnActivityResultOwner and ActivityLifecycleOwner are each bound three times, under
    // MainScope, LoginScope and LinkScope. Each key gets its own adapter and so its own instance.
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", new ProvideMainActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", new ProvideMainActivityLifecycleOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", new ProvideLoginActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", new ProvideLoginActivityLifecycleOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", new ProvideLinkActivityResultOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", new ProvideLinkActivityLifecycleOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", new ProvideMainNavigationDrawerOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnBackPressedOwner", new ProvideOnBackPressedOwnerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.AllServiceAvailable()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideServiceAvailableProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.OobeFinish()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", new ProvideOobeFinishProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.LastSyncTime()/com.drarevio.mercury.data.prefs.LongLocalSetting", new ProvideLastSyncTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@com.drarevio.mercury.ui.FolderIdStack()/com.drarevio.mercury.data.prefs.GsonLocalSetting", new ProvideFolderIdStackProvidesAdapter(module));
  }

  /**
   * This is the only adapter with two inputs. Both bindings are assigned in attach, so get must
   * not run before attach or it dereferences null fields.
   */
  public static final class ProvideFolderIdStackProvidesAdapter extends ProvidesBinding<GsonLocalSetting> implements Provider<GsonLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;
    private Binding<Gson> gson;

    public ProvideFolderIdStackProvidesAdapter(UiModule module) {
      // The arguments are the key, true for singleton (matching @Singleton on the module method),
      // and the module class and method name that identify where the binding comes from.
      super("@com.drarevio.mercury.ui.FolderIdStack()/com.drarevio.mercury.data.prefs.GsonLocalSetting", true, "com.drarevio.mercury.ui.UiModule", "provideFolderIdStack");
      this.module = module;
      // Marks the binding as coming from a library module, so it is not flagged when nothing
      // injects it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The key must match the @GlobalPreferences qualifier on the module method's parameter.
      // Passing UiModule.class as the requester ties a failed lookup to this module.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", UiModule.class, getClass().getClassLoader());
    }

    /**
     * Only getBindings is filled. The module method takes its inputs as arguments and has no
     * injected fields, so injectMembersBindings stays empty.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(gson);
    }

    @Override public GsonLocalSetting get() {
      // Values are pulled from the attached bindings in the order of provideFolderIdStack's
      // parameters: preferences, then gson.
      return module.provideFolderIdStack(preferences.get(), gson.get());
    }
  }

  public static final class ProvideLastSyncTimeProvidesAdapter extends ProvidesBinding<LongLocalSetting> implements Provider<LongLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideLastSyncTimeProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.LastSyncTime()/com.drarevio.mercury.data.prefs.LongLocalSetting", true, "com.drarevio.mercury.ui.UiModule", "provideLastSyncTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // All four preference-backed adapters request this same key, so they share one
      // SharedPreferences binding.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public LongLocalSetting get() {
      // Delegates to provideLastSyncTime with the resolved preferences; attach must already have
      // run.
      return module.provideLastSyncTime(preferences.get());
    }
  }

  public static final class ProvideOobeFinishProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideOobeFinishProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.OobeFinish()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.ui.UiModule", "provideOobeFinish");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      return module.provideOobeFinish(preferences.get());
    }
  }

  /**
   * Same shape as the OobeFinish adapter; only the qualifier in the key and the module method
   * called differ.
   */
  public static final class ProvideServiceAvailableProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> implements Provider<BooleanLocalSetting> {
    private final UiModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideServiceAvailableProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.AllServiceAvailable()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", true, "com.drarevio.mercury.ui.UiModule", "provideServiceAvailable");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@com.drarevio.mercury.data.GlobalPreferences()/android.content.SharedPreferences", UiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public BooleanLocalSetting get() {
      return module.provideServiceAvailable(preferences.get());
    }
  }

  /**
   * The adapters from here on wrap no-argument module methods, so they override neither attach nor
   * getDependencies and have nothing to resolve before get.
   */
  public static final class ProvideOnBackPressedOwnerProvidesAdapter extends ProvidesBinding<OnBackPressedOwner> implements Provider<OnBackPressedOwner> {
    private final UiModule module;

    public ProvideOnBackPressedOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnBackPressedOwner", true, "com.drarevio.mercury.ui.UiModule", "provideOnBackPressedOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public OnBackPressedOwner get() {
      // The module method builds a new object on every call, so reuse across injections rests on
      // the singleton flag passed to super.
      return module.provideOnBackPressedOwner();
    }
  }

  public static final class ProvideMainNavigationDrawerOwnerProvidesAdapter extends ProvidesBinding<NavigationDrawerOwner> implements Provider<NavigationDrawerOwner> {
    private final UiModule module;

    public ProvideMainNavigationDrawerOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.NavigationDrawerOwner", true, "com.drarevio.mercury.ui.UiModule", "provideMainNavigationDrawerOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public NavigationDrawerOwner get() {
      return module.provideMainNavigationDrawerOwner();
    }
  }

  /**
   * The Link, Login and Main owner adapters differ only in qualifier and method name. Each key
   * must stay paired with its own method, or one scope would receive another scope's owner.
   */
  public static final class ProvideLinkActivityLifecycleOwnerProvidesAdapter extends ProvidesBinding<ActivityLifecycleOwner> implements Provider<ActivityLifecycleOwner> {
    private final UiModule module;

    public ProvideLinkActivityLifecycleOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", true, "com.drarevio.mercury.ui.UiModule", "provideLinkActivityLifecycleOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActivityLifecycleOwner get() {
      return module.provideLinkActivityLifecycleOwner();
    }
  }

  public static final class ProvideLinkActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner> implements Provider<OnActivityResultOwner> {
    private final UiModule module;

    public ProvideLinkActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", true, "com.drarevio.mercury.ui.UiModule", "provideLinkActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public OnActivityResultOwner get() {
      return module.provideLinkActivityResultOwner();
    }
  }

  public static final class ProvideLoginActivityLifecycleOwnerProvidesAdapter extends ProvidesBinding<ActivityLifecycleOwner> implements Provider<ActivityLifecycleOwner> {
    private final UiModule module;

    public ProvideLoginActivityLifecycleOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", true, "com.drarevio.mercury.ui.UiModule", "provideLoginActivityLifecycleOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActivityLifecycleOwner get() {
      return module.provideLoginActivityLifecycleOwner();
    }
  }

  public static final class ProvideLoginActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner> implements Provider<OnActivityResultOwner> {
    private final UiModule module;

    public ProvideLoginActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.LoginScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", true, "com.drarevio.mercury.ui.UiModule", "provideLoginActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public OnActivityResultOwner get() {
      return module.provideLoginActivityResultOwner();
    }
  }

  public static final class ProvideMainActivityLifecycleOwnerProvidesAdapter extends ProvidesBinding<ActivityLifecycleOwner> implements Provider<ActivityLifecycleOwner> {
    private final UiModule module;

    public ProvideMainActivityLifecycleOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", true, "com.drarevio.mercury.ui.UiModule", "provideMainActivityLifecycleOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActivityLifecycleOwner get() {
      return module.provideMainActivityLifecycleOwner();
    }
  }

  public static final class ProvideMainActivityResultOwnerProvidesAdapter extends ProvidesBinding<OnActivityResultOwner> implements Provider<OnActivityResultOwner> {
    private final UiModule module;

    public ProvideMainActivityResultOwnerProvidesAdapter(UiModule module) {
      super("@com.drarevio.mercury.ui.core.MainScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", true, "com.drarevio.mercury.ui.UiModule", "provideMainActivityResultOwner");
      this.module = module;
      setLibrary(true);
    }

    @Override public OnActivityResultOwner get() {
      return module.provideMainActivityResultOwner();
    }
  }

  public static final class ProvideParcerProvidesAdapter extends ProvidesBinding<Parcer<Object>> implements Provider<Parcer<Object>> {
    private final UiModule module;

    public ProvideParcerProvidesAdapter(UiModule module) {
      // Unqualified key carrying the generic argument, matching the Parcer<Object> return type of
      // provideParcer.
      super("flow.Parcer<java.lang.Object>", true, "com.drarevio.mercury.ui.UiModule", "provideParcer");
      this.module = module;
      setLibrary(true);
    }

    @Override public Parcer<Object> get() {
      return module.provideParcer();
    }
  }

  public static final class ProvideActivityHierarchyServerProvidesAdapter extends ProvidesBinding<ActivityHierarchyServer> implements Provider<ActivityHierarchyServer> {
    private final UiModule module;

    public ProvideActivityHierarchyServerProvidesAdapter(UiModule module) {
      super("com.drarevio.mercury.ui.ActivityHierarchyServer", true, "com.drarevio.mercury.ui.UiModule", "provideActivityHierarchyServer");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActivityHierarchyServer get() {
      // The module returns a shared constant, so every call yields the same object regardless of
      // the singleton flag.
      return module.provideActivityHierarchyServer();
    }
  }

  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer> implements Provider<AppContainer> {
    private final UiModule module;

    public ProvideAppContainerProvidesAdapter(UiModule module) {
      super("com.drarevio.mercury.ui.AppContainer", true, "com.drarevio.mercury.ui.UiModule", "provideAppContainer");
      this.module = module;
      setLibrary(true);
    }

    @Override public AppContainer get() {
      // Like the hierarchy server, this returns a constant held on AppContainer.
      return module.provideAppContainer();
    }
  }
}
