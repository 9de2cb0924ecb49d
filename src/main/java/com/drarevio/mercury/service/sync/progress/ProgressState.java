/*
 * A holder class with a private constructor, so it is never instantiated.
 */
package com.drarevio.mercury.service.sync.progress;

public final class ProgressState {
    private ProgressState() {
        // No instances.
    }
}
