/*
 * Supplies FlickrLinkPresenter instances to Dagger's object graph. attach resolves one binding for
 * each of the eleven constructor arguments, plus a members binding for the BaseLinkItemPresenter
 * superclass. getDependencies reports those bindings to the graph. get builds the presenter from
 * each binding's current value and then injects the superclass members. attach must run before get
 * or injectMembers, because every binding field is null until then.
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

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding and {@link javax.inject.Provider} for {@link com.drarevio.mercury.ui.screen.FlickrLinkPresenter}.
 */
public final class FlickrLinkPresenter$$InjectAdapter extends Binding<FlickrLinkPresenter> implements MembersInjector<FlickrLinkPresenter>, Provider<FlickrLinkPresenter> {
  /**
   * Each field holds the linker's binding for one constructor argument, in constructor order, and
   * is filled only by attach.
   */
  private Binding<ActivityOwner> activityOwner;
  private Binding<UserManager> userManager;
  private Binding<EventBus> bus;
  private Binding<ClientParametersAuthentication> flickrClientParameters;
  private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;
  /**
   * crawlTaskQueue and purgeTaskQueue share a type and are told apart only by the qualifier in
   * their binding key.
   */
  private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;
  private Binding<ContentResolver> contentResolver;
  private Binding<Flow> flow;
  private Binding<SyncProgressUpdater> syncProgressUpdater;
  private Binding<DocSyncs> docSyncs;
  private Binding<BDILogs> logger;
  /**
   * Used only for field injection of the superclass, never to construct anything.
   */
  private Binding<BaseLinkItemPresenter> supertype;

  public FlickrLinkPresenter$$InjectAdapter() {
    // The provide key is the plain class name and the members key adds the "members/" prefix; the
    // true flag marks the binding as a singleton, matching the class's @Singleton.
    super("com.drarevio.mercury.ui.screen.FlickrLinkPresenter", "members/com.drarevio.mercury.ui.screen.FlickrLinkPresenter", true, FlickrLinkPresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names; a qualified dependency is keyed as "@Qualifier()/type",
    // as for the two queues and the Flow below.
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", FlickrLinkPresenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", FlickrLinkPresenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", FlickrLinkPresenter.class, getClass().getClassLoader());
    flickrClientParameters = (Binding<ClientParametersAuthentication>) linker.requestBinding("com.google.api.client.auth.oauth2.ClientParametersAuthentication", FlickrLinkPresenter.class, getClass().getClassLoader());
    crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", FlickrLinkPresenter.class, getClass().getClassLoader());
    purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", FlickrLinkPresenter.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", FlickrLinkPresenter.class, getClass().getClassLoader());
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/flow.Flow", FlickrLinkPresenter.class, getClass().getClassLoader());
    syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", FlickrLinkPresenter.class, getClass().getClassLoader());
    docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", FlickrLinkPresenter.class, getClass().getClassLoader());
    logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", FlickrLinkPresenter.class, getClass().getClassLoader());
    // The "members/" key requests only member injection of the superclass rather than a
    // constructible instance.
    supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", FlickrLinkPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for a given graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and the superclass binding into
    // injectMembersBindings, so the graph checks both kinds.
    getBindings.add(activityOwner);
    getBindings.add(userManager);
    getBindings.add(bus);
    getBindings.add(flickrClientParameters);
    getBindings.add(crawlTaskQueue);
    getBindings.add(purgeTaskQueue);
    getBindings.add(contentResolver);
    getBindings.add(flow);
    getBindings.add(syncProgressUpdater);
    getBindings.add(docSyncs);
    getBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of the given type with its dependencies injected.
   */
  @Override
  public FlickrLinkPresenter get() {
    // Argument order must match the constructor exactly; both queues share a type, so swapping
    // them would still compile but would pass the crawl and purge queues the wrong way round.
    FlickrLinkPresenter result = new FlickrLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), flickrClientParameters.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), flow.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
    // Superclass members are injected only after construction, so the constructor cannot depend on
    // them.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FlickrLinkPresenter object) {
    // Only superclass members are injected; this class adds no injected fields of its own.
    supertype.injectMembers(object);
  }
}
