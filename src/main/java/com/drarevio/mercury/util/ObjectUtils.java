/*
 * Returns an object's runtime class, cast unchecked to the caller's type; a null argument throws.
 */
package com.drarevio.mercury.util;

public final class ObjectUtils {
  @SuppressWarnings("unchecked")
  public static <T> Class<T> getClass(Object o) {
    return (Class<T>) o.getClass();
  }

  private ObjectUtils() {
  }
}
