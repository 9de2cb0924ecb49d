package com.drarevio.mercury.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the local server's endpoint, host, client and rest adapter.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LocalServer {
}
