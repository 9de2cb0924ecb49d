package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class GcmMessageTypeJsonDeserializer$$InjectAdapter extends Binding<GcmMessageTypeJsonDeserializer>
        implements Provider<GcmMessageTypeJsonDeserializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public GcmMessageTypeJsonDeserializer$$InjectAdapter() {
        // The true flag gives a single shared instance, matching @Singleton on the class. Both
        // keys must be this class's full name, or resolution misses this binding.
        super("com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonDeserializer", "members/com.drarevio.mercury.data.api.converter.GcmMessageTypeJsonDeserializer", true, GcmMessageTypeJsonDeserializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public GcmMessageTypeJsonDeserializer get() {
        // There are no injected fields, so the plain constructor builds a complete instance.
        GcmMessageTypeJsonDeserializer result = new GcmMessageTypeJsonDeserializer();
        return result;
    }
}
