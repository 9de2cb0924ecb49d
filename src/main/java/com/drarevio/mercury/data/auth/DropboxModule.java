/*
 * Provides the Dropbox client objects as singletons, built in sequence from the app key. The
 * qualified key string and a fixed second string form an AppKeyPair, the pair creates an
 * AndroidAuthSession, and the session is wrapped in a DropboxAPI.
 */
package com.drarevio.mercury.data.auth;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        complete = false,
        library = true
)
public class DropboxModule {

    @Provides @Singleton DropboxAPI<AndroidAuthSession> provideDropboxAPI(AndroidAuthSession
            session) {
        return new DropboxAPI<AndroidAuthSession>(session);
    }

    @Provides @Singleton AndroidAuthSession provideAndroidAuthSession(AppKeyPair appKeyPair) {
        return new AndroidAuthSession(appKeyPair);
    }

    @Provides @Singleton AppKeyPair provideDropboxAppKeyPair(@DropboxClientId String appKey) {
        return new AppKeyPair(appKey, "oauth2-needs-no-secret");
    }

    @DropboxClientId @Provides @Singleton String provideDropboxClientId() {
        return "YOUR_DROPBOX_APP_KEY";
    }
}
