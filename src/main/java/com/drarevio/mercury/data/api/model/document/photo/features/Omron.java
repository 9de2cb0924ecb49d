/*
 * Immutable photo feature record holding a face count, an array of feature strings and a version
 * string. The @SerializedName annotations bind numFaces and version to the JSON keys num_faces and
 * omron_version, while features keeps its own name.
 */
package com.drarevio.mercury.data.api.model.document.photo.features;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

public class Omron {
    @SerializedName("num_faces")       public final int numFaces;
    public final String[] features;
    @SerializedName("omron_version")   public final String version;

    public Omron(int numFaces, String[] features, String version) {
        this.numFaces = numFaces;
        this.features = features;
        this.version = version;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
