package com.drarevio.mercury.data.auth;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.GlobalPreferences;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The Google sign-in used by the login screen and the Google Drive and Picasa link items. Api and
 * Scope[] build their GoogleApiClient; the cross-platform scope asks GoogleAuthUtil.getToken for a
 * one-time code that the backend exchanges with the server client id.
 */
@Module(
        complete = false,
        library = true
)
public class GoogleModule {
    static final String DRIVE_READ_ONLY_SCOPE = "https://www.googleapis.com/auth/drive.readonly";

    /**
     * The scope string that makes getToken return a code for the server client, not an access
     * token for this app.
     */
    static String crossPlatformScope(String serverClientId, String apiScope) {
        return "oauth2:server:client_id:" + serverClientId + ":api_scope:" + apiScope;
    }

    @Provides @Singleton Api provideGoogleApi() {
        return new Api("Drive.API");
    }

    @Provides @Singleton Scope[] provideGoogleScopes() {
        return new Scope[] {
                new Scope(DRIVE_READ_ONLY_SCOPE)
        };
    }

    @GoogleClientId @Provides @Singleton String provideGoogleClientId() {
        return "YOUR_GOOGLE_SERVER_CLIENT_ID";
    }

    @GoogleCrossPlatformDriveScope @Provides @Singleton String provideGoogleCrossPlatformDriveScope(
            @GoogleClientId String clientId) {
        return crossPlatformScope(clientId, DRIVE_READ_ONLY_SCOPE);
    }

    @GoogleAccountName @Provides @Singleton StringLocalSetting provideGoogleAccountName(
            @GlobalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "google_account_name");
    }

    /**
     * The last Drive code sent to the backend, so that a code granted again is cleared and
     * fetched anew.
     */
    @GoogleCrossPlatformDriveScope @Provides @Singleton StringLocalSetting provideGoogleDriveOAuthCode(
            @GlobalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "gdrive_oauth_code");
    }
}
