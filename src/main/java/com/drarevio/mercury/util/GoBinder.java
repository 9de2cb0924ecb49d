/*
 * Empty singleton whose injectable constructor lets Dagger supply one shared instance.
 */
package com.drarevio.mercury.util;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GoBinder {
  @Inject public GoBinder() {
  }
}
