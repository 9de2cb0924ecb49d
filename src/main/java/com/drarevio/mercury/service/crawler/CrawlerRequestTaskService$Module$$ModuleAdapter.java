/*
 * Describes the service's scoped module to the graph, giving the member keys it may inject and how
 * the module instance is created.
 */
package com.drarevio.mercury.service.crawler;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for CrawlerRequestTaskService$Module.
 */
public final class CrawlerRequestTaskService$Module$$ModuleAdapter extends ModuleAdapter<CrawlerRequestTaskService.Module> {
  /**
   * Matches the injects list of the Module annotation, so both the service and queued tasks can be
   * injected in this scope.
   */
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.crawler.CrawlerRequestTaskService", "members/com.drarevio.mercury.service.crawler.CrawlerRequestTask", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public CrawlerRequestTaskService$Module$$ModuleAdapter() {
    // Passes the module class with its injectable keys, no static injections and no includes.
    super(CrawlerRequestTaskService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public CrawlerRequestTaskService.Module newModule() {
    return new CrawlerRequestTaskService.Module();
  }
}
