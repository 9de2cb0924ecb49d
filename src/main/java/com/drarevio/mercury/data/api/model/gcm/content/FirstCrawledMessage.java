/*
 * An AppMessage that takes a type string and carries a FirstCrawledContent payload about documents
 * crawled from one external source, identified by source type and id. Both the message and its
 * nested content print themselves as JSON through the shared Gson instance from Serializers, so
 * the JSON keys follow the SerializedName annotations.
 */
package com.drarevio.mercury.data.api.model.gcm.content;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.gcm.AppMessage;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

public class FirstCrawledMessage extends AppMessage {

    /**
     * Serialized under its Java field name, content, holding the nested object below.
     */
    public final FirstCrawledContent content;

    public FirstCrawledMessage(String type, FirstCrawledContent content) {
        super(type);
        this.content = content;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    /**
     * Immutable payload. The annotations rename docNum to docs and version to ver in JSON.
     */
    public static class FirstCrawledContent {

        @SerializedName("source_type")
        public final ExternalType sourceType;

        @SerializedName("source_id")
        public final String sourceId;

        @SerializedName("docs")
        public final int docNum;

        @SerializedName("ver")
        public final int version;

        @SerializedName("error")
        public final boolean error;

        /**
         * Four-argument form for the normal case: it delegates to the full constructor with error
         * set to false.
         */
        public FirstCrawledContent(ExternalType sourceType, String sourceId, int docNum,
                int version) {
            this(sourceType, sourceId, docNum, version, false);
        }

        public FirstCrawledContent(ExternalType sourceType, String sourceId, int docNum,
                int version, boolean error) {
            super();
            this.sourceType = sourceType;
            this.sourceId = sourceId;
            this.docNum = docNum;
            this.version = version;
            this.error = error;
        }

        @Override
        public String toString() {
            return Serializers.getGson().toJson(this);
        }

    }
}
