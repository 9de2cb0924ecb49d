/*
 * Reads an ExternalType from its integer code in JSON, mirroring ExternalTypeJsonSerializer;
 * Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalTypeJsonDeserializer implements JsonDeserializer<ExternalType> {
    @Inject public ExternalTypeJsonDeserializer() {}

    @Override
    public ExternalType deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // ExternalType.get maps the code; a JSON object here throws from getAsInt before that
        // lookup is reached.
        return ExternalType.get(json.getAsInt());
    }
}
