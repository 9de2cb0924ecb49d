package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ExternalTypeJsonSerializer$$InjectAdapter extends Binding<ExternalTypeJsonSerializer>
        implements Provider<ExternalTypeJsonSerializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public ExternalTypeJsonSerializer$$InjectAdapter() {
        super("com.drarevio.mercury.data.api.converter.ExternalTypeJsonSerializer", "members/com.drarevio.mercury.data.api.converter.ExternalTypeJsonSerializer", true, ExternalTypeJsonSerializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public ExternalTypeJsonSerializer get() {
        ExternalTypeJsonSerializer result = new ExternalTypeJsonSerializer();
        return result;
    }
}
