package com.drarevio.mercury.data.api.model.document;

import android.content.ContentValues;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.util.Strings;

/**
 * One rendition of a document's image: where to fetch it and its size in pixels.
 */
public class Thumbnail {
    public final String url;
    public final int width;
    public final int height;

    public Thumbnail(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * The row of the external thumbnails table for position index of the document docKey, or null
     * when the key or the url is blank or the index is negative.
     */
    public ContentValues toContentValues(String docKey, int index) {
        if (Strings.isBlank(docKey) || Strings.isBlank(url) || index < 0) {
            return null;
        }

        ContentValues cv = new ContentValues();
        cv.put("dockey", docKey);
        cv.put("thumbnail_index", index);
        cv.put("url", url);
        return cv;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
