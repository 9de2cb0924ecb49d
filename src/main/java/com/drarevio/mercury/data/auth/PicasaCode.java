package com.drarevio.mercury.data.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A dagger annotation to inject the stored Picasa OAuth code.
 */
@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface PicasaCode { }
