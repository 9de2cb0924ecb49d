/*
 * Tells Dagger's runtime how to build and inject DropboxLinkPresenter. attach asks the Linker for
 * one binding per constructor parameter plus a members binding for BaseLinkItemPresenter, and
 * getDependencies reports those bindings for graph checks. get passes each binding's value to the
 * constructor and then fills the inherited fields. attach must run before get or getDependencies,
 * because the binding fields stay null until it does.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;

import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class DropboxLinkPresenter$$InjectAdapter extends Binding<DropboxLinkPresenter>
        implements MembersInjector<DropboxLinkPresenter>, Provider<DropboxLinkPresenter> {
    private Binding<ActivityOwner> activityOwner;
    private Binding<UserManager> userManager;
    private Binding<EventBus> bus;
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
    private Binding<DropboxAPI<AndroidAuthSession>> dropboxApi;
    private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;
    /**
     * This has the same type as crawlTaskQueue, and only the qualifier in the key,
     * CrawlerPurgeRequest versus CrawlerCrawlRequest, tells the two queues apart.
     */
    private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;
    private Binding<ContentResolver> contentResolver;
    private Binding<SyncProgressUpdater> syncProgressUpdater;
    private Binding<DocSyncs> docSyncs;
    private Binding<BDILogs> logger;
    /**
     * This binding is used only to inject fields declared in BaseLinkItemPresenter and never
     * supplies a constructor argument.
     */
    private Binding<BaseLinkItemPresenter> supertype;

    public DropboxLinkPresenter$$InjectAdapter() {
        // The provide key is the bare class name and the members key carries the members/ prefix,
        // and true marks the binding as a singleton, matching @Singleton on the presenter.
        super("com.drarevio.mercury.ui.screen.DropboxLinkPresenter", "members/com.drarevio.mercury.ui.screen.DropboxLinkPresenter", true, DropboxLinkPresenter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", DropboxLinkPresenter.class, getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", DropboxLinkPresenter.class, getClass().getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DropboxLinkPresenter.class, getClass().getClassLoader());
        // The LinkScope qualifier is part of the key, so this resolves to the lifecycle owner
        // bound under that qualifier and not an unqualified one.
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", DropboxLinkPresenter.class, getClass().getClassLoader());
        // Generic arguments belong to the key, so a binding must exist for exactly
        // DropboxAPI<AndroidAuthSession>.
        dropboxApi = (Binding<DropboxAPI<AndroidAuthSession>>) linker.requestBinding("com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession>", DropboxLinkPresenter.class, getClass().getClassLoader());
        crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", DropboxLinkPresenter.class, getClass().getClassLoader());
        purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", DropboxLinkPresenter.class, getClass().getClassLoader());
        contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", DropboxLinkPresenter.class, getClass().getClassLoader());
        syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", DropboxLinkPresenter.class, getClass().getClassLoader());
        docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", DropboxLinkPresenter.class, getClass().getClassLoader());
        logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", DropboxLinkPresenter.class, getClass().getClassLoader());
        // The trailing flags are mustHaveInjections = false and library = true, so linking doesn't
        // fail when the superclass declares no injected members.
        supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", DropboxLinkPresenter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(activityOwner);
        getBindings.add(userManager);
        getBindings.add(bus);
        getBindings.add(activityLifecycleOwner);
        getBindings.add(dropboxApi);
        getBindings.add(crawlTaskQueue);
        getBindings.add(purgeTaskQueue);
        getBindings.add(contentResolver);
        getBindings.add(syncProgressUpdater);
        getBindings.add(docSyncs);
        getBindings.add(logger);
        // The supertype goes into the members set because it is used only by injectMembers and
        // never supplies a value.
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public DropboxLinkPresenter get() {
        // The argument order must follow the constructor's parameter order, and because both
        // queues share a type, swapping crawl and purge here would still compile.
        DropboxLinkPresenter result = new DropboxLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), activityLifecycleOwner.get(), dropboxApi.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
        // Inherited fields are filled after construction, so the constructor cannot use them.
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members inherited from the supertype into the given instance.
     */
    @Override
    public void injectMembers(DropboxLinkPresenter object) {
        // Everything is delegated to the superclass binding, since DropboxLinkPresenter declares
        // no injected fields of its own.
        supertype.injectMembers(object);
    }
}
