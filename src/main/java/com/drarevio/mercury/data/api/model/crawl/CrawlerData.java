/*
 * Pairs an external source type with an identifier from that source; Gson writes the identifier
 * under "external_id", and toString returns that JSON form.
 */
package com.drarevio.mercury.data.api.model.crawl;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

public class CrawlerData {
    public final ExternalType source;

    @SerializedName("external_id")
    public final String externalId;

    public CrawlerData(ExternalType source, String id) {
        this.source = source;
        this.externalId = id;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
