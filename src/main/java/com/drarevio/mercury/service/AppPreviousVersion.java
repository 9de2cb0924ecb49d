package com.drarevio.mercury.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the stored version code of the app that ran before this one.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppPreviousVersion {
}
