/*
 * Message that carries only a type string. parseContent re-reads the raw JSON into a more specific
 * subclass when the type calls for one, and toString writes the object through the shared Gson
 * instance.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.gcm.content.ContentType;
import com.drarevio.mercury.data.api.model.gcm.content.FirstCrawledMessage;

public class AppMessage {
    public final String type;

    public AppMessage(String type) {
        this.type = type;
    }

    /**
     * Only FIRST_DOCS_CRAWLED triggers a second parse of json, as FirstCrawledMessage. Every other
     * content type returns the passed object unchanged. appMessage must be non-null, and a null
     * result from ContentType.get would make the switch throw.
     */
    public static AppMessage parseContent(AppMessage appMessage, String json) {
        AppMessage result = appMessage;
        ContentType contentType = ContentType.get(appMessage.type);
        switch (contentType) {
            case FIRST_DOCS_CRAWLED:
                result = Serializers.getGson().fromJson(json, FirstCrawledMessage.class);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
