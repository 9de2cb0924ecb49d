package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * When a sync result comes back, if the response is a partial response,
 * The ongoing sync cursor will be written here. Otherwise, this value
 * is null.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NextSyncCursor {
}
