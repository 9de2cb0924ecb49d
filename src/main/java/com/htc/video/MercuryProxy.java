package com.htc.video;

import com.drarevio.mercury.data.api.ApiKey;
import com.drarevio.mercury.data.api.ApplicationId;
import com.drarevio.mercury.data.api.SessionToken;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.user.LocalUserProfile;
import com.drarevio.mercury.util.Strings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Gives the player the request headers the app's own downloads send for a video's original: the
 * user's Dropbox bearer token for Dropbox URLs, and the backend's session token, application id
 * and API key for backend redirect URLs. Headers come as a flat key, value, key, value array, the
 * form PlayerActivity takes from its intent.
 */
public class MercuryProxy {
    private final StringLocalSetting mSessionToken;
    private final GsonLocalSetting mLocalUserProfile;
    private final String mApplicationId;
    private final String mApiKey;

    @Inject
    public MercuryProxy(@SessionToken StringLocalSetting sessionToken,
            @LocalUserProfile GsonLocalSetting userProfile, @ApplicationId String applicationId,
            @ApiKey String apiKey) {
        mSessionToken = sessionToken;
        mLocalUserProfile = userProfile;
        mApplicationId = applicationId;
        mApiKey = apiKey;
    }

    /**
     * Authorization: Bearer with the stored profile's Dropbox token; empty while no Dropbox token
     * is stored. Settings are read on each call, so a new log-in takes effect at once.
     */
    public String[] getDropboxRequestHeaders() {
        List<String> headers = new ArrayList<String>();
        User user = mLocalUserProfile.get(User.class);
        String accessToken = user == null ? null : user.getAccessToken(ExternalType.DROPBOX);
        if (!Strings.isBlank(accessToken)) {
            headers.add("Authorization");
            headers.add("Bearer " + accessToken);
        }
        return headers.toArray(new String[headers.size()]);
    }

    /**
     * X-Htc-Session-Token (left out while blank), X-Htc-Application-Id and X-Htc-Rest-Api-Key.
     */
    public String[] getBackendRequestHeaders() {
        List<String> headers = new ArrayList<String>();
        String sessionToken = mSessionToken.get();
        if (!Strings.isBlank(sessionToken)) {
            headers.add("X-Htc-Session-Token");
            headers.add(sessionToken);
        }
        headers.add("X-Htc-Application-Id");
        headers.add(mApplicationId);
        headers.add("X-Htc-Rest-Api-Key");
        headers.add(mApiKey);
        return headers.toArray(new String[headers.size()]);
    }
}
