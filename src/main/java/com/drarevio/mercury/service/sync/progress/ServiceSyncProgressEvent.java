/*
 * An immutable progress snapshot for one source type, holding a state code, the synced count and
 * the total, built through the package-private Builder. toString() renders the object as JSON with
 * the shared Gson from Serializers.
 */
package com.drarevio.mercury.service.sync.progress;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;

public class ServiceSyncProgressEvent {

    public final ExternalType type;

    public final int state;
    public final int synced;
    public final int total;

    public ServiceSyncProgressEvent(ExternalType type, int state, int synced, int total) {
        this.type = type;
        this.state = state;
        this.synced = synced;
        this.total = total;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    static class Builder {

        private ExternalType type;
        private int state;
        private int synced;
        private int total;

        Builder(ExternalType type) {
            this.type = type;
            // The state starts at -1, so an event built without setState() carries -1; synced and
            // total default to 0.
            this.state = -1;
        }

        Builder setState(int state) {
            this.state = state;
            return this;
        }

        Builder setSynced(int updated) {
            this.synced = updated;
            return this;
        }

        Builder setTotal(int total) {
            this.total = total;
            return this;
        }

        ServiceSyncProgressEvent build() {
            return new ServiceSyncProgressEvent(type, state, synced, total);
        }

    }

}
