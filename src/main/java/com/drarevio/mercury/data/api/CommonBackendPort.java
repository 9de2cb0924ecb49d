package com.drarevio.mercury.data.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/* Port to use for common backend interaction */
@Qualifier @Retention(RetentionPolicy.RUNTIME)
public @interface CommonBackendPort {

}
