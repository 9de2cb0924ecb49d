/*
 * Supplies LinkContentView's ten @Inject fields from the Dagger 1 object graph. The linker first
 * calls attach, which resolves one binding per field by its key. getDependencies then reports
 * those same bindings as members-injection dependencies, so the graph can check them and order
 * them. injectMembers finally pulls an instance from each binding into the matching field. The
 * binding fields stay null until attach runs, so injectMembers depends on that order.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.screen.LinkContentPresenter;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A {@code Binding<LinkContentView>} implementation which injects the annotated fields in LinkContentView.
 *
 */
public final class LinkContentView$$InjectAdapter extends Binding<LinkContentView> implements MembersInjector<LinkContentView> {
  /**
   * Each field holds the graph's binding for the LinkContentView field of the same name, and only
   * attach sets it.
   */
  private Binding<LinkContentPresenter> mPresenter;
  private Binding<ActivityOwner> mActivityOwner;
  private Binding<UserManager> mUserManager;
  private Binding<BooleanLocalSetting> mDataPlanSetting;
  private Binding<IntLocalSetting> mBatterySetting;
  private Binding<EventBus> mBus;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<BatterySettingAdapter> mBatterySettingAdapter;
  private Binding<BDILogs> mLogger;
  private Binding<CrawlerRequestTaskQueue> mCrawlRequestTaskQueue;

  public LinkContentView$$InjectAdapter() {
    // A null provide key together with a members key means this binding only fills fields of an
    // existing LinkContentView and never constructs one; false marks it as not a singleton.
    super(null, "members/com.drarevio.mercury.ui.view.LinkContentView", false, LinkContentView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mPresenter = (Binding<LinkContentPresenter>)linker.requestBinding("com.drarevio.mercury.ui.screen.LinkContentPresenter", LinkContentView.class, getClass().getClassLoader());
    mActivityOwner = (Binding<ActivityOwner>)linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", LinkContentView.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>)linker.requestBinding("com.drarevio.mercury.service.user.UserManager", LinkContentView.class, getClass().getClassLoader());
    // A key with an @Annotation()/ prefix selects the qualified binding, so this is the
    // BooleanLocalSetting marked @UseDataPlan and not just any BooleanLocalSetting; the battery
    // setting and crawl queue keys below work the same way.
    mDataPlanSetting = (Binding<BooleanLocalSetting>)linker.requestBinding("@com.drarevio.mercury.data.UseDataPlan()/com.drarevio.mercury.data.prefs.BooleanLocalSetting", LinkContentView.class, getClass().getClassLoader());
    mBatterySetting = (Binding<IntLocalSetting>)linker.requestBinding("@com.drarevio.mercury.data.UseBatteryPlan()/com.drarevio.mercury.data.prefs.IntLocalSetting", LinkContentView.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>)linker.requestBinding("de.greenrobot.event.EventBus", LinkContentView.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>)linker.requestBinding("com.drarevio.mercury.util.DocSyncs", LinkContentView.class, getClass().getClassLoader());
    mBatterySettingAdapter = (Binding<BatterySettingAdapter>)linker.requestBinding("com.drarevio.mercury.ui.view.BatterySettingAdapter", LinkContentView.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>)linker.requestBinding("com.drarevio.mercury.util.BDILogs", LinkContentView.class, getClass().getClassLoader());
    mCrawlRequestTaskQueue = (Binding<CrawlerRequestTaskQueue>)linker.requestBinding("@com.drarevio.mercury.service.CrawlerCrawlRequest()/com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue", LinkContentView.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies from bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All ten go into injectMembersBindings and none into getBindings, because they are needed
    // only to fill fields, not to construct the view.
    injectMembersBindings.add(mPresenter);
    injectMembersBindings.add(mActivityOwner);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mDataPlanSetting);
    injectMembersBindings.add(mBatterySetting);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(mBatterySettingAdapter);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(mCrawlRequestTaskQueue);
  }

  @Override
  public void injectMembers(LinkContentView object) {
    // Each get() reads from the binding resolved in attach; called before attach, these lines
    // would dereference null bindings.
    object.mPresenter = mPresenter.get();
    object.mActivityOwner = mActivityOwner.get();
    object.mUserManager = mUserManager.get();
    object.mDataPlanSetting = mDataPlanSetting.get();
    object.mBatterySetting = mBatterySetting.get();
    object.mBus = mBus.get();
    object.mDocSyncs = mDocSyncs.get();
    object.mBatterySettingAdapter = mBatterySettingAdapter.get();
    object.mLogger = mLogger.get();
    object.mCrawlRequestTaskQueue = mCrawlRequestTaskQueue.get();
  }
}
