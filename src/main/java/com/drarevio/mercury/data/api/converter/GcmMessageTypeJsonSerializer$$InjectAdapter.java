package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class GcmMessageTypeJsonSerializer$$InjectAdapter extends Binding<GcmMessageTypeJsonSerializer>
        implements Provider<GcmMessageTypeJsonSerializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public GcmMessageTypeJsonSerializer$$InjectAdapter() {
        super("com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonSerializer", "members/com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonSerializer", true, GcmMessageTypeJsonSerializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public GcmMessageTypeJsonSerializer get() {
        GcmMessageTypeJsonSerializer result = new GcmMessageTypeJsonSerializer();
        return result;
    }
}
