/*
 * Mirror of CustomTag for ids whose source is anything but ExternalType.DEVICE. It pairs an id
 * with a Tag read from the JSON key "value" and can flatten the pair into a ContentValues row.
 */
package com.drarevio.mercury.data.api.model.document.photo.tags;

import android.content.ContentValues;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

public class ExternalTag {
    public final String id;
    @SerializedName("value")    public final Tag tag;

    public ExternalTag(String id, Tag tag) {
        this.id = id;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    public static ContentValues toContentValues(ExternalTag externalTag) {
        // This is the complement of CustomTag's check. Ids with no parsable prefix, and a null id,
        // resolve to UNKNOWN and so pass here. That leaves the blank check inside
        // Tag.toContentValues to decide whether a row is made.
        if (externalTag != null && externalTag.tag != null &&
                Tag.getExternalType(externalTag.id) != ExternalType.DEVICE) {
            return Tag.toContentValues(externalTag.id, externalTag.tag.name,
                    externalTag.tag.category);
        } else {
            return null;
        }
    }
}
