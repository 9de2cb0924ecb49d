/*
 * Immutable value pairing a processing flag with the external account type it applies to, both
 * fixed at construction.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.data.api.model.user.ExternalType;

public class AccountProcessingEvent {

    public final boolean processing;
    public final ExternalType type;

    public AccountProcessingEvent(boolean processing, ExternalType type) {
        this.processing = processing;
        this.type = type;
    }
}
