package com.drarevio.mercury.data.api.converter;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class NotificationTypeJsonSerializer$$InjectAdapter extends Binding<NotificationTypeJsonSerializer>
        implements Provider<NotificationTypeJsonSerializer> {

    /**
     * Creates a new InjectAdapter for the members/type fields of a class.
     */
    public NotificationTypeJsonSerializer$$InjectAdapter() {
        super("com.drarevio.mercury.data.api.converter.NotificationTypeJsonSerializer", "members/com.drarevio.mercury.data.api.converter.NotificationTypeJsonSerializer", true, NotificationTypeJsonSerializer.class);
    }

    /**
     * Invoked by Dagger to retrieve a new instance of the type associated with
     * this Binding.
     */
    @Override
    public NotificationTypeJsonSerializer get() {
        NotificationTypeJsonSerializer result = new NotificationTypeJsonSerializer();
        return result;
    }
}
