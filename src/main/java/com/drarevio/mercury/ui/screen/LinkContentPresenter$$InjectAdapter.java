/*
 * Supplies LinkContentPresenter instances and member injection to Dagger's object graph. attach()
 * asks the Linker for one binding per constructor argument, plus a members-only binding for the
 * BaseLoggedInPresenter superclass. getDependencies() reports those bindings back so the graph can
 * link and check them. get() then reads each binding in constructor order and builds the
 * presenter. attach() must run before get() or injectMembers(), because every Binding field stays
 * null until the Linker fills it.
 */
package com.drarevio.mercury.ui.screen;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.drarevio.mercury.data.api.BackendService;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts at once as the graph's binding, as a javax Provider and as a MembersInjector for the
 * presenter, so one object serves all three lookup paths.
 */
public final class LinkContentPresenter$$InjectAdapter extends Binding<LinkContentPresenter> implements Provider<LinkContentPresenter>, MembersInjector<LinkContentPresenter> {
  private Binding<ActivityOwner> activityOwner;

  private Binding<EventBus> bus;

  private Binding<UserManager> userManager;

  private Binding<ActionBarOwner> actionBarOwner;

  private Binding<TelephonyManager> telephonyManager;

  private Binding<ConnectivityManager> connectivityManager;

  private Binding<BackendService> backendService;

  private Binding<BooleanLocalSetting> allServiceAvailable;

  private Binding<FacebookLinkPresenter> facebookLinkPresenter;

  private Binding<GdriveLinkPresenter> gdriveLinkPresenter;

  private Binding<DropboxLinkPresenter> dropboxLinkPresenter;

  private Binding<FlickrLinkPresenter> flickrLinkPresenter;

  private Binding<InstagramLinkPresenter> instagramLinkPresenter;

  private Binding<PicasaLinkPresenter> picasaLinkPresenter;

  private Binding<Flow> flow;

  private Binding<BooleanLocalSetting> oobeFinish;

  private Binding<LongLocalSetting> lastSyncTime;

  private Binding<DocSyncs> docSyncs;

  private Binding<BaseLoggedInPresenter> supertype;

  public LinkContentPresenter$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag and the class that
    // requires them. The flag is true to match @Singleton on the presenter, so the graph hands out
    // one shared instance.
    super("com.drarevio.mercury.ui.screen.LinkContentPresenter", "members/com.drarevio.mercury.ui.screen.LinkContentPresenter", true, LinkContentPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", LinkContentPresenter.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LinkContentPresenter.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", LinkContentPresenter.class, getClass().getClassLoader());
    actionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActionBarOwner", LinkContentPresenter.class, getClass().getClassLoader());
    telephonyManager = (Binding<TelephonyManager>) linker.requestBinding("android.telephony.TelephonyManager", LinkContentPresenter.class, getClass().getClassLoader());
    connectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", LinkContentPresenter.class, getClass().getClassLoader());
    backendService = (Binding<BackendService>) linker.requestBinding("com.drarevio.mercury.data.api.BackendService", LinkContentPresenter.class, getClass().getClassLoader());
    // The key starts with the annotation name, which selects the binding qualified by that
    // annotation. This is how this field and oobeFinish get different settings even though both
    // are BooleanLocalSetting.
    allServiceAvailable = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.ui.AllServiceAvailable()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", LinkContentPresenter.class, getClass().getClassLoader());
    facebookLinkPresenter = (Binding<FacebookLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FacebookLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    gdriveLinkPresenter = (Binding<GdriveLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.GdriveLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    dropboxLinkPresenter = (Binding<DropboxLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.DropboxLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    flickrLinkPresenter = (Binding<FlickrLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.FlickrLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    instagramLinkPresenter = (Binding<InstagramLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.InstagramLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    picasaLinkPresenter = (Binding<PicasaLinkPresenter>) linker.requestBinding("com.drarevio.mercury.ui.screen.PicasaLinkPresenter", LinkContentPresenter.class, getClass().getClassLoader());
    // The Flow comes from the binding qualified by the scope annotation, so navigation uses that
    // scope's Flow and not an unqualified one.
    flow = (Binding<Flow>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/flow.Flow", LinkContentPresenter.class, getClass().getClassLoader());
    oobeFinish = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.drarevio.mercury.ui.OobeFinish()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", LinkContentPresenter.class, getClass().getClassLoader());
    lastSyncTime = (Binding<LongLocalSetting>) linker.requestBinding("@com.drarevio.mercury.ui.LastSyncTime()/com.drarevio.mercury.data.prefs.LongLocalSetting", LinkContentPresenter.class, getClass().getClassLoader());
    docSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", LinkContentPresenter.class, getClass().getClassLoader());
    // Uses a "members/" key, so this binding only injects fields and never constructs the
    // superclass. The two extra flags relax the linker's checks for it, since the superclass need
    // not have injectable members of its own.
    supertype = (Binding<BaseLoggedInPresenter>) linker.requestBinding("members/com.drarevio.mercury.ui.screen.BaseLoggedInPresenter", LinkContentPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything the constructor needs goes into getBindings. The superclass binding goes into
    // injectMembersBindings below, because it is only used after construction.
    getBindings.add(activityOwner);
    getBindings.add(bus);
    getBindings.add(userManager);
    getBindings.add(actionBarOwner);
    getBindings.add(telephonyManager);
    getBindings.add(connectivityManager);
    getBindings.add(backendService);
    getBindings.add(allServiceAvailable);
    getBindings.add(facebookLinkPresenter);
    getBindings.add(gdriveLinkPresenter);
    getBindings.add(dropboxLinkPresenter);
    getBindings.add(flickrLinkPresenter);
    getBindings.add(instagramLinkPresenter);
    getBindings.add(picasaLinkPresenter);
    getBindings.add(flow);
    getBindings.add(oobeFinish);
    getBindings.add(lastSyncTime);
    getBindings.add(docSyncs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LinkContentPresenter get() {
    // The arguments must stay in the exact order of the presenter's constructor parameters.
    // Swapping the two BooleanLocalSetting values, for example, would still compile but would wire
    // the wrong setting.
    LinkContentPresenter result = new LinkContentPresenter(activityOwner.get(), bus.get(), userManager.get(), actionBarOwner.get(), telephonyManager.get(), connectivityManager.get(), backendService.get(), allServiceAvailable.get(), facebookLinkPresenter.get(), gdriveLinkPresenter.get(), dropboxLinkPresenter.get(), flickrLinkPresenter.get(), instagramLinkPresenter.get(), picasaLinkPresenter.get(), flow.get(), oobeFinish.get(), lastSyncTime.get(), docSyncs.get());
    // Runs after construction so that fields the superclass marks @Inject are filled before the
    // instance is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LinkContentPresenter object) {
    // Delegates entirely to the superclass binding, because the presenter's own dependencies all
    // arrive through its constructor.
    supertype.injectMembers(object);
  }
}
