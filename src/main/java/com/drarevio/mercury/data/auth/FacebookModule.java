/*
 * Supplies the Facebook read permissions as one String array, bound under the
 * FacebookReadPermissions qualifier and created once, since the provider is a singleton.
 */
package com.drarevio.mercury.data.auth;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        complete = false,
        library = true
)
public class FacebookModule {

    @FacebookReadPermissions @Provides @Singleton String[] provideFacebookReadPerms() {
        return new String[] {
                "public_profile",
                "email",
                "user_photos",
                "user_videos",
                "user_friends"
        };
    }
}
