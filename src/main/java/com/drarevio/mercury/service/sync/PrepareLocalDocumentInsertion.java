/*
 * Turns one row of a device media cursor into the content-provider operations that store it as a
 * local document. call reads the media columns and builds the document values, including a date
 * chosen from fallback columns and a SyncHasher digest of the row. It adds geo-tag operations from
 * the injected GeoTagPreparer when the coordinates are not both zero, then replaces the document's
 * folder links with one built from the media bucket. The returned list is ordered: document
 * insert, any geo-tag operations, one folder delete, then the folder inserts.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.DeviceId;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.location.DocKeyCoordinates;
import com.drarevio.mercury.data.location.GeoTagPreparer;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.Cursors;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.functions.Func1;

/**
 * Holds only two final fields set at construction, so one instance can map any number of rows.
 */
public class PrepareLocalDocumentInsertion implements Func1<Cursor, List<ContentProviderOperation>> {
    private final GeoTagPreparer mGeoTagPreparer;

    private final String mDeviceId;

    @Inject public PrepareLocalDocumentInsertion(GeoTagPreparer geoTagPreparer,
                                                 @DeviceId String deviceId) {
        mGeoTagPreparer = geoTagPreparer;
        mDeviceId = deviceId;
    }

    /**
     * The cursor must already be positioned on a row; this method reads from it but never moves
     * it.
     */
    @Override public List<ContentProviderOperation> call(Cursor c) {
        List<ContentProviderOperation> ops = Lists.newArrayList();

        // Read the media columns
        long id = Cursors.getLong(c, "_id");
        String mimeType = Cursors.getString(c, "mime_type");
        // A null or empty mime type counts as an image; "video/mp4" gives true.
        boolean isVideo = !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
        String dockey = Document.localDocKey(isVideo, id);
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

        // Creating custom folder ids for device folders in the form:
        //      <bucketId>:DEVICE
        String folderId = bucketId + ":" + ExternalType.DEVICE;
        // For example, bucketId "123" gives folderId "123:DEVICE" and a path of "/123:DEVICE/"
        // followed by the dockey.
        String folderPath = "/" + folderId + "/" + dockey;

        // Inserting values
        ContentValues docValues = new ContentValues();
        // Base information
        docValues.put("dockey", dockey);
        docValues.put("title", filename);
        docValues.put("doc_name", path);

        // Source items
        docValues.put("source_type", ExternalType.DEVICE.getIntValue());
        docValues.put("source_id", mDeviceId);

        // Details
        docValues.put("mime_type", mimeType);
        docValues.put("width", width);
        docValues.put("height", height);
        // Date taken is in milliseconds, the fallbacks are in seconds
        long dateTime = dateTaken > 0 ? dateTaken : (dateModified > 0 ? dateModified : dateAdded) * 1000L;
        // Only the fallback is multiplied, because of the parentheses: dateTaken 0 with
        // dateModified 1500 gives 1,500,000 ms, and all three at 0 give 0. Joda's DateTime(long)
        // uses the default time zone, so the day, month and year fields follow the device zone.
        DateTime dt = new DateTime(dateTime);
        docValues.put("datetime", dateTime);
        docValues.put("date_day", dt.getDayOfMonth());
        docValues.put("date_month", dt.getMonthOfYear());
        docValues.put("date_year", dt.getYear());
        docValues.put("is_localtime", false);

        docValues.put("latitude", latitude);
        docValues.put("longitude", longitude);
        docValues.put("file_size", size);
        docValues.put("duration", videoDuration);

        docValues.put("path", folderPath);
        // Gson serializes a list holding one int pair {0, 0}, which gives the JSON text [[0,0]].
        docValues.put("thumbnails", Serializers.getGson().toJson(Lists.newArrayList(new int[][]{{0, 0}})));
        docValues.put("index_quarter_size", 0);
        docValues.put("index_half_size", 0);
        docValues.put("index_full_size", 0);

        String hash = SyncHasher.hash(path, size, filename, mimeType, width, height,
                dateAdded, dateModified, dateTaken, latitude, longitude, videoDuration, bucketId,
                bucketName);
        // SyncHasher.hash(Cursor) reads the same columns in the same order, so it reproduces this
        // value for a row whose columns have not changed.
        docValues.put("edit_time", hash);

        // Yield is allowed here, so a large batch may release the database between document
        // inserts.
        ops.add(ContentProviderOperation.newInsert(PhotoPlatformContract.Documents.CONTENT_URI)
                        .withValues(docValues)
                        .withYieldAllowed(true)
                        .build());

        // Geo tag
        if (latitude != 0 || longitude != 0) {
            ops.addAll(mGeoTagPreparer.call(new DocKeyCoordinates(dockey, latitude, longitude)));
        }

        // Folder items
        ops.add(ContentProviderOperation.newDelete(PhotoPlatformContract.Folders.CONTENT_URI)
                        .withSelection("child_doc" + "=?", new String[] {dockey})
                        .build());

        List<ContentValues> valuesList = Album.toContentValuesList(
                new Album(folderId, bucketName), dockey, mDeviceId);
        for (ContentValues values : valuesList) {
            // Null entries from the album conversion are skipped rather than inserted.
            if (values != null) {
                ops.add(ContentProviderOperation.newInsert(PhotoPlatformContract.Folders.CONTENT_URI)
                                .withValues(values)
                                .build());
            }
        }

        return ops;
    }
}
