package com.drarevio.mercury.data.auth;

import android.content.Context;
import android.content.res.Resources;

import com.drarevio.mercury.R;
import com.google.android.gms.common.ConnectionResult;

/**
 * An exception indicating a GoogleApiClient could not connect, and Play services offers
 * neither a dialog nor a resolution for it.
 */
public final class UnrecoverableGoogleAuthException extends RuntimeException {
    private static final long serialVersionUID = 4930582718340227716L;
    /**
     * The raw ConnectionResult error code is kept alongside the localized message.
     */
    private final int mErrorCode;

    public UnrecoverableGoogleAuthException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    /**
     * Maps a ConnectionResult error code to a localized message. Codes without their own message
     * get the generic sign-in failure.
     */
    public static UnrecoverableGoogleAuthException newError(Context context, int errorCode) {
        final Resources res = context.getResources();
        String message;
        switch (errorCode) {
            case ConnectionResult.INVALID_ACCOUNT:
                message = res.getString(R.string.invalid_google_account);
                break;
            case 7: // network error
                message = res.getString(R.string.link_error_msg_network_error);
                break;
            case 10: // developer error
                message = res.getString(R.string.gms_connection_result_developer_error);
                break;
            default:
                message = res.getString(R.string.link_error_msg_auth_failed);
        }
        return new UnrecoverableGoogleAuthException(errorCode, message);
    }
}
