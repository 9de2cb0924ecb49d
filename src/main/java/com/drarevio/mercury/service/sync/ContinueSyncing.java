package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A flag indicating that we should continue syncing.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ContinueSyncing {}
