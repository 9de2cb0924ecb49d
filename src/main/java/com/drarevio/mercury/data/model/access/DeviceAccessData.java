/*
 * Immutable holder for a device's operator, manufacturer and model strings, each set once in the
 * constructor; toString prints all three in a brace-wrapped key/value form.
 */
package com.drarevio.mercury.data.model.access;

public class DeviceAccessData {
  public final String operator;
  public final String manufacturer;
  public final String model;

  public DeviceAccessData(String operator, String manufacturer, String model) {
    this.operator = operator;
    this.manufacturer = manufacturer;
    this.model = model;
  }

  @Override public String toString() {
    return String.format("{operator: %s, manufacturer: %s, model: %s}",
        operator, manufacturer, model);
  }
}
