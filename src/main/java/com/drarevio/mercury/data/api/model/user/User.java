/*
 * Immutable user record from the API, holding auth entries, linked devices, timestamps, flags and
 * profiles, plus lookups over them. Each lookup scans its list in order and returns the first
 * match or null, treating a null list as empty. getAccessToken builds on getLinkedAuthData, and
 * getPrimaryUserProfile builds on getPrimaryProfile. Because every field is final, a new internal
 * profile means a new instance from updateInternalProfile.
 */
package com.drarevio.mercury.data.api.model.user;

import android.text.TextUtils;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.UserProfile;
import com.drarevio.mercury.data.api.model.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

public class User extends ApiResponse {
    public final long guid;

    // Authentication data
    @SerializedName("primary_auth_data") public final AuthData primaryAuthData;
    @SerializedName("secondary_auth_data") public final List<AuthData> secondaryAuthData;
    @SerializedName("linked_auth_data") public final List<AuthData> linkedAuthData;

    @SerializedName("linked_device_data") public final List<DeviceData> linkedDeviceData;

    // Timestamps
    @SerializedName("ts_creation") public final long creation;
    @SerializedName("ts_updated") public final long updated;
    @SerializedName("ts_expired") public final long expired;

    // Booleans
    public final boolean verified;
    public final boolean active;

    // Profiles
    @SerializedName("external_profiles") public final List<ExternalProfile> externalProfiles;
    @SerializedName("internal_profile") public final InternalProfile internalProfile;

    /**
     * Shorter form for responses that carry only auth and device data: timestamps default to 0,
     * verified and active to true, and both profile fields to null.
     */
    public User(int code, String error, long guid, AuthData primaryAuthData, List<AuthData>
            secondaryAuthData, List<AuthData> linkedAuthData, List<DeviceData> linkedDeviceData) {
        this(code, error, guid, primaryAuthData, secondaryAuthData, linkedAuthData,
                linkedDeviceData, 0, 0, 0, true, true, null, null);
    }

    public User(int code, String error, long guid, AuthData primaryAuthData, List<AuthData>
            secondaryAuthData, List<AuthData> linkedAuthData, List<DeviceData> linkedDeviceData,
                long creation, long updated, long expired, boolean verified, boolean active,
                List<ExternalProfile> externalProfiles, InternalProfile internalProfile) {
        super(code, error);
        this.guid = guid;
        this.primaryAuthData = primaryAuthData;
        this.secondaryAuthData = secondaryAuthData;
        this.linkedAuthData = linkedAuthData;
        this.linkedDeviceData = linkedDeviceData;
        this.creation = creation;
        this.updated = updated;
        this.expired = expired;
        this.verified = verified;
        this.active = active;
        this.externalProfiles = externalProfiles;
        this.internalProfile = internalProfile;
    }

    /**
     * Copies every field of user into a new instance, replacing only internalProfile; the lists
     * are passed by reference, so both instances share them.
     */
    public static User updateInternalProfile(User user, InternalProfile internalProfile) {
        return new User(user.code, user.error, user.guid, user.primaryAuthData,
                user.secondaryAuthData, user.linkedAuthData, user.linkedDeviceData,
                user.creation, user.updated, user.expired, user.verified, user.active,
                user.externalProfiles, internalProfile);
    }

    @Override
    public String toString() {
        // Renders the object as JSON through the shared Gson instance, including the fields
        // inherited from ApiResponse.
        return Serializers.getGson().toJson(this);
    }

    /**
     * Returns the first non-null entry whose type equals externalType, or null when the list is
     * null or nothing matches.
     */
    public AuthData getLinkedAuthData(ExternalType externalType) {
        if (linkedAuthData != null) {
            for (AuthData authData : linkedAuthData) {
                if (authData != null && authData.type == externalType) {
                    return authData;
                }
            }
        }
        return null;
    }

    public DeviceData getLinkedDeviceData(String deviceId) {
        if (linkedDeviceData != null) {
            for (DeviceData deviceData : linkedDeviceData) {
                // TextUtils.equals counts two nulls as equal, so a null deviceId matches an entry
                // whose deviceId is also null.
                if (deviceData != null && TextUtils.equals(deviceData.deviceId, deviceId)) {
                    return deviceData;
                }
            }
        }
        return null;
    }

    public ExternalType getPrimaryType() {
        // A missing primary entry yields UNKNOWN rather than null.
        return primaryAuthData == null ? ExternalType.UNKNOWN : primaryAuthData.type;
    }

    public ExternalProfile getPrimaryProfile() {
        // A match needs both the same type and the same externalId, so two profiles of one type
        // are told apart only by externalId; null results when there is no primary entry, no
        // profiles or no match.
        if (primaryAuthData != null && externalProfiles != null && externalProfiles.size() != 0) {
            for (ExternalProfile externalProfile : externalProfiles) {
                if (externalProfile.type == primaryAuthData.type
                        && TextUtils.equals(externalProfile.externalId, primaryAuthData.externalId)) {
                    return externalProfile;
                }
            }
        }
        return null;
    }

    public UserProfile getPrimaryUserProfile() {
        ExternalProfile profile = getPrimaryProfile();
        return (profile != null) ? profile.transformToUserProfile() : null;
    }

    public String getAccessToken(ExternalType externalType) {
        AuthData authData = getLinkedAuthData(externalType);
        String accessToken = null;
        if (authData != null) {
            // OAuth2 providers keep the string in oauth2.token.accessToken, while FLICKR keeps it
            // directly in oauth1.token; any other type, such as UNKNOWN, yields null even when a
            // linked entry exists.
            switch (externalType) {
                case DROPBOX:
                case FACEBOOK:
                case INSTAGRAM:
                case PICASA:
                case ONEDRIVE:
                case GDRIVE:
                    if (authData.oauth2 != null
                            && authData.oauth2.token != null) {
                        accessToken = authData.oauth2.token.accessToken;
                    }
                    break;
                case FLICKR:
                    if (authData.oauth1 != null
                            && authData.oauth1.token != null) {
                        accessToken = authData.oauth1.token;
                    }
                    break;
                default:
                    break;
            }
        }
        return accessToken;
    }
}
