/*
 * Runtime qualifier selecting the IntLocalSetting that holds the server pid.
 */
package com.drarevio.mercury.service.ls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ProcessId {
}
