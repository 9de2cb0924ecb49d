/*
 * Reads a GcmMessageType from its integer code in JSON, mirroring GcmMessageTypeJsonSerializer;
 * Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.gcm.GcmMessageType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GcmMessageTypeJsonDeserializer implements JsonDeserializer<GcmMessageType> {
    @Inject public GcmMessageTypeJsonDeserializer() {}

    @Override
    public GcmMessageType deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // GcmMessageType.get matches the code to a type; a JSON object here throws from getAsInt
        // before that lookup.
        return GcmMessageType.get(json.getAsInt());
    }
}
