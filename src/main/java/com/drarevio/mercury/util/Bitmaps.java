package com.drarevio.mercury.util;

import android.graphics.Bitmap;

import timber.log.Timber;

public class Bitmaps {

    /**
     * Frees the bitmap's pixels. A null or already recycled bitmap is left alone, and a failure
     * is only logged.
     */
    public static void recycleQuietly(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                Timber.w(e, "Failed to recycle bitmap");
            }
        }
    }

    private Bitmaps() {
    }
}
