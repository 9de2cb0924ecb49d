/*
 * Pairs a tag id, read from the JSON key "key", with a Tag read from "value". It yields a
 * ContentValues row only when the id's leading source number resolves to ExternalType.DEVICE.
 */
package com.drarevio.mercury.data.api.model.document.photo.tags;

import android.content.ContentValues;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

public class CustomTag {
    @SerializedName("key")      public final String id;
    @SerializedName("value")    public final Tag tag;

    public CustomTag(String id, Tag tag) {
        this.id = id;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    public static ContentValues toContentValues(CustomTag customTag) {
        // A null wrapper, a null tag, or an id whose prefix is not DEVICE all give null.
        // Unparsable ids resolve to UNKNOWN, so they are rejected too. Tag.toContentValues can
        // still return null for a blank id or name.
        if (customTag != null && customTag.tag != null &&
                Tag.getExternalType(customTag.id) == ExternalType.DEVICE) {
            return Tag.toContentValues(customTag.id, customTag.tag.name, customTag.tag.category);
        } else {
            return null;
        }
    }
}
