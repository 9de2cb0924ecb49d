/*
 * Holds an immutable pair of strings that compares by value: two pairs are equal when key and
 * value both match, with null matching only null, and toString renders the pair as JSON through
 * the shared Gson.
 */
package com.drarevio.mercury.data.api.model;

import com.drarevio.mercury.data.Serializers;

/**
 * A string key with a string value, as the backend models carry extras and tags.
 */
public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyValuePair that = (KeyValuePair) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: key "a" (hash 97) with a null value gives 31 * 97 + 0 = 3007.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
