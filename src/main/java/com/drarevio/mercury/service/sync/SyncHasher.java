/*
 * Computes a SHA-1 fingerprint of a media item's properties. The Cursor overload reads the same
 * columns that PrepareLocalDocumentInsertion reads and passes them in the same order to the field
 * overload. A stored digest therefore matches a fresh one only when every one of those columns is
 * unchanged.
 */
package com.drarevio.mercury.service.sync;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.Hashes;

public class SyncHasher {
    private SyncHasher() {}

    /**
     * Hashing document properties into a single SHA-1 value
     */
    public static String hash(String path, long size, String filename, String mimeType,
                              int width, int height, long dateAdded, long dateModified,
                              long dateTaken, float latitude, float longitude,
                              long videoDuration, String bucketId, String bucketName) {
        // Fields are joined as text with no separator, so path "a" with size 12 and path "a1" with
        // size 2 both produce "a12". String.getBytes() uses the platform default charset. Floats
        // go in through Float.toString, so 0.0f adds "0.0" to the text.
        return Hashes.sha1(TextUtils.concat(path, Long.toString(size), filename, mimeType,
                Integer.toString(width), Integer.toString(height),
                Long.toString(dateAdded), Long.toString(dateModified), Long.toString(dateTaken),
                Float.toString(latitude), Float.toString(longitude), Long.toString(videoDuration),
                bucketId, bucketName).toString().getBytes());
    }

    /**
     * The cursor must already be positioned on a row. The argument order in the final call must
     * stay the same as in the field overload's signature, or the digest will differ from the ones
     * stored at insertion.
     */
    public static String hash(Cursor c) {
        long id = Cursors.getLong(c, "_id");
        String mimeType = Cursors.getString(c, "mime_type");
        boolean isVideo = !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
        long dateTaken = Cursors.getLong(c, "datetaken");
        long dateModified = Cursors.getLong(c, "date_modified");
        long dateAdded = Cursors.getLong(c, "date_added");
        String filename = Cursors.getString(c, "_display_name");
        String path = Cursors.getString(c, "_data");
        int width = Cursors.getInt(c, "width");
        int height = Cursors.getInt(c, "height");
        float latitude = Cursors.getFloat(c, "latitude");
        float longitude = Cursors.getFloat(c, "longitude");
        long size = Cursors.getLong(c, "_size");
        long videoDuration = Cursors.getLong(c, "duration");
        String bucketId = Cursors.getString(c, "bucket_id");
        String bucketName = Cursors.getString(c, "bucket_display_name");

        return hash(path, size, filename, mimeType, width, height, dateAdded, dateModified,
                dateTaken, latitude, longitude, videoDuration, bucketId, bucketName);
    }
}
