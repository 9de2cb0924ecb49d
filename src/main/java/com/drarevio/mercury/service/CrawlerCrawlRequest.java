/*
 * Runtime-retained injection qualifier annotation for telling apart same-typed Dagger bindings.
 */
package com.drarevio.mercury.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CrawlerCrawlRequest {
}
