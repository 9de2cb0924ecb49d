/*
 * Inflates a GZIP byte array into a string, reading the whole stream with Commons IO in the
 * platform default charset; null or empty input returns null.
 */
package com.drarevio.mercury.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class CompressUtils {
    public static String decompress(byte[] compressed) throws IOException {
        if (compressed == null || compressed.length == 0) return null;

        GZIPInputStream zip = null;
        try {
            zip = new GZIPInputStream(new ByteArrayInputStream(compressed));
            return org.apache.commons.io.IOUtils.toString(zip);
        } finally {
            // Runs on success and on failure, including when the GZIPInputStream constructor
            // throws and zip is still null.
            IOUtils.closeQuietly(zip);
        }
    }

    private CompressUtils() {
    }
}
