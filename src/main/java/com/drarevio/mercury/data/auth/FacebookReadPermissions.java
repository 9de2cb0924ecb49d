/*
 * Runtime-retained qualifier that tags the injected Facebook read-permissions string array.
 */
package com.drarevio.mercury.data.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface FacebookReadPermissions {}
