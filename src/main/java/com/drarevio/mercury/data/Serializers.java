/*
 * Lazily builds one shared Gson with custom serializers and deserializers for ExternalType,
 * NotificationType, GcmMessageType and Tag.Category. Values of these types are therefore written
 * and read through those converters instead of Gson's default handling. MercuryModule provides
 * this instance as the graph's Gson singleton.
 */
package com.drarevio.mercury.data;

import com.drarevio.mercury.data.api.converter.ExternalTypeJsonDeserializer;
import com.drarevio.mercury.data.api.converter.ExternalTypeJsonSerializer;
import com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonDeserializer;
import com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonSerializer;
import com.drarevio.mercury.data.api.converter.NotificationTypeJsonDeserializer;
import com.drarevio.mercury.data.api.converter.NotificationTypeJsonSerializer;
import com.drarevio.mercury.data.api.converter.TagCategoryJsonDeserializer;
import com.drarevio.mercury.data.api.converter.TagCategoryJsonSerializer;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.api.model.gcm.GcmMessageType;
import com.drarevio.mercury.data.api.model.notification.NotificationType;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Serializers {
    /**
     * This stays null until the first getGson call, which builds the instance that every later
     * call returns.
     */
    private static Gson sGson;

    public static final Gson getGson() {
        if (sGson == null) {
            // Each type gets its serializer and its deserializer in separate registrations;
            // GsonBuilder keeps both for one type, using the serializer for output and the
            // deserializer for input.
            sGson = new GsonBuilder()
                    .registerTypeAdapter(ExternalType.class, new ExternalTypeJsonSerializer())
                    .registerTypeAdapter(ExternalType.class, new ExternalTypeJsonDeserializer())

                    .registerTypeAdapter(NotificationType.class, new NotificationTypeJsonSerializer())
                    .registerTypeAdapter(NotificationType.class, new NotificationTypeJsonDeserializer())

                    .registerTypeAdapter(GcmMessageType.class, new GcmMessageTypeJsonSerializer())
                    .registerTypeAdapter(GcmMessageType.class, new GcmMessageTypeJsonDeserializer())

                    .registerTypeAdapter(Tag.Category.class, new TagCategoryJsonSerializer())
                    .registerTypeAdapter(Tag.Category.class, new TagCategoryJsonDeserializer())
                    .create();
        }
        return sGson;
    }
}
