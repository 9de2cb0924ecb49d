/*
 * Immutable identity of an account by external type and id, with value equality so separate
 * instances can be matched and deduplicated in hash-based collections; toString renders it as JSON
 * through the shared Gson instance.
 */
package com.drarevio.mercury.service.user;

import android.text.TextUtils;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;

public class ExpiredAccount {

    public final ExternalType type;
    public final String externalId;

    public ExpiredAccount(ExternalType type, String externalId) {
        this.type = type;
        this.externalId = externalId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof ExpiredAccount)) return false;

        ExpiredAccount that = (ExpiredAccount) o;
        // Type is compared by reference, and TextUtils.equals treats two null ids as equal,
        // consistent with hashCode mapping a null field to 0.
        return this.type == that.type && TextUtils.equals(this.externalId, that.externalId);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal accounts always produce the
        // same hash.
        int result = type == null ? 0 : type.hashCode();
        result = 31 * result + (externalId == null ? 0 : externalId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
