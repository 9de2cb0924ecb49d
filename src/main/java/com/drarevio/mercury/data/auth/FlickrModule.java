/*
 * Supplies the Flickr client credentials as a singleton ClientParametersAuthentication built from
 * two fixed strings.
 */
package com.drarevio.mercury.data.auth;

import com.google.api.client.auth.oauth2.ClientParametersAuthentication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        complete = false,
        library = true
)
public class FlickrModule {

    @Provides @Singleton
    ClientParametersAuthentication provideFlickrAuthenticateClient() {
        return new ClientParametersAuthentication("YOUR_FLICKR_API_KEY",
                "YOUR_FLICKR_API_SECRET");
    }
}
