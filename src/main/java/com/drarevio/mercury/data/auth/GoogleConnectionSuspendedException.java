/*
 * Unchecked exception for a suspended Google API client connection that carries the numeric cause
 * alongside its message. newError maps a cause code to a localized message from the app's string
 * resources and builds the exception from the two.
 */
package com.drarevio.mercury.data.auth;

import android.content.Context;
import android.content.res.Resources;

import com.drarevio.mercury.R;

/**
 * A exception that indicating a GoogleApiClient connection was suspended.
 */
public final class GoogleConnectionSuspendedException extends RuntimeException {
    private static final long serialVersionUID = -6791778202639893330L;
    /**
     * Held separately from Throwable's own cause, which stays unset here.
     */
    private final int mCause;

    public GoogleConnectionSuspendedException(int cause, String message) {
        super(message);
        mCause = cause;
    }

    public static GoogleConnectionSuspendedException newError(Context context, int cause) {
        final Resources res = context.getResources();
        String message;
        switch (cause) {
            case 1: // service disconnected
                message = res.getString(R.string.gms_connection_suspended_service_disconnected);
                break;
            case 2: // network lost
                message = res.getString(R.string.gms_connection_suspended_network_lost);
                break;
            case 5566: // developer error
                message = res.getString(R.string.gms_connection_result_developer_error);
                break;
            default:
                // Any other code gets an empty message but still keeps the code in mCause.
                message = "";
        }
        return new GoogleConnectionSuspendedException(cause, message);
    }
}
