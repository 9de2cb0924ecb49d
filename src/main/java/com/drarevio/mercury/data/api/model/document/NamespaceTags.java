/*
 * Groups key-value tags under a namespace string. In JSON the namespace is written as "key" and
 * the tag list as "value", and toString returns that JSON.
 */
package com.drarevio.mercury.data.api.model.document;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NamespaceTags {
    @SerializedName("key")
    public final String namespace;
    @SerializedName("value")
    public final List<KeyValuePair> tags;

    public NamespaceTags(String namespace, List<KeyValuePair> tags) {
        this.namespace = namespace;
        this.tags = tags;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }
}
