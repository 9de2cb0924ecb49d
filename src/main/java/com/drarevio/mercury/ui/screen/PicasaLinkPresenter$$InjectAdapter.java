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
 * A {@code Binding<PicasaLinkPresenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor {@link PicasaLinkPresenter}
 * <li>Copying transitive injections up the type hierarchy.
 * </ul>
 *
 * @generated
 */
public final class PicasaLinkPresenter$$InjectAdapter extends Binding<PicasaLinkPresenter> implements MembersInjector<PicasaLinkPresenter>, Provider<PicasaLinkPresenter> {
  private Binding<ActivityOwner> activityOwner;
  private Binding<UserManager> userManager;
  private Binding<EventBus> bus;
  private Binding<OnActivityResultOwner> onActivityResultOwner;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<StringLocalSetting> picasaAccountName;
  private Binding<String> picasaCrossPlatformScope;
  private Binding<StringLocalSetting> picasaOAuthCode;
  private Binding<Api> googleApi;
  private Binding<Scope[]> picasaScopes;
  private Binding<CrawlerRequestTaskQueue> crawlTaskQueue;
  private Binding<CrawlerRequestTaskQueue> purgeTaskQueue;
  private Binding<ContentResolver> contentResolver;
  private Binding<SyncProgressUpdater> syncProgressUpdater;
  private Binding<DocSyncs> docSyncs;
  private Binding<BDILogs> logger;
  private Binding<BaseLinkItemPresenter> supertype;

  public PicasaLinkPresenter$$InjectAdapter() {
    super("com.drarevio.mercury.ui.screen.PicasaLinkPresenter", "members/com.drarevio.mercury.ui.screen.PicasaLinkPresenter", true, PicasaLinkPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", PicasaLinkPresenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", PicasaLinkPresenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", PicasaLinkPresenter.class, getClass().getClassLoader());
    onActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", PicasaLinkPresenter.class, getClass().getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", PicasaLinkPresenter.class, getClass().getClassLoader());
    picasaAccountName = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.PicasaAccountName()/com.drarevio.mercury.data.prefs.StringLocalSetting", PicasaLinkPresenter.class, getClass().getClassLoader());
    picasaCrossPlatformScope = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.auth.PicasaCrossPlatformScope()/java.lang.String", PicasaLinkPresenter.class, getClass().getClassLoader());
    picasaOAuthCode = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.auth.PicasaCode()/com.drarevio.mercury.data.prefs.StringLocalSetting", PicasaLinkPresenter.class, getClass().getClassLoader());
    googleApi = (Binding<Api>) linker.requestBinding("com.google.android.gms.common.api.Api", PicasaLinkPresenter.class, getClass().getClassLoader());
    picasaScopes = (Binding<Scope[]>) linker.requestBinding("com.google.android.gms.common.api.Scope[]", PicasaLinkPresenter.class, getClass().getClassLoader());
    crawlTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", PicasaLinkPresenter.class, getClass().getClassLoader());
    purgeTaskQueue = (Binding<CrawlerRequestTaskQueue>) linker.requestBinding("@com.drarevio.mercury.service.CrawlerPurgeRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", PicasaLinkPresenter.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", PicasaLinkPresenter.class, getClass().getClassLoader());
    syncProgressUpdater = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", PicasaLinkPresenter.class, getClass().getClassLoader());
    docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", PicasaLinkPresenter.class, getClass().getClassLoader());
    logger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", PicasaLinkPresenter.class, getClass().getClassLoader());
    supertype = (Binding<BaseLinkItemPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLinkItemPresenter", PicasaLinkPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activityOwner);
    getBindings.add(userManager);
    getBindings.add(bus);
    getBindings.add(onActivityResultOwner);
    getBindings.add(activityLifecycleOwner);
    getBindings.add(picasaAccountName);
    getBindings.add(picasaCrossPlatformScope);
    getBindings.add(picasaOAuthCode);
    getBindings.add(googleApi);
    getBindings.add(picasaScopes);
    getBindings.add(crawlTaskQueue);
    getBindings.add(purgeTaskQueue);
    getBindings.add(contentResolver);
    getBindings.add(syncProgressUpdater);
    getBindings.add(docSyncs);
    getBindings.add(logger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PicasaLinkPresenter get() {
    PicasaLinkPresenter result = new PicasaLinkPresenter(activityOwner.get(), userManager.get(), bus.get(), onActivityResultOwner.get(), activityLifecycleOwner.get(), picasaAccountName.get(), picasaCrossPlatformScope.get(), picasaOAuthCode.get(), googleApi.get(), picasaScopes.get(), crawlTaskQueue.get(), purgeTaskQueue.get(), contentResolver.get(), syncProgressUpdater.get(), docSyncs.get(), logger.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PicasaLinkPresenter object) {
    supertype.injectMembers(object);
  }

}
