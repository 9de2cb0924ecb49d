/*
 * Holds Flickr account fields read from JSON, with snake_case keys for every field except id.
 * ExternalProfile takes id, userName and photoUrl from it when building a UserProfile.
 */
package com.drarevio.mercury.data.api.model.user;

import com.google.gson.annotations.SerializedName;

public class FlickrProfile {

    public final String id;

    @SerializedName("user_name")
    public final String userName;

    @SerializedName("photo_url")
    public final String photoUrl;

    @SerializedName("profile_url")
    public final String profileUrl;

    @SerializedName("mobile_url")
    public final String mobileUrl;

    @SerializedName("buddy_icon_url")
    public final String buddyIconUrl;

    /**
     * The Java name coverUrl differs from its JSON key, cover_photo_url, so renaming the
     * annotation changes the wire format.
     */
    @SerializedName("cover_photo_url")
    public final String coverUrl;

    public FlickrProfile(String id, String userName, String photoUrl, String profileUrl,
            String mobileUrl, String buddyIconUrl, String coverUrl) {
        this.id = id;
        this.userName = userName;
        this.photoUrl = photoUrl;
        this.profileUrl = profileUrl;
        this.mobileUrl = mobileUrl;
        this.buddyIconUrl = buddyIconUrl;
        this.coverUrl = coverUrl;
    }
}
