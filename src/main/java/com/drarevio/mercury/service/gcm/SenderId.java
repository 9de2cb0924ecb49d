package com.drarevio.mercury.service.gcm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the push sender id the device registers with.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SenderId {
}
