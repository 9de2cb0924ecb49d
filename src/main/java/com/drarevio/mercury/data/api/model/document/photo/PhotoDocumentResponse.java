/*
 * Result for one photo in a batch, holding either the fetched document or an Error;
 * BatchGetPhotosResponse reads success first and checks error only when success is null.
 */
package com.drarevio.mercury.data.api.model.document.photo;

import com.drarevio.mercury.data.Serializers;

public class PhotoDocumentResponse {
    public final PhotoDocument success;
    public final com.drarevio.mercury.data.api.model.Error error;

    public PhotoDocumentResponse(PhotoDocument success, com.drarevio.mercury.data.api.model.Error error) {
        this.success = success;
        this.error = error;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
