/*
 * Runtime-retained javax.inject qualifier annotation without members, usable to distinguish
 * bindings.
 */
package com.htc.video.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME)
public @interface PlayerScope {
}
