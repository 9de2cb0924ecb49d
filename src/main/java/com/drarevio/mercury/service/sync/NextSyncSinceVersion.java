package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * When a sync result comes back, if it was a partial sync, write here the
 * new "since" value. Otherwise, this value is null.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NextSyncSinceVersion {
}
