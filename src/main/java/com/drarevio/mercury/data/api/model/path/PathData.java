package com.drarevio.mercury.data.api.model.path;

import com.drarevio.mercury.data.Serializers;

/**
 * One path (folder) of an external account, as PathList carries them. Its id is what
 * PathSetting's path_ids name.
 */
public class PathData {

    public final String id;

    public final String name;

    public PathData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
