/*
 * A runtime-retained qualifier that separates this binding from others of the same type.
 */
package com.drarevio.mercury.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CachedGeoGroup { }
