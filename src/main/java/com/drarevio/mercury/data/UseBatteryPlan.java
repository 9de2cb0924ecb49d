/*
 * Runtime-retained javax.inject qualifier that separates injected bindings of one type.
 */
package com.drarevio.mercury.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier @Retention(RetentionPolicy.RUNTIME)
public @interface UseBatteryPlan {

}
