/*
 * Carries a list of document keys together with five integer counters and a cursor string,
 * serialized as JSON with the key list under "dockeys". addKeys appends to that list in place.
 */
package com.drarevio.mercury.data.api.model.document;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocDifference {
    public static final String CURSOR_PENDING = "pending";

    public final int since;
    public final int to;
    public final int pending;
    public final int last;
    public final int size;
    public final String cursor;
    @SerializedName("dockeys")
    public final List<String> docKeys;

    /**
     * Sets every counter to 0 and the cursor to an empty string. The given list is the one addKeys
     * appends to, so it must be mutable or addKeys will throw.
     */
    public DocDifference(List<String> docKeys) {
        this(0, 0, 0, 0, 0, "", docKeys);
    }

    public DocDifference(int since, int to, int pending, int last, int size, String cursor,
            List<String> docKeys) {
        this.since = since;
        this.to = to;
        this.pending = pending;
        this.last = last;
        this.size = size;
        this.cursor = cursor;
        this.docKeys = docKeys;
    }

    /**
     * Copies the counters and cursor but shares rhs's key list, so keys added through either
     * object show up in both.
     */
    public DocDifference(DocDifference rhs) {
        this(rhs.since, rhs.to, rhs.pending, rhs.last, rhs.size, rhs.cursor, rhs.docKeys);
    }

    /**
     * A null or empty argument is ignored; otherwise keys are appended in order and duplicates are
     * kept.
     */
    public void addKeys(List<String> keys) {
        if (keys != null && keys.size() > 0) {
            docKeys.addAll(keys);
        }
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
