/*
 * Holder with only a private constructor, so it cannot be instantiated.
 */
package com.drarevio.mercury.service.sync;

public final class SyncState {
  private SyncState() { }
}
