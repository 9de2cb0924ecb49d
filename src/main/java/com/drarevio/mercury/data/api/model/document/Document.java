/*
 * Models one media item: its source, dimensions, thumbnails, timestamps, location, size, duration,
 * features, tags and albums, with Gson field names matching the JSON form. An instance comes
 * either from the long constructor or from Builder. Builder's constructor takes the fields every
 * item needs, and fluent setters fill in the rest before build(). Static helpers create, normalize
 * and parse document keys, reading the part after the first colon as an external type number.
 * toContentValues flattens an instance into ContentValues columns, deriving thumbnail size
 * indices, calendar date parts, dedup hashes, selected album tags and an album path.
 */
package com.drarevio.mercury.data.api.model.document;

import android.content.ContentValues;
import android.text.TextUtils;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.drarevio.mercury.data.api.model.document.photo.Album;
import com.drarevio.mercury.data.api.model.document.photo.Features;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.ExternalTag;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.Strings;
import com.drarevio.mercury.util.Thumbnails;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Document {
    /**
     * The constructor fixes the required fields, and each setter returns this so that calls can be
     * chained before build().
     */
    public static final class Builder {
        private final String docKey;
        private final String title;
        private final String docName;
        private final ExternalType sourceType;
        private final String sourceId;
        private String mimeType;
        private final String mediaUrl;
        private final int width;
        private final int height;
        private List<Thumbnail> thumbnails;
        private final long datetime;
        private final boolean isLocaltime;
        private long metaDatetime;
        private boolean metaIsLocaltime;
        private long exifDatetime;
        private boolean exifIsLocaltime;
        private double longitude;
        private double latitude;
        private final long fileSize;
        private long duration;
        private Features features;
        private List<NamespaceTags> namespaceTags;
        private List<ExternalTag> externalTags;
        private List<CustomTag> customTags;
        private List<Album> albums;

        /**
         * Shorter form for items without metadata or EXIF timestamps: both are passed on as 0,
         * with their local-time flags false.
         */
        public Builder(String docKey, String title, String docName, ExternalType sourceType,
                String sourceId, String mediaUrl, int width, int height, long datetime,
                boolean localtime, long fileSize) {
            this(docKey, title, docName, sourceType, sourceId, mediaUrl, width, height, datetime,
                    localtime, 0, false, 0, false,fileSize);
        }

        public Builder(String docKey, String title, String docName, ExternalType sourceType,
                String sourceId, String mediaUrl, int width, int height, long datetime,
                boolean localtime, long mDateTime, boolean misLocaltime, long eDateTime,
                boolean eisLocaltime, long fileSize) {

            this.docKey = docKey;
            this.title = title;
            this.docName = docName;
            this.sourceType = sourceType;
            this.sourceId = sourceId;
            this.mediaUrl = mediaUrl;
            this.width = width;
            this.height = height;
            this.datetime = datetime;
            this.isLocaltime = localtime;
            this.metaDatetime = mDateTime;
            this.metaIsLocaltime = misLocaltime;
            this.exifDatetime = eDateTime;
            this.exifIsLocaltime = eisLocaltime;
            this.fileSize = fileSize;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setThumbnails(List<Thumbnail> thumbnails) {
            this.thumbnails = thumbnails;
            return this;
        }

        /**
         * Guava copies the varargs into a new ArrayList, whereas the List overload keeps the
         * caller's own list.
         */
        public Builder setThumbnails(Thumbnail... thumbnails) {
            this.thumbnails = Lists.newArrayList(thumbnails);
            return this;
        }

        /**
         * The float argument widens into the double field, so only float precision reaches the
         * stored coordinate; setLatitude does the same.
         */
        public Builder setLongitude(float longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setLatitude(float latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFeatures(Features features) {
            this.features = features;
            return this;
        }

        public Builder setNamespaceTags(List<NamespaceTags> namespaceTags) {
            this.namespaceTags = namespaceTags;
            return this;
        }

        public Builder setExternalTags(List<ExternalTag> tags) {
            this.externalTags = tags;
            return this;
        }

        public Builder setCustomTags(List<CustomTag> tags) {
            this.customTags = tags;
            return this;
        }

        public Builder setAlbums(List<Album> albums) {
            this.albums = albums;
            return this;
        }

        /**
         * A setter that is never called leaves its field at the Java default. That is null for
         * mimeType, thumbnails, features and the tag and album lists, and 0 for the coordinates
         * and duration. A null mimeType or thumbnails list makes isValid return false.
         */
        public Document build() {
            return new Document(docKey, title, docName, sourceType, sourceId, mimeType, mediaUrl,
                    width, height, thumbnails, datetime, isLocaltime, metaDatetime,
                    metaIsLocaltime, exifDatetime, exifIsLocaltime, longitude, latitude, fileSize,
                    duration, features, namespaceTags, externalTags, customTags, albums);
        }
    }

    @SerializedName("dockey")
    public final String docKey;
    public final String title;
    @SerializedName("doc_name")
    public final String docName;

    @SerializedName("source_type")
    public final ExternalType sourceType;
    @SerializedName("source_id")
    public final String sourceId;
    @SerializedName("mime_type")
    public final String mimeType;
    @SerializedName("media_url")
    public final String mediaUrl;

    public final int width;
    public final int height;
    public final List<Thumbnail> thumbnails;

    /**
     * Unlike the other fields, datetime and isLocaltime are not final and can be reassigned after
     * construction; toContentValues reads whatever values they hold at the time of the call.
     */
    public long datetime;
    @SerializedName("is_localtime")
    public boolean isLocaltime;
    @SerializedName("meta_ts")
    public final long metaDatetime;
    @SerializedName("meta_islocal")
    public final boolean metaIsLocaltime;
    @SerializedName("exif_ts")
    public final long exifDatetime;
    @SerializedName("exif_islocal")
    public final boolean exifIsLocaltime;

    public final double longitude;
    public final double latitude;
    @SerializedName("file_size")
    public final long fileSize;
    public final long duration;

    public final Features features;

    /**
     * The JSON name is "namedspaced_tags" as written, which differs from the field name.
     */
    @SerializedName("namedspaced_tags")
    public final List<NamespaceTags> namespaceTags;
    @SerializedName("external_tags")
    public final List<ExternalTag> externalTags;
    @SerializedName("custom_tags")
    public final List<CustomTag> customTags;
    public final List<Album> albums;

    /**
     * Stores every list and the features object by reference, so later changes the caller makes to
     * them show through this instance.
     */
    public Document(String docKey, String title, String docName, ExternalType sourceType,
            String sourceId, String mimeType, String mediaUrl, int width, int height,
            List<Thumbnail> thumbnails, long datetime, boolean isLocaltime, long metaDatetime,
            boolean metaIsLocaltime, long exifDatetime, boolean exifIsLocaltime, double longitude,
            double latitude, long fileSize, long duration, Features features,
            List<NamespaceTags> namespaceTags, List<ExternalTag> externalTags,
            List<CustomTag> customTags, List<Album> albums) {
        this.docKey = docKey;
        this.title = title;
        this.docName = docName;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.mimeType = mimeType;
        this.mediaUrl = mediaUrl;
        this.width = width;
        this.height = height;
        this.thumbnails = thumbnails;
        this.datetime = datetime;
        this.isLocaltime = isLocaltime;
        this.metaDatetime = metaDatetime;
        this.metaIsLocaltime = metaIsLocaltime;
        this.exifDatetime = exifDatetime;
        this.exifIsLocaltime = exifIsLocaltime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.fileSize = fileSize;
        this.duration = duration;
        this.features = features;
        this.namespaceTags = namespaceTags;
        this.externalTags = externalTags;
        this.customTags = customTags;
        this.albums = albums;
    }

    /**
     * Packs the id and the video flag into one number whose last decimal digit is 1 for video and
     * 0 otherwise, then appends a colon and ExternalType.DEVICE. For example, id 42 gives 421 for
     * a video and 420 for a still, so a photo and a video with the same id get different keys. Ids
     * above Long.MAX_VALUE / 10 overflow the multiplication.
     */
    public static final String localDocKey(boolean isVideo, long id) {
        return (id * 10 + (isVideo ? 1 : 0)) + ":" + ExternalType.DEVICE;
    }

    /**
     * Returns null for a blank key. Otherwise colons become hyphens and at signs become
     * underscores, the result is lowercased, and "-" plus the type is appended. For example,
     * "AB:3@x" with type 2 becomes "ab-3_x-2".
     */
    public static String sanitizeDocKey(String docKey, int type) {
        return Strings.isBlank(docKey)
            ? null
            : docKey.replace(':', '-').replace('@', '_')
                    .toLowerCase().concat("-" + String.valueOf(type));

    }

    /**
     * Parses the second colon-separated part as an integer and maps it through ExternalType.get;
     * for "421:3" that is ExternalType.get(3). Every exception is swallowed, so an empty key, a
     * key with no colon (the index lookup throws) or a non-numeric part all return UNKNOWN.
     */
    public static ExternalType getExternalType(String docKey) {
        ExternalType externalType = ExternalType.UNKNOWN;
        if (!TextUtils.isEmpty(docKey)) {
            try {
                // TextUtils.split treats ":" as a regular expression, and when there are more than
                // two parts only the second one is used.
                String externalPart = TextUtils.split(docKey, ":")[1];
                int externalTypeValue = Integer.parseInt(externalPart);
                externalType = ExternalType.get(externalTypeValue);
            } catch (Exception e) {
            }
        }
        return externalType;
    }

    /**
     * True only for the seven source types listed. DEVICE, UNKNOWN, every other type and any key
     * that fails to parse give false.
     */
    public static boolean isExternal(String docKey) {
        ExternalType externalType = getExternalType(docKey);
        return externalType == ExternalType.DROPBOX || externalType == ExternalType.FACEBOOK
                || externalType == ExternalType.FLICKR || externalType == ExternalType.GDRIVE
                || externalType == ExternalType.INSTAGRAM || externalType == ExternalType.PICASA
                || externalType == ExternalType.ONEDRIVE;
    }

    /**
     * Requires a non-blank docKey, sourceId, mimeType and mediaUrl plus at least one thumbnail;
     * title, docName, sourceType and the timestamps are not checked.
     */
    public boolean isValid() {
        return !Strings.isBlank(docKey) && !Strings.isBlank(sourceId)
            && !Strings.isBlank(mimeType) && !Strings.isBlank(mediaUrl)
            && thumbnails != null && !thumbnails.isEmpty();
    }

    /**
     * Writes into a fresh ContentValues.
     */
    public ContentValues toContentValues(int smallestWidth) {
        return toContentValues(smallestWidth, new ContentValues());
    }

    /**
     * Some keys are written only under a condition: the date parts, dedup hashes, whiteboard flag,
     * album tags and path. When a condition fails, the passed-in cv keeps whatever it already held
     * for those keys, so reusing one cv across documents can carry earlier values over. mediaUrl,
     * the metadata and EXIF timestamps, and the external and custom tags are never written.
     */
    public ContentValues toContentValues(int smallestScreenWidth, ContentValues cv) {
        if (cv == null) {
            cv = new ContentValues();
        }
        cv.put("dockey", docKey);
        cv.put("title", title);
        cv.put("doc_name", docName);

        // sourceType is dereferenced without a null check, so a Document without one throws
        // NullPointerException here.
        cv.put("source_type", sourceType.getIntValue());
        cv.put("source_id", sourceId);
        cv.put("mime_type", mimeType);

        cv.put("width", width);
        cv.put("height", height);

        cv.put("datetime", datetime);
        cv.put("is_localtime", isLocaltime);

        cv.put("longitude", longitude);
        cv.put("latitude", latitude);
        cv.put("file_size", fileSize);
        cv.put("duration", duration);

        // The thumbnails are reduced to sorted dimension arrays. The three entries of the index
        // array, computed against smallestScreenWidth, are stored as the quarter, half and full
        // size indices. The sorted dimensions, not the Thumbnail objects, are what is saved as
        // JSON.
        List<int[]> sortedThumbnails = Thumbnails.generateSortedDimensions(thumbnails);
        int[] indices = Thumbnails.computeIndices(sortedThumbnails, smallestScreenWidth);
        cv.put("index_quarter_size", indices[0]);
        cv.put("index_half_size", indices[1]);
        cv.put("index_full_size", indices[2]);
        cv.put("thumbnails", Serializers.getGson().toJson(sortedThumbnails));

        // A zero or negative timestamp writes no date columns.
        if (datetime > 0) {
            // A local-time value is split into fields in UTC so that no offset shifts it; any
            // other value is read in the device's default zone. For example, 86400000 ms with
            // isLocaltime true gives year 1970, month 1, day 2; with isLocaltime false, in a zone
            // behind UTC, the day becomes 1.
            DateTime dateTime = new DateTime(datetime,
                    isLocaltime ? DateTimeZone.UTC : DateTimeZone.getDefault());
            cv.put("date_year", dateTime.getYear());
            cv.put("date_month", dateTime.getMonthOfYear());
            cv.put("date_day", dateTime.getDayOfMonth());
        }

        if (features != null) {
            // The hash fields are numbered from 0 but the columns from 1: hash0 goes to
            // dedup_hash1, hash1 to dedup_hash2 and hash2 to dedup_hash3.
            if (features.dedup != null) {
                cv.put("dedup_hash1", features.dedup.hash0);
                cv.put("dedup_hash2", features.dedup.hash1);
                cv.put("dedup_hash3", features.dedup.hash2);
            }
            if (features.whiteboard != null) {
                cv.put("is_whiteboard", features.whiteboard.isWhiteboard);
            }
        }

        // Only tag groups whose namespace equals the fixed album namespace string are examined,
        // and within them only keys that PhotoPlatformContract.Documents.isCloudGalleryTag
        // accepts.
        if (namespaceTags != null) {
            for (NamespaceTags tags : namespaceTags) {
                if ("com.htc.album".equals(tags.namespace) && tags.tags != null) {
                    for (KeyValuePair keyValuePair : tags.tags) {
                        if (PhotoPlatformContract.Documents.isCloudGalleryTag(keyValuePair.key)) {
                            // The tag key is used directly as the column name, so when the same
                            // key appears more than once the last value wins.
                            cv.put(keyValuePair.key, keyValuePair.value);
                        }
                    }
                }
            }
        }

        // path is written only when the album list is non-empty; a null or empty list leaves it
        // untouched.
        if (albums != null && !albums.isEmpty()) {
            // Pick first valid album.
            Album validAlbum = null;
            for (Album album : albums) {
                if (album != null && Album.isValid(album)) {
                    validAlbum = album;
                    break;
                }
            }

            // Without a valid album, or when the album id is blank, the path is "/" plus the key.
            // Otherwise it is the album id, a slash and the key; for example, album "a1" and key
            // "k" give "a1/k".
            if (validAlbum == null) {
                cv.put("path", "/" + docKey);
            } else if (Strings.isBlank(validAlbum.id)) {
                cv.put("path", "/" + docKey);
            } else {
                cv.put("path", validAlbum.id + "/" + docKey);
            }
        }

        return cv;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }
}
