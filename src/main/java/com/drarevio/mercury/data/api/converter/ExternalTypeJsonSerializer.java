/*
 * Writes an ExternalType to JSON as its bare integer code, the form ExternalTypeJsonDeserializer
 * reads back; Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalTypeJsonSerializer implements JsonSerializer<ExternalType> {
    @Inject public ExternalTypeJsonSerializer() {}

    @Override
    public JsonElement serialize(ExternalType src, Type typeOfSrc,
            JsonSerializationContext context) {
        // Only getIntValue is written, so no other field of src reaches the JSON.
        return new JsonPrimitive(src.getIntValue());
    }
}
