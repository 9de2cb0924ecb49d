/*
 * Writes a GcmMessageType to JSON as a bare primitive, the form GcmMessageTypeJsonDeserializer
 * reads back; Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.gcm.GcmMessageType;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GcmMessageTypeJsonSerializer implements JsonSerializer<GcmMessageType> {
    @Inject public GcmMessageTypeJsonSerializer() {}

    @Override
    public JsonElement serialize(GcmMessageType src, Type typeOfSrc,
            JsonSerializationContext context) {
        // Uses getType, not getIntValue as the other serializers do;
        // GcmMessageTypeJsonDeserializer reads the value back with getAsInt.
        return new JsonPrimitive(src.getType());
    }
}
