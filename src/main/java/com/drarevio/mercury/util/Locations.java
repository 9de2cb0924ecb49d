/*
 * Treats exactly 0,0 and anything beyond ±90 latitude or ±180 longitude as invalid.
 */
package com.drarevio.mercury.util;

public class Locations {
  public static boolean isInvalidLocation(double lat, double lng) {
    return lat == 0 && lng == 0 || Math.abs(lat) > 90 || Math.abs(lng) > 180;
  }

  private Locations() {
  }
}
