/*
 * Response model holding an access flag and a duration; toString prints both fields.
 */
package com.drarevio.mercury.data.model.access;

public class ActivateResponse {
  public boolean access;

  public long duration;

  @Override
  public String toString() {
    return String.format("access: %s, duration: %d", access, duration);
  }
}
