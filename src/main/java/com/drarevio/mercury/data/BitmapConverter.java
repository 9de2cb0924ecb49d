/*
 * Converts bitmaps to and from streams for the two-level disk cache. Reading decodes whatever
 * image format the stream holds, and writing always encodes JPEG at quality 70.
 */
package com.drarevio.mercury.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapConverter implements TwoLevelDiskCache.Converter<Bitmap> {

    @Inject
    public BitmapConverter() {
    }

    @Override
    public Bitmap from(InputStream fromSource) throws IOException {
        // decodeStream returns null when the bytes cannot be decoded, so callers may get null
        // rather than an exception.
        return BitmapFactory.decodeStream(fromSource, null, null);
    }

    @Override
    public void toStream(Bitmap value, OutputStream bytes) throws IOException {
        value.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
    }

}
