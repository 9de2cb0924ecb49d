/*
 * Runtime-retained Dagger qualifier annotation with no members that tags one injected binding.
 */
package com.drarevio.mercury.data.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME) public @interface GoogleCrossPlatformDriveScope {}
