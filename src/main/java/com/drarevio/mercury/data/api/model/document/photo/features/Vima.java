/*
 * Immutable pair of float arrays, colors and textures, for a photo; toString turns both into JSON
 * using the shared Gson instance.
 */
package com.drarevio.mercury.data.api.model.document.photo.features;

import com.drarevio.mercury.data.Serializers;

public class Vima {
    public final float[] colors;
    public final float[] textures;

    public Vima(float[] colors, float[] textures) {
        this.colors = colors;
        this.textures = textures;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
