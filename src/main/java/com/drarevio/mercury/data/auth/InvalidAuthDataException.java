package com.drarevio.mercury.data.auth;

import android.content.Context;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An exception indicating a sign-in gave no usable credentials: no credential at all, or
 * AuthData that fails AuthData.hasValidOAuthCredentials.
 */
public final class InvalidAuthDataException extends RuntimeException {
    private static final long serialVersionUID = 3528712409236160951L;
    /**
     * The rejected entries are kept alongside the localized message; empty when the sign-in gave
     * none.
     */
    private final transient List<AuthData> mAuthData;

    public InvalidAuthDataException(String message, List<AuthData> authData) {
        super(message);
        mAuthData = authData == null ? Collections.<AuthData>emptyList()
                : Collections.unmodifiableList(new ArrayList<AuthData>(authData));
    }

    /**
     * authData may be null, when the sign-in returned no credential.
     */
    public static InvalidAuthDataException newError(Context context, List<AuthData> authData) {
        return new InvalidAuthDataException(
                context.getString(R.string.link_error_msg_auth_failed), authData);
    }
}
