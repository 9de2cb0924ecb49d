/*
 * Abstract base holding a version number and a document key, the key serialized as "dockey".
 */
package com.drarevio.mercury.data.api.model.document;

import com.google.gson.annotations.SerializedName;

public abstract class BaseDocument {
    public final int version;

    @SerializedName("dockey")
    public final String docKey;

    public BaseDocument(int version, String docKey) {
        this.version = version;
        this.docKey = docKey;
    }
}
