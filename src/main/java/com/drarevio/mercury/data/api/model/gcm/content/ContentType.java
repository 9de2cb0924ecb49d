/*
 * Maps the string values carried in app messages to enum constants and back. toString returns that
 * string rather than the constant name.
 */
package com.drarevio.mercury.data.api.model.gcm.content;

import android.text.TextUtils;

public enum ContentType {
    FIRST_DOCS_CRAWLED("first_docs_crawled"),
    UNKNOWN("unknown");

    private final String type;

    private ContentType(String type) {
        this.type = type;
    }

    /**
     * TextUtils.equals accepts nulls, so a null input matches no constant and falls through to
     * UNKNOWN, as any unrecognised string does.
     */
    public static ContentType get(String type) {
        for (ContentType contentType : ContentType.values()) {
            if (TextUtils.equals(contentType.type, type)) {
                return contentType;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return type;
    }
}
