/*
 * Reads a NotificationType from its integer code in JSON, mirroring
 * NotificationTypeJsonSerializer, which writes getIntValue; Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.notification.NotificationType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationTypeJsonDeserializer implements JsonDeserializer<NotificationType> {
    @Inject public NotificationTypeJsonDeserializer() {}

    @Override
    public NotificationType deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // NotificationType.get maps the code; a JSON object or a non-numeric string here throws
        // from getAsInt.
        return NotificationType.get(json.getAsInt());
    }
}
