/*
 * Supplies the members of an existing CrawlerRequestTask to the dependency graph. attach looks up
 * the BackendService binding by its key, getDependencies reports it as a members-injection
 * dependency, and injectMembers copies the resolved service into the task's field. attach must run
 * before injectMembers, because the binding field stays null until then.
 */
package com.drarevio.mercury.service.crawler;

import com.drarevio.mercury.data.api.BackendService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for CrawlerRequestTask's members.
 */
public final class CrawlerRequestTask$$InjectAdapter extends Binding<CrawlerRequestTask>
    implements MembersInjector<CrawlerRequestTask> {
  private Binding<BackendService> mBackendService;

  public CrawlerRequestTask$$InjectAdapter() {
    // The null provide key and false singleton flag mean this binding only fills in tasks built
    // elsewhere and never constructs one.
    super(null, "members/com.drarevio.mercury.service.crawler.CrawlerRequestTask", false, CrawlerRequestTask.class);
  }

  @Override
  public void attach(Linker linker) {
    mBackendService = (Binding<BackendService>) linker.requestBinding("com.drarevio.mercury.data.api.BackendService", CrawlerRequestTask.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBackendService);
  }

  @Override
  public void injectMembers(CrawlerRequestTask object) {
    object.mBackendService = mBackendService.get();
  }

}
