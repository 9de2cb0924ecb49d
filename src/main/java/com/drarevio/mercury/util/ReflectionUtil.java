/*
 * Non-instantiable class with only a private constructor and no other members.
 */
package com.drarevio.mercury.util;

public class ReflectionUtil {
  private ReflectionUtil() {
  }
}
