package com.drarevio.mercury.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Mark the state if user have completed the onboarding process before
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface OobeFinish {
}
