package com.drarevio.mercury.data.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A dagger annotation to inject the Picasa (Google) account name into account services.
 */
@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface PicasaAccountName { }
