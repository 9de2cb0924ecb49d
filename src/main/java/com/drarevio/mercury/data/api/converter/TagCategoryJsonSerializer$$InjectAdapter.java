package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class TagCategoryJsonSerializer$$InjectAdapter extends Binding<TagCategoryJsonSerializer>
        implements Provider<TagCategoryJsonSerializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public TagCategoryJsonSerializer$$InjectAdapter() {
        super("com.drarevio.mercury.data.api.converter.TagCategoryJsonSerializer", "members/com.drarevio.mercury.data.api.converter.TagCategoryJsonSerializer", true, TagCategoryJsonSerializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public TagCategoryJsonSerializer get() {
        TagCategoryJsonSerializer result = new TagCategoryJsonSerializer();
        return result;
    }
}
