/*
 * Immutable record of an algorithm id, a confidence level, an extra string and a whiteboard flag.
 * @SerializedName binds three of the fields to snake_case JSON keys, while extra keeps its own
 * name, and toString writes the record as JSON.
 */
package com.drarevio.mercury.data.api.model.document.photo.features;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

public class WhiteBoard {
    @SerializedName("algorithm_id")         public final int algorithmId;
    @SerializedName("confidence_level")     public final int confidenceLevel;
    public final String extra;
    @SerializedName("is_whiteboard")        public final boolean isWhiteboard;

    public WhiteBoard(int algorithmId, int confidenceLevel, String extra, boolean isWhiteboard) {
        this.algorithmId = algorithmId;
        this.confidenceLevel = confidenceLevel;
        this.extra = extra;
        this.isWhiteboard = isWhiteboard;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
