/*
 * Carries one linked external account: its type, its external id, and profile objects for several
 * services. isValidProfile checks that the profile matching the type exists and has an id.
 * transformToUserProfile maps that profile onto a UserProfile, and returns null when the check
 * fails.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.UserProfile;
import com.google.gson.annotations.SerializedName;

public class ExternalProfile {

    public final ExternalType type;

    @SerializedName("external_id")
    public final String externalId;

    @SerializedName("facebook_profile")
    public final FacebookProfile facebookProfile;

    @SerializedName("gdrive_profile")
    public final GoogleProfile gdriveProfile;

    @SerializedName("dropbox_profile")
    public final DropboxProfile dropboxProfile;

    @SerializedName("flickr_profile")
    public final FlickrProfile flickrProfile;

    public ExternalProfile(ExternalType type, String externalId, FacebookProfile facebookProfile,
            GoogleProfile gdriveProfile, DropboxProfile dropboxProfile, FlickrProfile flickrProfile) {
        this.type = type;
        this.externalId = externalId;
        this.facebookProfile = facebookProfile;
        this.gdriveProfile = gdriveProfile;
        this.dropboxProfile = dropboxProfile;
        this.flickrProfile = flickrProfile;
    }

    /**
     * Only DROPBOX, GDRIVE, FACEBOOK and FLICKR can pass. Every other type, UNKNOWN included, and
     * a null type return false. externalId is not consulted, and profiles for non-matching
     * services are ignored.
     */
    public boolean isValidProfile() {
        if (type == null) {
            return false;
        }
        boolean isValid;
        switch (type) {
            case DROPBOX:
                isValid = (dropboxProfile != null && dropboxProfile.id != null);
                break;
            case GDRIVE:
                isValid = (gdriveProfile != null && gdriveProfile.id != null);
                break;
            case FACEBOOK:
                isValid = (facebookProfile != null && facebookProfile.id != null);
                break;
            case FLICKR:
                isValid = (flickrProfile != null && flickrProfile.id != null);
                break;
            default:
                isValid = false;
        }
        return isValid;
    }

    /**
     * Treats the profile as not expired.
     */
    public UserProfile transformToUserProfile() {
        return transformToUserProfile(false);
    }

    /**
     * The isValidProfile call guards the switch below against a null type or a missing profile.
     * Each case passes the type's integer code, the profile id, a display name and a photo, with
     * isExpired passed through unchanged. Example: a FLICKR profile yields code 4, its id,
     * userName and photoUrl.
     */
    public UserProfile transformToUserProfile(boolean isExpired) {
        UserProfile userProfile;
        if (!isValidProfile()) {
            userProfile = null;
        } else {
            switch (type) {
                case DROPBOX:
                    // Dropbox profiles have no picture field, so null is passed as the photo.
                    userProfile = new UserProfile(type.getIntValue(), dropboxProfile.id, dropboxProfile.displayName, null, isExpired);
                    break;
                case GDRIVE:
                    userProfile = new UserProfile(type.getIntValue(), gdriveProfile.id, gdriveProfile.name, gdriveProfile.picture, isExpired);
                    break;
                case FACEBOOK:
                    userProfile = new UserProfile(type.getIntValue(), facebookProfile.id, facebookProfile.name, facebookProfile.picture, isExpired);
                    break;
                case FLICKR:
                    userProfile = new UserProfile(type.getIntValue(), flickrProfile.id, flickrProfile.userName, flickrProfile.photoUrl, isExpired);
                    break;
                default:
                    userProfile = null;
            }
        }
        return userProfile;
    }
}
