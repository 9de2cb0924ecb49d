package com.drarevio.mercury.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the stored backend session token setting.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SessionToken {
}
