/*
 * Registers AndroidModule's provider methods with a Dagger 1 object graph as ready-made bindings.
 * getBindings puts one ProvidesBinding per provider method into the group under its string key,
 * and each adapter holds the module instance. The linker then calls attach on each adapter to
 * resolve the Application binding, which this module does not provide, and calls getDependencies
 * to report that binding for graph checks. Only after linking may get() run: it fetches the
 * Application and calls the matching module method. The singleton flag passed in every constructor
 * lets the graph keep that first result.
 */
package com.drarevio.mercury;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for AndroidModule.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * All three arrays are empty because the module declares no injects entry points, no statically
   * injected classes and no included modules; it only contributes bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * Because overrides is false, a binding here and one from another non-overriding module under
   * the same key are reported as duplicates rather than one replacing the other.
   */
  public AndroidModule$$ModuleAdapter() {
    // The flags match the AndroidModule annotation: Application comes from MercuryModule, so the
    // module is incomplete, and it is a library so unused bindings are not reported.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Lets the graph build its own instance when it is handed the module class rather than an
   * object; the module has no fields, so any instance yields the same services.
   */
  @Override public AndroidModule newModule() {
    return new AndroidModule();
  }

  /**
   * Contributes fifteen bindings, one per provider method. Each binding holds this module instance
   * so that its get() calls the provider method on that instance.
   */
  @Override public void getBindings(BindingsGroup map, AndroidModule module) {
    // Each key must match, character for character, the key that the consumers' adapters request.
    map.contributeProvidesBinding("android.app.ActivityManager", new ProvideActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.AlarmManager", new ProvideAlarmManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.ContentResolver", new ProvideContentResolverProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.PackageManager", new ProvidePackageManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.os.PowerManager", new ProvidePowerManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.telephony.TelephonyManager", new ProvideTelephonyManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.WindowManager", new ProvideWindowManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.inputmethod.InputMethodManager", new ProvideInputMethodManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.location.Geocoder", new ProvideGeocoderProvidesAdapter(module));
    // A qualified key has the form "@annotation()/type", so a plain android.os.Handler request
    // never matches this binding; only injection points annotated with MainThread reach it.
    map.contributeProvidesBinding("@com.drarevio.mercury.service.sync.MainThread()/android.os.Handler", new ProvideMainThreadHandlerProvidesAdapter(module));
    // As with the handler, only requests qualified with SmallestScreenWidth reach this binding; an
    // unqualified Integer key does not.
    map.contributeProvidesBinding("@com.drarevio.mercury.SmallestScreenWidth()/java.lang.Integer", new ProvideSmallestScreenWidthProvidesAdapter(module));
  }

  /**
   * Every other adapter below except the main-thread handler repeats this shape. The constructor
   * records the key, the linker resolves Application in attach, getDependencies reports it, and
   * get() delegates to the module.
   */
  public static final class ProvideActivityManagerProvidesAdapter extends ProvidesBinding<ActivityManager> implements Provider<ActivityManager> {
    private final AndroidModule module;
    /**
     * Null until attach runs, so calling get() before linking fails with a NullPointerException.
     */
    private Binding<Application> app;

    public ProvideActivityManagerProvidesAdapter(AndroidModule module) {
      // The arguments are the key, the singleton flag matching @Singleton on the provider method,
      // and the module class and method name that identify the binding in diagnostics.
      super("android.app.ActivityManager", true, "com.drarevio.mercury.AndroidModule", "provideActivityManager");
      this.module = module;
      // Marks the binding as library so that it is not reported as unused when nothing in the
      // graph injects it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Names AndroidModule as the requester and passes this class's loader for resolving the key.
      // If no module binds Application, linking reports the missing binding. The cast is unchecked
      // because requestBinding returns a wildcard binding.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the provision dependency is added; nothing goes into injectMembersBindings because
      // the result gets no field injection.
      getBindings.add(app);
    }

    @Override public ActivityManager get() {
      // app.get() supplies the Application the other module bound, and the module method turns it
      // into the service.
      return module.provideActivityManager(app.get());
    }
  }

  public static final class ProvideAlarmManagerProvidesAdapter extends ProvidesBinding<AlarmManager> implements Provider<AlarmManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideAlarmManagerProvidesAdapter(AndroidModule module) {
      super("android.app.AlarmManager", true, "com.drarevio.mercury.AndroidModule", "provideAlarmManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public AlarmManager get() {
      // Delegates to provideAlarmManager, which looks the service up by Context.ALARM_SERVICE and
      // casts the result.
      return module.provideAlarmManager(app.get());
    }
  }

  public static final class ProvideDownloadManagerProvidesAdapter extends ProvidesBinding<DownloadManager> implements Provider<DownloadManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideDownloadManagerProvidesAdapter(AndroidModule module) {
      super("android.app.DownloadManager", true, "com.drarevio.mercury.AndroidModule", "provideDownloadManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public DownloadManager get() {
      // Delegates to provideDownloadManager, which casts the result of a DOWNLOAD_SERVICE lookup.
      return module.provideDownloadManager(app.get());
    }
  }

  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      super("android.app.NotificationManager", true, "com.drarevio.mercury.AndroidModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public NotificationManager get() {
      // Delegates to provideNotificationManager, which casts the result of a NOTIFICATION_SERVICE
      // lookup.
      return module.provideNotificationManager(app.get());
    }
  }

  public static final class ProvideContentResolverProvidesAdapter extends ProvidesBinding<ContentResolver> implements Provider<ContentResolver> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideContentResolverProvidesAdapter(AndroidModule module) {
      super("android.content.ContentResolver", true, "com.drarevio.mercury.AndroidModule", "provideContentResolver");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public ContentResolver get() {
      // Unlike most adapters here, this one reaches a Context getter rather than a system service
      // lookup.
      return module.provideContentResolver(app.get());
    }
  }

  public static final class ProvidePackageManagerProvidesAdapter extends ProvidesBinding<PackageManager> implements Provider<PackageManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvidePackageManagerProvidesAdapter(AndroidModule module) {
      super("android.content.pm.PackageManager", true, "com.drarevio.mercury.AndroidModule", "providePackageManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public PackageManager get() {
      // Also backed by a Context getter, getPackageManager, rather than getSystemService.
      return module.providePackageManager(app.get());
    }
  }

  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideConnectivityManagerProvidesAdapter(AndroidModule module) {
      super("android.net.ConnectivityManager", true, "com.drarevio.mercury.AndroidModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public ConnectivityManager get() {
      // Delegates to provideConnectivityManager, which casts the result of a CONNECTIVITY_SERVICE
      // lookup.
      return module.provideConnectivityManager(app.get());
    }
  }

  public static final class ProvidePowerManagerProvidesAdapter extends ProvidesBinding<PowerManager> implements Provider<PowerManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvidePowerManagerProvidesAdapter(AndroidModule module) {
      super("android.os.PowerManager", true, "com.drarevio.mercury.AndroidModule", "providePowerManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public PowerManager get() {
      // Delegates to providePowerManager, which casts the result of a POWER_SERVICE lookup.
      return module.providePowerManager(app.get());
    }
  }

  public static final class ProvideTelephonyManagerProvidesAdapter extends ProvidesBinding<TelephonyManager> implements Provider<TelephonyManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideTelephonyManagerProvidesAdapter(AndroidModule module) {
      super("android.telephony.TelephonyManager", true, "com.drarevio.mercury.AndroidModule", "provideTelephonyManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public TelephonyManager get() {
      // Delegates to provideTelephonyManager, which casts the result of a TELEPHONY_SERVICE
      // lookup.
      return module.provideTelephonyManager(app.get());
    }
  }

  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> implements Provider<LayoutInflater> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      super("android.view.LayoutInflater", true, "com.drarevio.mercury.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public LayoutInflater get() {
      // The inflater is built by LayoutInflater.from on the Application, so it carries no activity
      // theme.
      return module.provideLayoutInflater(app.get());
    }
  }

  public static final class ProvideWindowManagerProvidesAdapter extends ProvidesBinding<WindowManager> implements Provider<WindowManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideWindowManagerProvidesAdapter(AndroidModule module) {
      super("android.view.WindowManager", true, "com.drarevio.mercury.AndroidModule", "provideWindowManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public WindowManager get() {
      // Delegates to provideWindowManager, which casts the result of a WINDOW_SERVICE lookup.
      return module.provideWindowManager(app.get());
    }
  }

  public static final class ProvideInputMethodManagerProvidesAdapter extends ProvidesBinding<InputMethodManager> implements Provider<InputMethodManager> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideInputMethodManagerProvidesAdapter(AndroidModule module) {
      super("android.view.inputmethod.InputMethodManager", true, "com.drarevio.mercury.AndroidModule", "provideInputMethodManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public InputMethodManager get() {
      // Delegates to provideInputMethodManager, which casts the result of an INPUT_METHOD_SERVICE
      // lookup.
      return module.provideInputMethodManager(app.get());
    }
  }

  public static final class ProvideGeocoderProvidesAdapter extends ProvidesBinding<Geocoder> implements Provider<Geocoder> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideGeocoderProvidesAdapter(AndroidModule module) {
      super("android.location.Geocoder", true, "com.drarevio.mercury.AndroidModule", "provideGeocoder");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public Geocoder get() {
      // Because of the singleton flag, the whole graph shares one Geocoder built on the
      // Application.
      return module.provideGeocoder(app.get());
    }
  }

  /**
   * This adapter has no Application field and overrides neither attach nor getDependencies,
   * because provideMainThreadHandler takes no arguments; its get() needs nothing linked.
   */
  public static final class ProvideMainThreadHandlerProvidesAdapter extends ProvidesBinding<Handler> implements Provider<Handler> {
    private final AndroidModule module;

    public ProvideMainThreadHandlerProvidesAdapter(AndroidModule module) {
      super("@com.drarevio.mercury.service.sync.MainThread()/android.os.Handler", true, "com.drarevio.mercury.AndroidModule", "provideMainThreadHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Handler get() {
      // The handler is bound to the main looper, so work posted to it runs on the main thread no
      // matter which thread first calls get().
      return module.provideMainThreadHandler();
    }
  }

  /**
   * Binds a boxed Integer, so the provider's result arrives as an object under the qualified key.
   */
  public static final class ProvideSmallestScreenWidthProvidesAdapter extends ProvidesBinding<Integer> implements Provider<Integer> {
    private final AndroidModule module;
    private Binding<Application> app;

    public ProvideSmallestScreenWidthProvidesAdapter(AndroidModule module) {
      super("@com.drarevio.mercury.SmallestScreenWidth()/java.lang.Integer", true, "com.drarevio.mercury.AndroidModule", "provideSmallestScreenWidth");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override public Integer get() {
      // The value is computed once on the first get and then shared. Because it is the minimum of
      // width and height, a 1080x1920 display gives 1080, and the same display rotated to
      // 1920x1080 gives 1080 too.
      return module.provideSmallestScreenWidth(app.get());
    }
  }
}
