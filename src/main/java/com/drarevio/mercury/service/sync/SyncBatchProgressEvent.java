/*
 * Immutable progress snapshot of a sync batch. The Builder copies an existing event and lets only
 * state and errorCode change before it builds a new event.
 */
package com.drarevio.mercury.service.sync;

public class SyncBatchProgressEvent {
    public final int state;
    public final int updated;
    public final int removed;
    public final long lastDocTime;
    public final int errorCode;

    public SyncBatchProgressEvent(int state, int updated, int removed, long lastDocTime,
                                  int errorCode) {
        this.state = state;
        this.updated = updated;
        this.removed = removed;
        this.lastDocTime = lastDocTime;
        this.errorCode = errorCode;
    }

    static class Builder {
        private int state;
        private int updated;
        private int removed;
        private long lastDocTime;
        private int errorCode;

        Builder(SyncBatchProgressEvent event) {
            // A null event starts every field at zero. updated, removed and lastDocTime have no
            // setters, so they always keep the copied values.
            boolean empty = event == null;
            this.state = empty ? 0 : event.state;
            this.updated = empty ? 0 : event.updated;
            this.removed = empty ? 0 : event.removed;
            this.lastDocTime = empty ? 0 : event.lastDocTime;
            this.errorCode = empty ? 0 : event.errorCode;
        }

        Builder setState(int state) {
            this.state = state;
            return this;
        }

        Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        SyncBatchProgressEvent build() {
            return new SyncBatchProgressEvent(state, updated, removed, lastDocTime, errorCode);
        }
    }
}
