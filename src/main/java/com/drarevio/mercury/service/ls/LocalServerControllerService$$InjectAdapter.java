/*
 * Creates and field-injects LocalServerControllerService instances for a Dagger 1 object graph.
 * attach must run first: it asks the Linker for one Binding per dependency, looked up by key
 * string, and until then every field here is null. get builds the service with its no-argument
 * constructor and hands it to injectMembers. injectMembers copies each binding's current value
 * into the matching package-visible field of the service, then lets the ScopedService members
 * binding fill the superclass's fields.
 */
package com.drarevio.mercury.service.ls;

import android.net.LocalSocketAddress;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.ScopedService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

import rx.Observer;

/**
 * A {@link Binding} that creates LocalServerControllerService instances and injects
 * their {@code @Inject} fields.
 *
 * @see MembersInjector you can use the members injector to inject the class later.
 */
public final class LocalServerControllerService$$InjectAdapter
        extends Binding<LocalServerControllerService>
        implements MembersInjector<LocalServerControllerService>,
        Provider<LocalServerControllerService> {
    /**
     * Like the other Binding fields, filled only by attach; injectMembers dereferences it, so
     * calling it before linking throws a NullPointerException.
     */
    private Binding<EventBus> mBus;
    private Binding<LocalServerService> mLocalServerService;
    private Binding<String> mRemoteHost;
    private Binding<String> mLocalHost;
    private Binding<String> mLocalPort;
    private Binding<String> mCommonBackendPort;
    private Binding<IntLocalSetting> mProcessId;
    private Binding<Observer<String>> mLocalServerLogObserver;
    private Binding<LocalSocketAddress> mLocalSocketAddress;
    /**
     * Members-only binding for the superclass. It injects ScopedService's own fields and never
     * constructs an instance.
     */
    private Binding<ScopedService> supertype;

    public LocalServerControllerService$$InjectAdapter() {
        // The first key serves requests for the service itself and the "members/" key serves
        // requests to inject an existing instance. false marks the binding as not a singleton, so
        // each get() builds a fresh service.
        super("com.drarevio.mercury.service.ls.LocalServerControllerService",
                "members/com.drarevio.mercury.service.ls.LocalServerControllerService",
                false, LocalServerControllerService.class);
    }

    /**
     * Used internally by dagger to initialize the injector.
     *
     * @param linker provides unlinked bindings for dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is a fully qualified type name. A mistyped key fails at link time, not at
        // compile time.
        mBus = (Binding<EventBus>) linker.requestBinding(
                "de.greenrobot.event.EventBus",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mLocalServerService = (Binding<LocalServerService>) linker.requestBinding(
                "com.drarevio.mercury.data.api.LocalServerService",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        // Keys of the form "@Qualifier()/type" select a String bound under that qualifier
        // annotation. The four String dependencies differ only by qualifier, so swapping two keys
        // would still link but would inject the wrong host or port.
        mRemoteHost = (Binding<String>) linker.requestBinding(
                "@com.drarevio.mercury.data.api.CommonBackend()/java.lang.String",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mLocalHost = (Binding<String>) linker.requestBinding(
                "@com.drarevio.mercury.data.api.LocalServer()/java.lang.String",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mLocalPort = (Binding<String>) linker.requestBinding(
                "@com.drarevio.mercury.data.api.LocalPort()/java.lang.String",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mCommonBackendPort = (Binding<String>) linker.requestBinding(
                "@com.drarevio.mercury.data.api.CommonBackendPort()/java.lang.String",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        // The two literal pieces must concatenate to the exact key, with no space at the join.
        mProcessId = (Binding<IntLocalSetting>) linker.requestBinding(
                "@com.drarevio.mercury.service.ls.ProcessId()/com.drarevio.mercury"
                        + ".data.prefs.IntLocalSetting",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mLocalServerLogObserver = (Binding<Observer<String>>) linker.requestBinding(
                "rx.Observer<java.lang.String>",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        mLocalSocketAddress = (Binding<LocalSocketAddress>) linker.requestBinding(
                "android.net.LocalSocketAddress",
                LocalServerControllerService.class,
                getClass().getClassLoader());
        // Unlike the other requests, this one uses a "members/" key and two extra flags. It
        // resolves the superclass's member injector rather than a provider of ScopedService
        // objects.
        supertype = (Binding<ScopedService>) linker.requestBinding(
                "members/com.drarevio.mercury.service.ScopedService",
                LocalServerControllerService.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to gather bindings for dependencies.
     *
     * @param getBindings           the dependencies needed by {@link #get()}.
     * @param injectMembersBindings the dependencies needed by {@link #injectMembers}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set and none into getBindings. get() needs
        // nothing beyond the no-argument constructor before it delegates to injectMembers.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mLocalServerService);
        injectMembersBindings.add(mRemoteHost);
        injectMembersBindings.add(mLocalHost);
        injectMembersBindings.add(mLocalPort);
        injectMembersBindings.add(mCommonBackendPort);
        injectMembersBindings.add(mProcessId);
        injectMembersBindings.add(mLocalServerLogObserver);
        injectMembersBindings.add(mLocalSocketAddress);
        injectMembersBindings.add(supertype);
    }

    /**
     * Used by dagger to obtain an instance of the type {@code T}.
     *
     * @return an instance of {@code T}
     */
    @Override
    public LocalServerControllerService get() {
        // A plain constructor call with no arguments; all dependencies arrive afterwards through
        // field assignment.
        LocalServerControllerService result = new LocalServerControllerService();
        injectMembers(result);
        return result;
    }

    /**
     * Used to inject each field and method annotated with {@code Inject}.
     *
     * @param object instance of {@code T} on which members injections will be done.
     */
    @Override
    public void injectMembers(LocalServerControllerService object) {
        // Each get() asks the linked binding for a value at injection time, in the same order the
        // fields are declared in the service.
        object.mBus = mBus.get();
        object.mLocalServerService = mLocalServerService.get();
        object.mRemoteHost = mRemoteHost.get();
        object.mLocalHost = mLocalHost.get();
        object.mLocalPort = mLocalPort.get();
        object.mCommonBackendPort = mCommonBackendPort.get();
        object.mProcessId = mProcessId.get();
        object.mLocalServerLogObserver = mLocalServerLogObserver.get();
        object.mLocalSocketAddress = mLocalSocketAddress.get();
        // Superclass fields are injected last, after all of this class's own fields.
        supertype.injectMembers(object);
    }
}
