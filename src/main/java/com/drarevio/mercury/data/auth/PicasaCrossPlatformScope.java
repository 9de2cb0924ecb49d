package com.drarevio.mercury.data.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A dagger annotation to inject the scope that asks Google for a Picasa code the backend can use.
 */
@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface PicasaCrossPlatformScope { }
