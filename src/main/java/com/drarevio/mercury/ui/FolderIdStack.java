/*
 * Runtime-retained javax.inject qualifier annotation that tells apart bindings of the same type at
 * injection points.
 */
package com.drarevio.mercury.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FolderIdStack {
}
