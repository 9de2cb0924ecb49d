/*
 * Sorts a batch of per-photo results into three lists: fetched documents, ids the server reported
 * as unknown, and ids reported as deleted. The lists are either passed in directly or built by the
 * second constructor from PhotoDocumentResponse items, and toString renders the object as JSON via
 * Gson.
 */
package com.drarevio.mercury.data.api.model.document.photo;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Lists;

import java.util.List;

public class BatchGetPhotosResponse {
    public final List<PhotoDocument> success;
    public final List<String> unknown;
    public final List<String> deleted;

    public BatchGetPhotosResponse(List<PhotoDocument> success,
            List<String> unknown, List<String> deleted) {
        this.success = success;
        this.unknown = unknown;
        this.deleted = deleted;
    }

    public BatchGetPhotosResponse(List<PhotoDocumentResponse> responses) {
        this.success = Lists.newArrayList();
        this.unknown = Lists.newArrayList();
        this.deleted = Lists.newArrayList();

        // A non-null success wins even when an error is also set. Errors with a blank id, or with
        // a code other than 204 or 404, land in no list.
        for (PhotoDocumentResponse response : responses) {
            if (response.success != null) {
                this.success.add(response.success);
            } else if (response.error != null && !Strings.isBlank(response.error.id)) {
                if (response.error.code == 204) {
                    this.deleted.add(response.error.id);
                } else if (response.error.code == 404) {
                    this.unknown.add(response.error.id);
                }
            }
        }
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
