/*
 * Value type for a tag name plus a category, with static helpers that build tag ids, read the
 * source type back out of an id, and flatten a tag into a ContentValues row. Ids take the form
 * source:category:name. For ids built here, source is ExternalType.DEVICE's number.
 * getExternalType looks only at the first segment, and toContentValues stores the result as
 * source_type. Equality and hashing depend on name and category alone.
 */
package com.drarevio.mercury.data.api.model.document.photo.tags;

import android.content.ContentValues;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.util.Strings;

public class Tag {
    public final String name;
    public final Category category;

    public Tag(String name, Category category) {
        this.name = name;
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tag tag = (Tag) o;

        // Categories are enum constants, so comparing references is enough; a null name equals
        // only another null name.
        if (category != tag.category) return false;
        if (name != null ? !name.equals(tag.name) : tag.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with a null name or category contributing 0, so
        // equal tags always hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static ExternalType getExternalType(String id) {
        ExternalType externalType = ExternalType.UNKNOWN;
        if (id != null) {
            try {
                // Only the first colon-separated segment is parsed, so "5:2:abc" passes 5 to
                // ExternalType.get. A non-numeric prefix throws NumberFormatException and falls
                // back to UNKNOWN, and an id with no colon is parsed whole.
                String[] tagParts = TextUtils.split(id, ":");
                externalType = ExternalType.get(Integer.parseInt(tagParts[0]));
            } catch (Exception e) {
                externalType = ExternalType.UNKNOWN;
            }
        }
        return externalType;
    }

    public static ContentValues toContentValues(String tagId, String tagName, Category category) {
        if (Strings.isBlank(tagId) || Strings.isBlank(tagName)) {
            return null;
        }

        // A missing category is stored as DEFAULT (0), so every returned row has a category value.
        if (category == null) category = Category.DEFAULT;
        ContentValues tagCv = new ContentValues();
        tagCv.put("tag_id", tagId);
        tagCv.put("tag_name", tagName);
        tagCv.put("category", category.getIntValue());
        // source_type comes from the id prefix, so an id not built by createTagId may be stored
        // with UNKNOWN's number.
        tagCv.put("source_type", getExternalType(tagId).getIntValue());
        return tagCv;
    }

    public static Tag create(String tagName) {
        return create(tagName, Category.DEFAULT);
    }

    public static Tag create(String tagName, Category category) {
        // A blank name gives null rather than a Tag. The category is not checked and may be null.
        if (Strings.isBlank(tagName)) return null;
        return new Tag(tagName, category);
    }

    public static String createTagId(String tagName) {
        return createTagId(tagName, Category.DEFAULT);
    }

    public static String createTagId(String tagName, Category category) {
        if (Strings.isBlank(tagName)) return null;
        // The name is Base64-encoded, with + turned into - and / into _, so the encoded text
        // contains neither of those characters.
        String encodedName = Strings.encodeBase64(tagName).replaceAll("\\+", "-").replaceAll("/", "_");
        // With category PLACE this gives "<DEVICE number>:2:<encoded name>", which getExternalType
        // later reads back as DEVICE. A null category throws NullPointerException here.
        return String.format("%d:%d:%s", ExternalType.DEVICE.getIntValue(), category.getIntValue(), encodedName);
    }

    /**
     * The numeric codes are what get stored in rows and embedded in ids. toString returns the
     * number, not the constant name.
     */
    public enum Category {
        DEFAULT(0),
        PEOPLE(1),
        PLACE(2),
        GEOCODER(3),
        GEOCOUNTRY(4),
        GEOCITY(5),
        GEOPLACE(6);

        private final int value;

        Category(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getIntValue() {
            return value;
        }

        /**
         * Linear search over the constants. Any unmatched number, such as 9, falls back to DEFAULT
         * instead of failing.
         */
        public static Category get(int value) {
            for (Category category : values()) {
                if (category.value == value) {
                    return category;
                }
            }
            return DEFAULT;
        }
    }
}
