/*
 * Saves a session token from Retrofit responses into local settings when a user-related write
 * returns one.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.util.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.ResponseInterceptor;

@Singleton
public class ResponseHeaders implements ResponseInterceptor {
    private final StringLocalSetting mSessionToken;

    @Inject
    public ResponseHeaders(@SessionToken StringLocalSetting sessionToken) {
        mSessionToken = sessionToken;
    }

    @Override
    public void intercept(ResponseFacade response) {
        String sessionToken = response.getHeader("X-Htc-Session-Token");
        String method = response.getMethod();
        String url = response.getUrl();
        // All four checks must pass: a PUT to a URL containing users/42 with a non-blank token
        // header stores it, while a GET there, or a POST without the header, leaves the saved
        // token unchanged.
        if (!Strings.isBlank(url) && ("POST".equals(method) || "PUT".equals(method)) &&
                url.contains("user") && !Strings.isBlank(sessionToken)) {
            mSessionToken.set(sessionToken);
        }
    }
}
