package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * On a partial sync response, what version should we set the next request to.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NextSyncToVersion {
}
