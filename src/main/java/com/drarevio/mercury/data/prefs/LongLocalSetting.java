/*
 * Persists a Long in SharedPreferences as a decimal string, passed through Secure when
 * shouldEncrypt() is true. The only constructor requires an explicit default. doGet() returns that
 * default when the key is absent or the stored text fails to parse.
 */
package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.drarevio.mercury.util.Secure;

public class LongLocalSetting extends AbstractLocalSetting<Long> {
  private final long defaultValue;

  public LongLocalSetting(SharedPreferences preferences, String key, long defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  @Override Long doGet() {
    long value;
    if (!isSet()) {
      value = defaultValue;
    } else {
      String smallValue = preferences.getString(key, String.valueOf(defaultValue));
      if (shouldEncrypt()) {
        smallValue = Secure.decrypt(smallValue);
      }
      try {
        // Text beyond the long range, such as "9223372036854775808", throws here and falls back to
        // defaultValue.
        value = Long.parseLong(smallValue);
      } catch (Exception e) {
        value = defaultValue;
      }
    }
    return value;
  }

  public void set(Long value) {
    String smallValue = String.valueOf(value);
    if (shouldEncrypt()) {
      smallValue = Secure.encrypt(smallValue);
    }
    apply(preferences.edit().putString(key, smallValue));
  }

  public boolean isSet() {
    return preferences.contains(key);
  }
}
