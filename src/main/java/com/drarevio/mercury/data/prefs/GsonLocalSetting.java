/*
 * Stores arbitrary objects as JSON text on top of StringLocalSetting, so encryption and the
 * default come from that class. setGsonString serializes with the injected Gson and calls set().
 * The get overloads read the string back and deserialize it by Class or by generic Type. Failures
 * in either direction are logged through Timber and swallowed: reads return null, and writes leave
 * the stored value unchanged.
 */
package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import timber.log.Timber;

public class GsonLocalSetting extends StringLocalSetting {
  private final Gson mGson;

  public GsonLocalSetting(Gson gson, SharedPreferences preferences, String key) {
    this(gson, preferences, key, null);
  }

  public GsonLocalSetting(Gson gson, SharedPreferences preferences, String key, String defaultValue) {
    super(preferences, key, defaultValue);
    mGson = gson;
  }

  public <T> T get(Class<T> classOfT) {
    T result;
    try {
      // Gson returns null for a null string, so an unset key with no default also yields null
      // here.
      result = mGson.fromJson(get(), classOfT);
    } catch (Exception e) {
      Timber.e(e, "Fail to deserialize json: %s", get());
      result = null;
    }
    return result;
  }

  public <T> T get(Type type) {
    T result;
    try {
      result = mGson.fromJson(get(), type);
    } catch (Exception e) {
      Timber.e(e, "Fail to deserialize json: %s", get());
      result = null;
    }
    return result;
  }

  public void setGsonString(Object instance) {
    try {
      set(mGson.toJson(instance));
    } catch (Exception e) {
      Timber.e(e, "Fail to serialize object: %s", instance);
    }
  }
}
