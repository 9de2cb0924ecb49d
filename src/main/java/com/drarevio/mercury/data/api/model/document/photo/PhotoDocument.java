/*
 * Pairs a full Document with the version and doc key kept by BaseDocument; the body is read and
 * written under the JSON key doc, and toString prints the whole object via Gson.
 */
package com.drarevio.mercury.data.api.model.document.photo;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.BaseDocument;
import com.drarevio.mercury.data.api.model.document.Document;
import com.google.gson.annotations.SerializedName;

public class PhotoDocument extends BaseDocument {
    @SerializedName("doc")
    public final Document docData;

    public PhotoDocument(int version, String docKey, Document docData) {
        super(version, docKey);
        this.docData = docData;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
