/*
 * Lets Dagger build InstagramLinkPresenter. attach resolves one binding per constructor argument
 * from the linker, and getDependencies reports those bindings so the graph can be validated. get
 * then pulls each value, calls the constructor in its fixed argument order and hands the new
 * object to injectMembers. The only member injection is delegated to the binding for
 * BaseLinkItemPresenter's members, so superclass fields are filled after construction. attach must
 * run before get or injectMembers, because until then every binding field is null.
 */
package com.drarevio.mercury.ui.screen;

import android.content.ContentResolver;

import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} which constructs {@link InstagramLinkPresenter} through its {@code @Inject}
 * constructor and injects the members of its supertype.
 */
public final class InstagramLinkPresenter$$InjectAdapter extends Binding<InstagramLinkPresenter> implements MembersInjector<InstagramLinkPresenter>, Provider<InstagramLinkPresenter> {
  /**
   * Each field below holds the resolved binding for one constructor parameter, keyed by its type
   * and, where present, its qualifier annotation.
   */
  private Binding<ActivityOwner> activityOwner;

  private Binding<UserManager> userManager;

  private Binding<EventBus> bus;

  private Binding<ClientParametersAuthentication> instagramClientParameters;

  private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;

  /**
   * Shares its type with crawlTaskQueue, and only the qualifier in the key string tells the two
   * apart, so swapping their keys in attach would swap the queues the presenter receives.
   */
  private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;

  private Binding<ContentResolver> contentResolver;

  private Binding<SyncProgressUpdater> syncProgressUpdater;

  private Binding<DocSyncs> docSyncs;

  private Binding<BDILogs> logger;

  /**
   * Members-injection binding for the superclass, used only by injectMembers and never passed to
   * the constructor.
   */
  private Binding<BaseLinkItemPresenter> supertype;

  public InstagramLinkPresenter$$InjectAdapter() {
    // The first key is the provide key and the second the members key; the true flag marks the
    // binding as a singleton, matching the class's @Singleton.
    super("com.drarevio.mercury.ui.screen.InstagramLinkPresenter", "members/com.drarevio.mercury.ui.screen.InstagramLinkPresenter", true, InstagramLinkPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // A key with no prefix requests a plain type binding, and a key of the form @Qualifier()/type
    // requests the binding tagged with that qualifier.
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", InstagramLinkPresenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", InstagramLinkPresenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", InstagramLinkPresenter.class, getClass().getClassLoader());
    instagramClientParameters = (Binding<ClientParametersAuthentication>) linker.requestBinding("@com.drarevio.mercury.data.auth.InstagramAuthentication()/com.google.api.client.auth.oauth2.ClientParametersAuthentication", InstagramLinkPresenter.class, getClass().getClassLoader());
    crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", InstagramLinkPresenter.class, getClass().getClassLoader());
    purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", InstagramLinkPresenter.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", InstagramLinkPresenter.class, getClass().getClassLoader());
    syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", InstagramLinkPresenter.class, getClass().getClassLoader());
    docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", InstagramLinkPresenter.class, getClass().getClassLoader());
    logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", InstagramLinkPresenter.class, getClass().getClassLoader());
    // The trailing false, true arguments request the superclass members binding without requiring
    // it to have injectable members and as a library binding, so a base class with nothing to
    // inject still links.
    supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", InstagramLinkPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings, while the supertype goes into
    // injectMembersBindings because it only injects an existing instance.
    getBindings.add(activityOwner);
    getBindings.add(userManager);
    getBindings.add(bus);
    getBindings.add(instagramClientParameters);
    getBindings.add(crawlTaskQueue);
    getBindings.add(purgeTaskQueue);
    getBindings.add(contentResolver);
    getBindings.add(syncProgressUpdater);
    getBindings.add(docSyncs);
    getBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InstagramLinkPresenter get() {
    // Argument order must match the @Inject constructor exactly: ten values, with the two task
    // queues in crawl-then-purge order.
    InstagramLinkPresenter result = new InstagramLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), instagramClientParameters.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
    // Member injection runs after construction, so superclass fields are not yet set while the
    // constructor body executes.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InstagramLinkPresenter object) {
    supertype.injectMembers(object);
  }
}
