package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ExternalTypeJsonDeserializer$$InjectAdapter extends Binding<ExternalTypeJsonDeserializer>
        implements Provider<ExternalTypeJsonDeserializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public ExternalTypeJsonDeserializer$$InjectAdapter() {
        // The true argument registers one shared instance, matching @Singleton. Both keys must
        // name this exact class, or the lookup will not find this binding.
        super("com.drarevio.mercury.data.api.converter.ExternalTypeJsonDeserializer", "members/com.drarevio.mercury.data.api.converter.ExternalTypeJsonDeserializer", true, ExternalTypeJsonDeserializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public ExternalTypeJsonDeserializer get() {
        // The class has no injected fields, so calling the no-argument constructor is all that is
        // needed.
        ExternalTypeJsonDeserializer result = new ExternalTypeJsonDeserializer();
        return result;
    }
}
