/*
 * Model pairing an int array of sources with an expiry; toString prints the array's elements
 * through Arrays.toString.
 */
package com.drarevio.mercury.data.model.access;

import java.util.Arrays;

public class Sources {
  public int[] sources;

  public int expiry;

  @Override public String toString() {
    return String.format("sources: %s, expiry: %d", Arrays.toString(sources), expiry);
  }
}
