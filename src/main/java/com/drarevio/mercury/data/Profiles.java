/*
 * Picks display fields for a user from their linked external accounts. Each getter first calls
 * toMap, which keeps only profiles whose type-specific sub-object is non-null, so the later field
 * reads cannot hit a null sub-object. The getter then walks the services in a fixed priority order
 * and takes the first non-blank value. A null user or a null profile list gives an empty map, and
 * so a null result.
 */
package com.drarevio.mercury.data;

import com.drarevio.mercury.data.api.model.user.ExternalProfile;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Maps;

import java.util.Map;

public class Profiles {

    /**
     * The priority is Facebook, Google Drive, Dropbox, then Flickr. For example, a blank Facebook
     * name with a Drive name "Ann" returns "Ann". The result is whatever the last consulted field
     * held, which may be blank, or null when no profile was kept.
     */
    public static final String getName(User user) {
        final Map<ExternalType, ExternalProfile> profiles = toMap(user);
        String name = null;
        if (profiles.containsKey(ExternalType.FACEBOOK)) {
            name = profiles.get(ExternalType.FACEBOOK).facebookProfile.name;
        }
        if (Strings.isBlank(name) && profiles.containsKey(ExternalType.GDRIVE)) {
            name = profiles.get(ExternalType.GDRIVE).gdriveProfile.name;
        }
        if (Strings.isBlank(name) && profiles.containsKey(ExternalType.DROPBOX)) {
            name = profiles.get(ExternalType.DROPBOX).dropboxProfile.displayName;
        }
        if (Strings.isBlank(name) && profiles.containsKey(ExternalType.FLICKR)) {
            name = profiles.get(ExternalType.FLICKR).flickrProfile.userName;
        }
        return name;
    }

    /**
     * Uses the same fallback as getName but without Dropbox: the Facebook picture, then the Drive
     * picture, then the Flickr photo URL.
     */
    public static final String getAvatarUrl(User user) {
        final Map<ExternalType, ExternalProfile> profiles = toMap(user);
        String avatarUrl = null;
        if (profiles.containsKey(ExternalType.FACEBOOK)) {
            avatarUrl = profiles.get(ExternalType.FACEBOOK).facebookProfile.picture;
        }
        if (Strings.isBlank(avatarUrl) && profiles.containsKey(ExternalType.GDRIVE)) {
            avatarUrl = profiles.get(ExternalType.GDRIVE).gdriveProfile.picture;
        }
        if (Strings.isBlank(avatarUrl) && profiles.containsKey(ExternalType.FLICKR)) {
            avatarUrl = profiles.get(ExternalType.FLICKR).flickrProfile.photoUrl;
        }
        return avatarUrl;
    }

    /**
     * Unlike the other getters, a kept Flickr profile's cover always replaces the Facebook cover,
     * even when the Flickr value is null or blank.
     */
    public static final String getAvatarCoverUrl(User user) {
        final Map<ExternalType, ExternalProfile> profiles = toMap(user);
        String avatarCoverUrl = null;
        if (profiles.containsKey(ExternalType.FACEBOOK)) {
            avatarCoverUrl = profiles.get(ExternalType.FACEBOOK).facebookProfile.cover;
        }
        if (profiles.containsKey(ExternalType.FLICKR)) {
            avatarCoverUrl = profiles.get(ExternalType.FLICKR).flickrProfile.coverUrl;
        }
        return avatarCoverUrl;
    }

    /**
     * Only Facebook and Google Drive supply an email, so a user with only Dropbox or Flickr
     * profiles gets null.
     */
    public static final String getEmail(User user) {
        final Map<ExternalType, ExternalProfile> profiles = toMap(user);
        String email = null;
        if (profiles.containsKey(ExternalType.FACEBOOK)) {
            email = profiles.get(ExternalType.FACEBOOK).facebookProfile.email;
        }
        if (Strings.isBlank(email) && profiles.containsKey(ExternalType.GDRIVE)) {
            email = profiles.get(ExternalType.GDRIVE).gdriveProfile.email;
        }
        return email;
    }

    // Keeps only profiles whose type-specific data is present, keyed by type.
    private static Map<ExternalType, ExternalProfile> toMap(User user) {
        final Map<ExternalType, ExternalProfile> profiles = Maps.newHashMap();
        if (user != null && user.externalProfiles != null) {
            for (ExternalProfile profile : user.externalProfiles) {
                // Because && binds tighter than ||, each clause pairs a type with its own
                // sub-object, and profiles of any other type are dropped.
                if (profile.type == ExternalType.FACEBOOK && profile.facebookProfile != null
                        || profile.type == ExternalType.GDRIVE && profile.gdriveProfile != null
                        || profile.type == ExternalType.DROPBOX && profile.dropboxProfile != null
                        || profile.type == ExternalType.FLICKR && profile.flickrProfile != null) {
                    // When a user has two kept profiles of the same type, the later one in the
                    // list wins.
                    profiles.put(profile.type, profile);
                }
            }
        }
        return profiles;
    }

    private Profiles() { }
}
