/*
 * Adds the device, application, API key and version headers to every outgoing Retrofit request,
 * plus a session token header when a token is stored.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.util.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;

@Singleton
public class ApiHeaders implements RequestInterceptor {

    /**
     * Prefixes the token with "Bearer ", so "abc" becomes "Bearer abc" and a null token gives
     * "Bearer null".
     */
    public static final String oauth2BearerToken(String sessionToken) {
        return "Bearer " + sessionToken;
    }

    private final String mDeviceId;
    private final String mApplicationIdValue;
    private final String mApiKeyValue;
    private final StringLocalSetting mSessionToken;

    private final String mVersionCode;

    @Inject public ApiHeaders(@DeviceId String deviceId,
                              @ApplicationId String applicationId,
                              @ApiKey String apiKey,
                              @SessionToken StringLocalSetting sessionToken) {

        mDeviceId = deviceId;
        mApplicationIdValue = applicationId;
        mApiKeyValue = apiKey;
        mSessionToken = sessionToken;

        mVersionCode = Integer.toString(201010200);
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-Htc-Device-Id", mDeviceId);
        request.addHeader("X-Htc-Application-Id", mApplicationIdValue);
        request.addHeader("X-Htc-Rest-Api-Key", mApiKeyValue);
        request.addHeader("X-Htc-Application-Version", mVersionCode);

        // The setting is read on every request, so a token saved or cleared later applies to the
        // next call without rebuilding the interceptor; a blank or null value sends no header.
        String sessionToken = mSessionToken.get();
        if (!Strings.isBlank(sessionToken)) {
            request.addHeader("X-Htc-Session-Token", sessionToken);
        }
    }
}
