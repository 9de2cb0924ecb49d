/*
 * Holds four sub-message slots, each bound to its own JSON key. The JSON key auth_message feeds a
 * UserMessage. The single-argument constructors fill one slot and leave the other three null, and
 * toString writes the whole payload as JSON.
 */
package com.drarevio.mercury.data.api.model.gcm;

import com.drarevio.mercury.data.Serializers;
import com.google.gson.annotations.SerializedName;

public class GcmMessagePayload {
    @SerializedName("doc_message")  public final DocMessage docMessage;
    @SerializedName("auth_message") public final UserMessage authMessage;
    @SerializedName("token_message") public final TokenMessage tokenMessage;
    @SerializedName("app_message")  public final AppMessage appMessage;

    public GcmMessagePayload(DocMessage docMessage, UserMessage authMessage, TokenMessage tokenMessage,
            AppMessage appMessage) {
        this.docMessage = docMessage;
        this.authMessage = authMessage;
        this.tokenMessage = tokenMessage;
        this.appMessage = appMessage;
    }

    /**
     * Each convenience constructor delegates to the four-argument one, so the resulting payload
     * has at most one non-null slot.
     */
    public GcmMessagePayload(DocMessage docMessage) {
        this(docMessage, null, null, null);
    }

    public GcmMessagePayload(UserMessage authMessage) {
        this(null, authMessage, null, null);
    }

    public GcmMessagePayload(TokenMessage tokenMessage) {
        this(null, null, tokenMessage, null);
    }

    public GcmMessagePayload(AppMessage appMessage) {
        this(null, null, null, appMessage);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
