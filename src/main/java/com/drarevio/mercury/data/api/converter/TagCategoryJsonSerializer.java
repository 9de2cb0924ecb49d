/*
 * Writes a Tag.Category to JSON as its integer code, which TagCategoryJsonDeserializer turns back
 * via Tag.Category.get; Dagger supplies one shared instance.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TagCategoryJsonSerializer implements JsonSerializer<Tag.Category> {
    @Inject public TagCategoryJsonSerializer() {}

    @Override
    public JsonElement serialize(Tag.Category src, Type typeOfSrc,
            JsonSerializationContext context) {
        // A number is written rather than a string, so the field reads back through getAsInt.
        return new JsonPrimitive(src.getIntValue());
    }
}
