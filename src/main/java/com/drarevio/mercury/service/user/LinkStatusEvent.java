/*
 * Immutable value pairing an int link state with a source id and an external account type, all set
 * at construction.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.data.api.model.user.ExternalType;

public class LinkStatusEvent {
    public final int linkState;
    public final String sourceId;
    public final ExternalType type;

    public LinkStatusEvent(int linkState, String sourceId, ExternalType type) {
        this.linkState = linkState;
        this.sourceId = sourceId;
        this.type = type;
    }
}
