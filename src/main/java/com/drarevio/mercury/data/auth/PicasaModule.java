package com.drarevio.mercury.data.auth;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.GlobalPreferences;
import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The Picasa link item signs in like Google Drive, with GoogleModule's Api, Scope[] and server
 * client id, but keeps its own account and code and asks for the Picasa Web Albums scope.
 */
@Module(
        complete = false,
        library = true
)
public class PicasaModule {
    static final String PICASA_WEB_ALBUMS_SCOPE = "https://picasaweb.google.com/data/";

    @PicasaCrossPlatformScope @Provides @Singleton String providePicasaCrossPlatformScope(
            @GoogleClientId String clientId) {
        return GoogleModule.crossPlatformScope(clientId, PICASA_WEB_ALBUMS_SCOPE);
    }

    @PicasaAccountName @Provides @Singleton StringLocalSetting providePicasaAccountName(
            @GlobalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "picasa_account_name");
    }

    @PicasaCode @Provides @Singleton StringLocalSetting providePicasaCode(
            @GlobalPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "picasa_oauth_code");
    }
}
