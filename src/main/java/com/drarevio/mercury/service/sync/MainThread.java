package com.drarevio.mercury.service.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Annotates the dependency to be from the Main Thread.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {
}
