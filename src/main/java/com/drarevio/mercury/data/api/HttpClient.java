/*
 * Bridges string-based calls from the go.service Service.Client.Stub interface to
 * LocalServerService. Each method decodes its JSON argument with the shared Gson, blocks until the
 * service's reactive result arrives, and returns that result re-encoded as JSON. All work runs
 * synchronously on the caller's thread.
 */
package com.drarevio.mercury.data.api;

import android.telephony.TelephonyManager;

import com.drarevio.mercury.data.api.model.notification.NotificationDeviceId;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import go.service.Service;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HttpClient extends Service.Client.Stub {
  private final LocalServerService mProxyLocalService;
  private final Gson mGson;
  private final TelephonyManager mTelephonyManager;

  public HttpClient(LocalServerService proxyLocalService, Gson gson, TelephonyManager telephonyManager) {
    mProxyLocalService = proxyLocalService;
    mGson = gson;
    mTelephonyManager = telephonyManager;
  }

  @Override public String LinkUser(String linkDataJson) throws Exception {
    LinkData linkData = mGson.fromJson(linkDataJson, LinkData.class);
    // toBlocking().single() waits for exactly one emitted User. An empty stream, a stream with
    // more than one item, or a stream error reaches the caller as an exception.
    User user = mProxyLocalService.linkUser(linkData).toBlocking().single();
    return mGson.toJson(user);
  }

  @Override public String LoginUser(String authDataString) throws Exception {
    // The TypeToken keeps the generic element type, so Gson builds AuthData objects from a JSON
    // array such as [{...},{...}] instead of untyped maps.
    Type listType = new TypeToken<ArrayList<AuthData>>() {}.getType();
    ArrayList<AuthData> authData = mGson.fromJson(authDataString, listType);
    User user = mProxyLocalService.loginUser(mTelephonyManager.getNetworkOperator(), authData)
            .toBlocking().single();
    return mGson.toJson(user);
  }

  @Override public String UnlinkUser(String linkDataJson) {
    LinkData linkData = mGson.fromJson(linkDataJson, LinkData.class);
    User user = mProxyLocalService.unlinkUser(linkData).toBlocking().single();
    return mGson.toJson(user);
  }

  @Override public String SetNotification(String deviceIdJson) {
    NotificationDeviceId deviceId = mGson.fromJson(deviceIdJson, NotificationDeviceId.class);
    // The service already returns a String, so it is passed back without Gson encoding.
    return mProxyLocalService.setNotification(deviceId).toBlocking().single();
  }

  @Override public String GetUser() {
    User user = mProxyLocalService.getUser().toBlocking().single();
    return mGson.toJson(user);
  }
}
