package com.drarevio.mercury.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Identifiers for different items that can perform similar tasks so that they may be identified
 * using Dagger.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CrawlerPurgeRequest {
}
