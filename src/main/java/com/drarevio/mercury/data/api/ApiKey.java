/*
 * Qualifier for the injected String that ApiHeaders sends as the REST API key header.
 */
package com.drarevio.mercury.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiKey {
}
