/*
 * Unchecked exception that carries an integer sync error code and can wrap a cause. getSyncError
 * returns the code given at construction.
 */
package com.drarevio.mercury.service.sync;

public class SyncException extends RuntimeException {
    private static final long serialVersionUID = 849961400687900463L;

    private final int mSyncError;

    public SyncException(int syncError) {
        mSyncError = syncError;
    }

    public SyncException(int syncError, Throwable throwable) {
        super(throwable);
        mSyncError = syncError;
    }

    public int getSyncError() {
        return mSyncError;
    }
}
