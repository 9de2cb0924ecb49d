/*
 * Immutable pair of external type and id, copied field by field from an ExpiredAccount when
 * constructed.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.data.api.model.user.ExternalType;

public class AccessTokenRefreshedEvent {

    public final ExternalType type;
    public final String externalId;

    /**
     * Reads expiredAccount's fields directly, so a null argument throws NullPointerException.
     */
    public AccessTokenRefreshedEvent(ExpiredAccount expiredAccount) {
        this.type = expiredAccount.type;
        this.externalId = expiredAccount.externalId;
    }
}
