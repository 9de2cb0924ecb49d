/*
 * Holds Facebook account fields read from JSON; only firstName and lastName have snake_case keys,
 * the rest use their Java names. ExternalProfile reads id, name and picture from it when building
 * a UserProfile.
 */
package com.drarevio.mercury.data.api.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookProfile {

    public final String id;

    public final String name;

    @SerializedName("first_name")
    public final String firstName;

    @SerializedName("last_name")
    public final String lastName;

    /**
     * Passed as the user's photo when a Facebook profile becomes a UserProfile.
     */
    public final String picture;

    public final String cover;

    public final String link;

    public final String email;

    public final String locale;

    /**
     * Stored as the reference given, which may be null.
     */
    public final List<String> languages;

    public final String gender;

    public final long timezone;

    public FacebookProfile(String id, String name, String firstName, String lastName,
            String picture, String cover, String link, String email, String locale,
            List<String> languages, String gender, long timezone) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.picture = picture;
        this.cover = cover;
        this.link = link;
        this.email = email;
        this.locale = locale;
        this.languages = languages;
        this.gender = gender;
        this.timezone = timezone;
    }
}
