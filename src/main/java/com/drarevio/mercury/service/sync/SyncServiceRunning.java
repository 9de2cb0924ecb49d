/*
 * Runtime-kept qualifier that keys a binding apart from same-typed ones.
 */
package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SyncServiceRunning { }
