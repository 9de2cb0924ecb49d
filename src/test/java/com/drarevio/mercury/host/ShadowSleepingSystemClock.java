package com.drarevio.mercury.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as a device has it: the calling thread pauses for that long. Robolectric's own
 * only moves its clock on, so a pause that lets work on other threads get going (the doc sync
 * waits 2 s for the local server's pull to start) passes at once. Robolectric's clock still moves
 * on as before. Registered for every run in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
  @Implementation
  protected static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    ShadowPausedSystemClock.sleep(millis);
  }
}
