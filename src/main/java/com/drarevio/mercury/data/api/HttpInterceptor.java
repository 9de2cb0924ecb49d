/*
 * OkHttp interceptor that adds authentication headers to outgoing requests and captures a session
 * token from responses. intercept rewrites the request, lets the chain send it, then inspects the
 * response. The session token setting is shared by both halves, so a token stored from one
 * response is attached to later backend requests. The Dropbox access token is read from the stored
 * User profile on every request.
 */
package com.drarevio.mercury.data.api;

import android.net.Uri;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.user.LocalUserProfile;
import com.drarevio.mercury.util.Connections;
import com.drarevio.mercury.util.Strings;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class HttpInterceptor implements Interceptor {
  private final StringLocalSetting mSessionToken;
  private final GsonLocalSetting mLocalUserProfile;
  private final String mApplicationId;
  private final String mApiKey;

  @Inject public HttpInterceptor(@SessionToken StringLocalSetting sessionToken,
      @LocalUserProfile GsonLocalSetting userProfile, @ApplicationId String applicationId,
      @ApiKey String apikey) {
    mSessionToken = sessionToken;
    mLocalUserProfile = userProfile;
    mApplicationId = applicationId;
    mApiKey = apikey;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = onInterceptRequest(chain.request());
    return onInterceptResponse(chain.proceed(request));
  }

  /**
   * Returns the request unchanged when it is null or its URL is blank. Otherwise it returns a
   * rebuilt copy, which carries no extra headers if the host matches neither check.
   */
  Request onInterceptRequest(Request request) {
    // Add request headers depending on the target host.
    if (request != null) {
      String url = request.urlString();
      if (Strings.isBlank(url)) {
        Timber.d("Header does not contain a valid url");
      } else {
        Uri uri = Uri.parse(url);
        Request.Builder builder = request.newBuilder();
        // The Dropbox and backend checks are independent, so a URI matching both gets both header
        // sets. addHeader appends instead of replacing existing values.
        if (Connections.isDropboxUri(uri)) {
          User user = mLocalUserProfile.get(User.class);
          String accessToken = user == null ? null : user.getAccessToken(ExternalType.DROPBOX);
          if (!Strings.isBlank(accessToken)) {
            builder.addHeader("Authorization", "Bearer " + accessToken);
          }
        }

        if (Connections.isBackendRedirectUri(uri)) {
          String sessionToken = mSessionToken.get();
          if (!Strings.isBlank(sessionToken)) {
            builder.addHeader("X-Htc-Session-Token", sessionToken);
          }
          // The API key and application id are sent on every backend request, even when no session
          // token is stored yet.
          builder.addHeader("X-Htc-Rest-Api-Key", mApiKey);
          builder.addHeader("X-Htc-Application-Id", mApplicationId);
        }
        request = builder.build();
      }
    }
    return request;
  }

  Response onInterceptResponse(Response response) {
    if (response != null && response.request() != null) {
      String sessionToken = response.header("X-Htc-Session-Token");
      String method = response.request().method();
      String url = response.request().url().toString();
      // SessionToken should only be stored if we get one in a response to a POST/ PUT user call
      if (!Strings.isBlank(url) && ("POST".equals(method) || "PUT".equals(method)) && url
              .contains("user") && !Strings.isBlank(sessionToken)) {
        mSessionToken.set(sessionToken);
      }
    }
    return response;
  }
}
