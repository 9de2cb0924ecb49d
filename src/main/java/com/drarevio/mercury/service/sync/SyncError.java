/*
 * Non-instantiable class with a private constructor and no members.
 */
package com.drarevio.mercury.service.sync;

public final class SyncError {
    private SyncError() { }
}
