/*
 * Dagger 1 binding that builds UserManager by constructor injection. attach asks the Linker for
 * one binding per constructor parameter, getDependencies reports those bindings so the object
 * graph can validate and link them, and get calls each binding's get() to pass the resolved values
 * to the UserManager constructor. attach must run before get, because until then every Binding
 * field is null.
 */
package com.drarevio.mercury.service.user;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.telephony.TelephonyManager;

import com.drarevio.mercury.data.api.BackendService;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts both as the graph's Binding for UserManager and as its javax.inject Provider, so get()
 * serves both roles.
 */
public final class UserManager$$InjectAdapter extends Binding<UserManager> implements Provider<UserManager> {
    /**
     * Each field holds the resolved binding for one constructor parameter and is filled only by
     * attach.
     */
    private Binding<Application> application;
    private Binding<EventBus> bus;
    private Binding<LocalServerService> service;
    private Binding<BackendService> backendService;
    private Binding<TelephonyManager> telephonyManager;
    private Binding<GsonLocalSetting> userProfile;
    private Binding<StringLocalSetting> sessionToken;
    private Binding<SyncProgressUpdater> syncProgressUpdater;
    private Binding<GsonLocalSetting> tokenExpiredInfo;
    private Binding<NotificationManager> notificationManager;
    private Binding<ContentResolver> contentResolver;
    private Binding<DocSyncs> docSyncs;
    private Binding<BDILogs> logger;

    public UserManager$$InjectAdapter() {
        // Passes the provide key, the members-injection key, true for singleton to match the
        // @Singleton annotation, and the class that owns the binding.
        super("com.drarevio.mercury.service.user.UserManager", "members/com.drarevio.mercury.service.user.UserManager", true, UserManager.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys are fully qualified type names, and UserManager.class is named as the requester so
        // that a missing binding can be reported against it.
        application = (Binding<Application>) linker.requestBinding("android.app.Application", UserManager.class, getClass().getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", UserManager.class, getClass().getClassLoader());
        service = (Binding<LocalServerService>) linker.requestBinding("com.drarevio.mercury.data.api.LocalServerService", UserManager.class, getClass().getClassLoader());
        backendService = (Binding<BackendService>) linker.requestBinding("com.drarevio.mercury.data.api.BackendService", UserManager.class, getClass().getClassLoader());
        telephonyManager = (Binding<TelephonyManager>) linker.requestBinding("android.telephony.TelephonyManager", UserManager.class, getClass().getClassLoader());
        // A qualified key has the form "@Qualifier()/Type", so the two GsonLocalSetting parameters
        // resolve to different bindings, one under LocalUserProfile and one under
        // TokenExpiredInfo.
        userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting", UserManager.class, getClass().getClassLoader());
        sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", UserManager.class, getClass().getClassLoader());
        syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", UserManager.class, getClass().getClassLoader());
        tokenExpiredInfo = (Binding<GsonLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.user.TokenExpiredInfo()/com.drarevio.mercury.data.prefs.GsonLocalSetting", UserManager.class, getClass().getClassLoader());
        notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", UserManager.class, getClass().getClassLoader());
        contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", UserManager.class, getClass().getClassLoader());
        docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", UserManager.class, getClass().getClassLoader());
        logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", UserManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All thirteen bindings are constructor dependencies; none goes into
        // injectMembersBindings, since UserManager takes nothing by field injection.
        getBindings.add(application);
        getBindings.add(bus);
        getBindings.add(service);
        getBindings.add(backendService);
        getBindings.add(telephonyManager);
        getBindings.add(userProfile);
        getBindings.add(sessionToken);
        getBindings.add(syncProgressUpdater);
        getBindings.add(tokenExpiredInfo);
        getBindings.add(notificationManager);
        getBindings.add(contentResolver);
        getBindings.add(docSyncs);
        getBindings.add(logger);
    }

    @Override
    public UserManager get() {
        // Argument order must match the UserManager constructor's parameter order exactly, because
        // several parameters share a type and a swap would still compile.
        UserManager result = new UserManager(application.get(), bus.get(), service.get(), backendService.get(), telephonyManager.get(), userProfile.get(), sessionToken.get(), syncProgressUpdater.get(), tokenExpiredInfo.get(), notificationManager.get(), contentResolver.get(), docSyncs.get(), logger.get());
        return result;
    }
}
