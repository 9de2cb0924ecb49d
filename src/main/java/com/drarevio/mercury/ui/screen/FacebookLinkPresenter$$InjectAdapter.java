/*
 * Dagger binding that builds FacebookLinkPresenter and injects its superclass members. attach
 * looks up one binding per constructor argument plus a members binding for BaseLinkItemPresenter,
 * and getDependencies reports them to the graph. get then calls the twelve-argument constructor
 * with each binding's value and runs injectMembers, which only forwards to the superclass binding.
 * attach must run before get or injectMembers, because every field stays null until it does.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;

import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FacebookLinkPresenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@link com.drarevio.mercury.ui.screen.FacebookLinkPresenter#FacebookLinkPresenter}</li>
 * <li>Injecting the supertype's dependencies through
 * {@code supertype.injectMembers(Object)}</li>
 * </ul>
 */
public final class FacebookLinkPresenter$$InjectAdapter extends Binding<FacebookLinkPresenter>
        implements MembersInjector<FacebookLinkPresenter>, Provider<FacebookLinkPresenter> {
    /**
     * One linked binding per constructor parameter, in parameter order; each is null until attach
     * assigns it.
     */
    private Binding<ActivityOwner> activityOwner;
    private Binding<UserManager> userManager;
    private Binding<EventBus> bus;
    private Binding<OnActivityResultOwner> onActivityResultOwner;
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
    private Binding<String[]> facebookReadPermissions;
    private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;
    /**
     * Shares its type with crawlTaskQueue; the two are told apart only by the qualifier in their
     * keys.
     */
    private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;
    private Binding<ContentResolver> contentResolver;
    private Binding<SyncProgressUpdater> syncProgressUpdater;
    private Binding<DocSyncs> docSyncs;
    private Binding<BDILogs> logger;
    /**
     * Members binding for the superclass, used only for field injection and not to construct
     * anything.
     */
    private Binding<BaseLinkItemPresenter> supertype;

    public FacebookLinkPresenter$$InjectAdapter() {
        // The provide key is the bare class name and the members key adds the "members/" prefix;
        // true marks a singleton binding, matching the presenter's @Singleton.
        super("com.drarevio.mercury.ui.screen.FacebookLinkPresenter", "members/com.drarevio.mercury.ui.screen.FacebookLinkPresenter", true, FacebookLinkPresenter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the type's full name. FacebookLinkPresenter.class is passed as the class
        // that needs the binding, and the adapter's class loader is used to find it.
        activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", FacebookLinkPresenter.class, getClass().getClassLoader());
        userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", FacebookLinkPresenter.class, getClass().getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", FacebookLinkPresenter.class, getClass().getClassLoader());
        // The "@LinkScope()/" prefix picks the LinkScope-qualified owner, a different binding from
        // an unqualified OnActivityResultOwner.
        onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", FacebookLinkPresenter.class, getClass().getClassLoader());
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", FacebookLinkPresenter.class, getClass().getClassLoader());
        // The String[] binding is chosen by its FacebookReadPermissions qualifier, since a bare
        // String[] key would not say which array is meant.
        facebookReadPermissions = (Binding<String[]>) linker.requestBinding("@com.drarevio.mercury.data.auth.FacebookReadPermissions()/java.lang.String[]", FacebookLinkPresenter.class, getClass().getClassLoader());
        crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", FacebookLinkPresenter.class, getClass().getClassLoader());
        purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", FacebookLinkPresenter.class, getClass().getClassLoader());
        contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", FacebookLinkPresenter.class, getClass().getClassLoader());
        syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", FacebookLinkPresenter.class, getClass().getClassLoader());
        docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", FacebookLinkPresenter.class, getClass().getClassLoader());
        logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", FacebookLinkPresenter.class, getClass().getClassLoader());
        // The extra false lets linking succeed even if BaseLinkItemPresenter declares no
        // injectable members.
        supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", FacebookLinkPresenter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally retrieve the set of injected members.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor values go into getBindings and the superclass members binding goes into
        // injectMembersBindings, so the graph checks both before get runs.
        getBindings.add(activityOwner);
        getBindings.add(userManager);
        getBindings.add(bus);
        getBindings.add(onActivityResultOwner);
        getBindings.add(activityLifecycleOwner);
        getBindings.add(facebookReadPermissions);
        getBindings.add(crawlTaskQueue);
        getBindings.add(purgeTaskQueue);
        getBindings.add(contentResolver);
        getBindings.add(syncProgressUpdater);
        getBindings.add(docSyncs);
        getBindings.add(logger);
        injectMembersBindings.add(supertype);
    }

    /**
     * Invoked to inject instance into annotated constructor, instantiating
     * object.
     */
    @Override
    public FacebookLinkPresenter get() {
        // Argument order must match the constructor exactly. Swapping crawlTaskQueue and
        // purgeTaskQueue would still compile, because both have the same type, but the crawl and
        // purge queues would be exchanged.
        FacebookLinkPresenter result = new FacebookLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), onActivityResultOwner.get(), activityLifecycleOwner.get(), facebookReadPermissions.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
        // Members are injected after construction, so superclass fields are set before the
        // instance is returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FacebookLinkPresenter object) {
        // Only superclass members are injected, because the presenter gets all of its own
        // dependencies through the constructor.
        supertype.injectMembers(object);
    }

}
