package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class TagCategoryJsonDeserializer$$InjectAdapter extends Binding<TagCategoryJsonDeserializer>
        implements Provider<TagCategoryJsonDeserializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public TagCategoryJsonDeserializer$$InjectAdapter() {
        // The true argument keeps one shared instance, matching @Singleton. Both keys must name
        // this exact class, or the binding is not found.
        super("com.drarevio.mercury.data.api.converter.TagCategoryJsonDeserializer", "members/com.drarevio.mercury.data.api.converter.TagCategoryJsonDeserializer", true, TagCategoryJsonDeserializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public TagCategoryJsonDeserializer get() {
        // No members need injection, so constructing with the no-argument constructor is
        // sufficient.
        TagCategoryJsonDeserializer result = new TagCategoryJsonDeserializer();
        return result;
    }
}
