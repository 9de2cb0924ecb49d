/*
 * Immutable value naming an external account by type and id; both fields are fixed once in the
 * constructor.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.data.api.model.user.ExternalType;

public class AccessTokenExpiredEvent {

    public final ExternalType type;
    public final String externalId;

    public AccessTokenExpiredEvent(ExternalType type, String externalId) {
        this.type = type;
        this.externalId = externalId;
    }
}
