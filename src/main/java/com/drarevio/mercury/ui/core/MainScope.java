/*
 * Runtime-retained qualifier that tags the Flow bound by Main.Module.
 */
package com.drarevio.mercury.ui.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MainScope {
}
