package com.drarevio.mercury.data.auth;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        complete = false,
        library = true
)
public class InstagramModule {

    /**
     * Qualified, so it stays apart from FlickrModule's unqualified ClientParametersAuthentication
     * in the same graph.
     */
    @InstagramAuthentication @Provides @Singleton
    ClientParametersAuthentication provideInstagramAuthenticateClient() {
        // The implicit grant sends no client secret.
        return new ClientParametersAuthentication("YOUR_INSTAGRAM_CLIENT_ID", null);
    }
}
