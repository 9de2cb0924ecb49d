/*
 * Immutable message naming a repository and a uid, with a list of key/value extras. Gson reads
 * repo_name into repoName and maps the other fields by their own names.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocMessage {
    public final List<KeyValuePair> extra;
    @SerializedName("repo_name")    public final String repoName;
    public final long uid;

    public DocMessage(List<KeyValuePair> extra, String repoName, long uid) {
        this.extra = extra;
        this.repoName = repoName;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
