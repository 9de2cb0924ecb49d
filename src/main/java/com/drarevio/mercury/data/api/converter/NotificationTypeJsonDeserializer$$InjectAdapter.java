package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class NotificationTypeJsonDeserializer$$InjectAdapter extends Binding<NotificationTypeJsonDeserializer>
        implements Provider<NotificationTypeJsonDeserializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public NotificationTypeJsonDeserializer$$InjectAdapter() {
        // The true flag makes this a singleton binding, in line with @Singleton. Both key strings
        // must equal this class's full name for lookup to succeed.
        super("com.drarevio.mercury.data.api.converter.NotificationTypeJsonDeserializer", "members/com.drarevio.mercury.data.api.converter.NotificationTypeJsonDeserializer", true, NotificationTypeJsonDeserializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public NotificationTypeJsonDeserializer get() {
        // There are no fields to inject, so the no-argument constructor alone produces a ready
        // instance.
        NotificationTypeJsonDeserializer result = new NotificationTypeJsonDeserializer();
        return result;
    }
}
