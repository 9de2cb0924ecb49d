/*
 * Constructs the singleton CrawlerRequestTaskConverter for the dependency graph. attach resolves
 * the Gson binding, getDependencies lists it as needed for construction, and get passes the
 * resolved Gson to the constructor.
 */
package com.drarevio.mercury.service.crawler;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for CrawlerRequestTaskConverter's constructor parameters.
 */
public final class CrawlerRequestTaskConverter$$InjectAdapter extends Binding<CrawlerRequestTaskConverter>
    implements Provider<CrawlerRequestTaskConverter> {
  private Binding<Gson> gson;

  public CrawlerRequestTaskConverter$$InjectAdapter() {
    // A non-null provide key lets this binding create instances. The true flag makes the graph
    // keep one shared converter.
    super("com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter", "members/com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter", true, CrawlerRequestTaskConverter.class);
  }

  @Override
  public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CrawlerRequestTaskConverter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Gson goes in getBindings rather than injectMembersBindings because it is a constructor
    // argument, not an injected field.
    getBindings.add(gson);
  }

  @Override
  public CrawlerRequestTaskConverter get() {
    CrawlerRequestTaskConverter result = new CrawlerRequestTaskConverter(gson.get());
    return result;
  }

}
