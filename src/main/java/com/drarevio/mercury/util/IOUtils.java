package com.drarevio.mercury.util;

import java.io.Closeable;

import timber.log.Timber;

/**
 * Closing helpers for streams, cursors, descriptors and cache snapshots.
 */
public final class IOUtils {
    /**
     * Closes closeable, ignoring null and logging instead of throwing on failure, so it can run in
     * finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Timber.w(e, "Unable to close %s", closeable);
            }
        }
    }

    private IOUtils() {
    }
}
