/*
 * Immutable error payload holding an integer code, the message text in the error field and an
 * optional id; toString renders it as JSON through the shared Gson instance.
 */
package com.drarevio.mercury.data.api.model;

import com.drarevio.mercury.data.Serializers;

public class Error {
    public final int code;
    public final String error;
    public final String id;

    public Error(int code, String message) {
        this(code, message, null);
    }

    public Error(int code, String message, String id) {
        this.code = code;
        this.error = message;
        this.id = id;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
