/*
 * Holds Google account fields read from JSON. ExternalProfile uses this profile for the GDRIVE
 * type and takes id, name and picture from it when building a UserProfile.
 */
package com.drarevio.mercury.data.api.model.user;

import com.google.gson.annotations.SerializedName;

public class GoogleProfile {

    public final String id;

    public final String name;

    /**
     * Only familyName, givenName and verifiedEmail have snake_case keys; the remaining fields use
     * their Java names.
     */
    @SerializedName("family_name")
    public final String familyName;

    @SerializedName("given_name")
    public final String givenName;

    public final String picture;

    public final String link;

    public final String email;

    @SerializedName("verified_email")
    public final boolean verifiedEmail;

    public final String locale;

    public final String gender;

    public GoogleProfile(String id, String name, String familyName, String givenName,
            String picture, String link, String email, boolean verifiedEmail, String locale,
            String gender) {
        this.id = id;
        this.name = name;
        this.familyName = familyName;
        this.givenName = givenName;
        this.picture = picture;
        this.link = link;
        this.email = email;
        this.verifiedEmail = verifiedEmail;
        this.locale = locale;
        this.gender = gender;
    }
}
