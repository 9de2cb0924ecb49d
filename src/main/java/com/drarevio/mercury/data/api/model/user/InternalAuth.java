/*
 * Represents an in-app authentication exchange in one of three shapes: an invitation to an
 * address, a request naming where a token should go, or an authentication that presents a token.
 * The package-private constructors each fill a subset of fields and leave the rest null or zero.
 * The static factories choose among them, so code outside the package uses the factories or the
 * full public constructor.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.drarevio.mercury.util.Strings;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InternalAuth {

    public final ExternalType type;

    public final String token;

    public final String address;

    public final String message;

    public final String name;

    @SerializedName("photo")
    public final String photoUrl;

    @SerializedName("ts_expiry")
    public final long expiry;

    @SerializedName("ts_creation")
    public final long creation;

    @SerializedName("extra")
    public final List<KeyValuePair> extras;

    /**
     * Invitation shape: no token, zero expiry and creation, and null extras.
     */
    InternalAuth(ExternalType type, String address, String message, String name, String photoUrl) {
        this(type, null, address, message, name, photoUrl, 0, 0, null);
    }

    /**
     * Stores to in the address field beside the token.
     */
    InternalAuth(String token, String to) {
        this(null, token, to, null, null, null, 0, 0, null);
    }

    InternalAuth(String token) {
        this(null, token, null, null, null, null, 0, 0, null);
    }

    public InternalAuth(ExternalType type, String token, String address, String message,
            String name, String photoUrl, long expiry, long creation, List<KeyValuePair> extras) {
        this.type = type;
        this.token = token;
        this.address = address;
        this.message = message;
        this.name = name;
        this.photoUrl = photoUrl;
        this.expiry = expiry;
        this.creation = creation;
        this.extras = extras;
    }

    public static InternalAuth createInvitation(ExternalType type, String address, String message,
                                                     String name, String photoUrl) {
        return new InternalAuth(type, address, message, name, photoUrl);
    }

    /**
     * Reuses the invitation constructor with a null type and puts to in address. Token, message,
     * name and photo stay null.
     */
    public static InternalAuth createAuthRequest(String to) {
        return new InternalAuth(null, to, null, null, null);
    }

    public static InternalAuth createAuthentication(String token, String to) {
        return new InternalAuth(token, to);
    }

    public static InternalAuth createAuthentication(String token) {
        return new InternalAuth(token);
    }

    /**
     * True only when both address and name are non-blank per Strings.isBlank. Type, message and
     * photo are not checked.
     */
    public boolean isValidInvitation() {
        return !Strings.isBlank(address) && !Strings.isBlank(name);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
