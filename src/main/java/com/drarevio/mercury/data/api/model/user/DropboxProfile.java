/*
 * Holds Dropbox account fields read from JSON. ExternalProfile requires id to be non-null and uses
 * displayName as the user name.
 */
package com.drarevio.mercury.data.api.model.user;

import com.google.gson.annotations.SerializedName;

public class DropboxProfile {

    public final String id;

    @SerializedName("display_name")
    public final String displayName;

    public final String country;

    public DropboxProfile(String id, String displayName, String country) {
        this.id = id;
        this.displayName = displayName;
        this.country = country;
    }
}
