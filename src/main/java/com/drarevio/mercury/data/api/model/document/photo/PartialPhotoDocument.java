/*
 * Describes a partial update to one photo document: the doc key, serialized as dockey, plus a
 * BasePartialDocument body under doc. The two nested subclasses are the bodies defined here, one
 * carrying custom tags and one carrying namespace tags, each under its own JSON key, and toString
 * serializes the whole update with Gson.
 */
package com.drarevio.mercury.data.api.model.document.photo;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.BasePartialDocument;
import com.drarevio.mercury.data.api.model.document.NamespaceTags;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartialPhotoDocument {
    @SerializedName("dockey")
    public final String docKey;

    @SerializedName("doc")
    public final BasePartialDocument partialDocData;

    public PartialPhotoDocument(String docKey, BasePartialDocument partialDocData) {
        this.docKey = docKey;
        this.partialDocData = partialDocData;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    public static class PartialUpdateCustomTags extends BasePartialDocument {
        @SerializedName("custom_tags")
        public final List<CustomTag> customTags;

        public PartialUpdateCustomTags(List<CustomTag> customTags) {
            this.customTags = customTags;
        }

        /**
         * Wraps a single tag in a new one-element list, so it serializes as the same custom_tags
         * array as the list constructor.
         */
        public PartialUpdateCustomTags(CustomTag customTag) {
            this.customTags = Lists.newArrayList(customTag);
        }
    }

    public static class PartialUpdateNamespaceTags extends BasePartialDocument {
        @SerializedName("namedspaced_tags")
        public final List<NamespaceTags> namespaceTags;

        public PartialUpdateNamespaceTags(List<NamespaceTags> namespaceTags) {
            this.namespaceTags = namespaceTags;
        }
    }
}
