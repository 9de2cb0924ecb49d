/*
 * Writes a NotificationType to JSON as its integer code, the form NotificationTypeJsonDeserializer
 * reads back; Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.notification.NotificationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotificationTypeJsonSerializer implements JsonSerializer<NotificationType> {
    @Inject public NotificationTypeJsonSerializer() {}

    @Override
    public JsonElement serialize(NotificationType src, Type typeOfSrc,
            JsonSerializationContext context) {
        // Only getIntValue is written, so no other field of src reaches the JSON.
        return new JsonPrimitive(src.getIntValue());
    }
}
