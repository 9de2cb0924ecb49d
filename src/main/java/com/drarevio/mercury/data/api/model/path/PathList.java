/*
 * Wraps a list of PathData so it can be sent or printed as one JSON object with a paths field.
 */
package com.drarevio.mercury.data.api.model.path;

import com.drarevio.mercury.data.Serializers;

import java.util.List;

public class PathList {

    public final List<PathData> paths;

    public PathList(List<PathData> paths) {
        this.paths = paths;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
