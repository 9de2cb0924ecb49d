/*
 * A runtime-retained injection qualifier that distinguishes one binding from others of its type.
 */
package com.drarevio.mercury.service.sync.progress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DropboxEnabled {
}
