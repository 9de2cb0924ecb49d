/*
 * Reads a numeric id from a URI's last path segment; a last segment of "42" gives 42.
 */
package com.drarevio.mercury.util;

import android.net.Uri;

public class ContentUrisCompat {

    public static long parseId(Uri contentUri) {
        try {
            String last = contentUri.getLastPathSegment();
            return last == null ? -1 : Long.parseLong(last);
        } catch (Throwable e) {
            return -1;
        }
    }

    private ContentUrisCompat() {
    }
}
