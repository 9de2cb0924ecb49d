/*
 * Supplies `GdriveLinkPresenter` instances to a Dagger 1 object graph, acting both as the
 * `Provider` that constructs the presenter and as its `MembersInjector`. The `Linker` first calls
 * `attach`, which resolves one `Binding` per constructor argument by its key string.
 * `getDependencies` then reports those bindings so the graph can link them before use. Only after
 * that can `get` build a presenter: it reads every binding's current value, calls the constructor,
 * and hands field injection to the `BaseLinkItemPresenter` members binding held in `supertype`.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;

import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * One binding object serves both roles, so the same key strings back construction in `get` and
 * field injection in `injectMembers`.
 */
public final class GdriveLinkPresenter$$InjectAdapter
        extends
            Binding<GdriveLinkPresenter>
        implements
            MembersInjector<GdriveLinkPresenter>,
            Provider<GdriveLinkPresenter> {
    /**
     * Each field holds the binding for one constructor parameter; all are null until `attach`
     * runs, so `get` must not be called before linking.
     */
    private Binding<ActivityOwner> activityOwner;
    private Binding<UserManager> userManager;
    private Binding<EventBus> bus;
    private Binding<OnActivityResultOwner> onActivityResultOwner;
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
    /**
     * Both this field and `googleDriveOAuthCode` have type `StringLocalSetting`; only their
     * qualifier keys tell them apart.
     */
    private Binding<StringLocalSetting> googleAccountName;
    private Binding<String> googleCrossPlatformDriveScope;
    private Binding<StringLocalSetting> googleDriveOAuthCode;
    private Binding<Api> googleApi;
    private Binding<Scope[]> googleScopes;
    private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;
    private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;
    private Binding<ContentResolver> contentResolver;
    private Binding<SyncProgressUpdater> syncProgressUpdater;
    private Binding<DocSyncs> docSyncs;
    private Binding<BDILogs> logger;
    /**
     * Members-only binding for the superclass, used to inject the fields declared in
     * `BaseLinkItemPresenter` after construction.
     */
    private Binding<BaseLinkItemPresenter> supertype;

    public GdriveLinkPresenter$$InjectAdapter() {
        // Registers the provide key (the class name) and the members key ("members/" plus the
        // class name), marks the binding as singleton to match `@Singleton` on the presenter, and
        // records the class as the requester.
        super("com.drarevio.mercury.ui.screen.GdriveLinkPresenter", "members/com.drarevio.mercury.ui.screen.GdriveLinkPresenter", true, GdriveLinkPresenter.class);
    }
    @Override
    public void attach(Linker linker) {
        // Each key string is the type name, prefixed by "@Qualifier()/" when the constructor
        // parameter carries a qualifier; a key must match exactly what the modules provide, or
        // linking fails.
        activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", GdriveLinkPresenter.class, getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", GdriveLinkPresenter.class, getClass().getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GdriveLinkPresenter.class, getClass().getClassLoader());
        // The `LinkScope` qualifier selects the owners scoped to the link flow rather than an
        // unqualified binding.
        onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", GdriveLinkPresenter.class, getClass().getClassLoader());
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", GdriveLinkPresenter.class, getClass().getClassLoader());
        googleAccountName = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", GdriveLinkPresenter.class, getClass().getClassLoader());
        googleCrossPlatformDriveScope = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/java.lang.String", GdriveLinkPresenter.class, getClass().getClassLoader());
        // Same qualifier as the line above but a different type, so this resolves to a separate
        // key: the stored OAuth setting rather than the scope string.
        googleDriveOAuthCode = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.GoogleCrossPlatformDriveScope()/com.drarevio.mercury.data.prefs.StringLocalSetting", GdriveLinkPresenter.class, getClass().getClassLoader());
        googleApi = (Binding<Api>) linker.requestBinding("com.google.android.gms.common.api.Api", GdriveLinkPresenter.class, getClass().getClassLoader());
        googleScopes = (Binding<Scope[]>) linker.requestBinding("com.google.android.gms.common.api.Scope[]", GdriveLinkPresenter.class, getClass().getClassLoader());
        // The two `CrawlerRequestTaskQueue` bindings are distinguished only by the
        // `CrawlerCrawlRequest` and `CrawlerPurgeRequest` qualifiers.
        crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", GdriveLinkPresenter.class, getClass().getClassLoader());
        purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", GdriveLinkPresenter.class, getClass().getClassLoader());
        contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", GdriveLinkPresenter.class, getClass().getClassLoader());
        syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", GdriveLinkPresenter.class, getClass().getClassLoader());
        docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", GdriveLinkPresenter.class, getClass().getClassLoader());
        logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", GdriveLinkPresenter.class, getClass().getClassLoader());
        // Requests the superclass by its "members/" key with extra flags, so this binding injects
        // fields only and is never used to construct a `BaseLinkItemPresenter`.
        supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", GdriveLinkPresenter.class, getClass().getClassLoader(), false, true);
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor dependencies go into `getBindings`, while the superclass goes into
        // `injectMembersBindings` because it is only used for field injection.
        getBindings.add(activityOwner);
        getBindings.add(userManager);
        getBindings.add(bus);
        getBindings.add(onActivityResultOwner);
        getBindings.add(activityLifecycleOwner);
        getBindings.add(googleAccountName);
        getBindings.add(googleCrossPlatformDriveScope);
        getBindings.add(googleDriveOAuthCode);
        getBindings.add(googleApi);
        getBindings.add(googleScopes);
        getBindings.add(crawlTaskQueue);
        getBindings.add(purgeTaskQueue);
        getBindings.add(contentResolver);
        getBindings.add(syncProgressUpdater);
        getBindings.add(docSyncs);
        getBindings.add(logger);
        injectMembersBindings.add(supertype);
    }
    @Override
    public GdriveLinkPresenter get() {
        // Arguments are passed strictly in constructor parameter order; for example
        // `googleCrossPlatformDriveScope` is seventh and `googleDriveOAuthCode` eighth, and
        // swapping two same-typed bindings would compile but wire the wrong values.
        GdriveLinkPresenter result = new GdriveLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), onActivityResultOwner.get(), activityLifecycleOwner.get(), googleAccountName.get(), googleCrossPlatformDriveScope.get(), googleDriveOAuthCode.get(), googleApi.get(), googleScopes.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
        // Field injection runs after construction, so superclass `@Inject` fields are still unset
        // while the constructor executes.
        injectMembers(result);
        return result;
    }
    @Override
    public void injectMembers(GdriveLinkPresenter object) {
        // Delegates all field injection to the superclass binding, because this presenter's own
        // dependencies arrive through the constructor.
        supertype.injectMembers(object);
    }
}
