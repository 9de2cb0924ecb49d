/*
 * Reads a Tag.Category from its integer code in JSON, mirroring TagCategoryJsonSerializer; Dagger
 * supplies one shared instance, which holds no fields between calls.
 */
package com.drarevio.mercury.data.api.converter;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TagCategoryJsonDeserializer implements JsonDeserializer<Tag.Category> {
    @Inject public TagCategoryJsonDeserializer() {}

    @Override
    public Tag.Category deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // Tag.Category.get maps the code; a JSON object here throws from getAsInt.
        return Tag.Category.get(json.getAsInt());
    }
}
