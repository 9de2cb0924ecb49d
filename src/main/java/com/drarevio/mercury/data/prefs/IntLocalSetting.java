/*
 * Persists an Integer in SharedPreferences as a decimal string, run through Secure when
 * shouldEncrypt() is true. doGet() returns defaultValue (0 unless given) for a missing key, and
 * also when the stored text does not parse.
 */
package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.drarevio.mercury.util.Secure;

public class IntLocalSetting extends AbstractLocalSetting<Integer> {
  private final int defaultValue;

  public IntLocalSetting(SharedPreferences preferences, String key) {
    this(preferences, key, 0);
  }

  public IntLocalSetting(SharedPreferences preferences, String key, int defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  @Override Integer doGet() {
    int value;
    if (!isSet()) {
      value = defaultValue;
    } else {
      String smallValue = preferences.getString(key, String.valueOf(defaultValue));
      if (shouldEncrypt()) {
        smallValue = Secure.decrypt(smallValue);
      }
      try {
        // parseInt throws on non-numeric or out-of-range text, such as "12a" or "3000000000", and
        // the catch then falls back to defaultValue.
        value = Integer.parseInt(smallValue);
      } catch (Exception e) {
        value = defaultValue;
      }
    }
    return value;
  }

  public void set(Integer value) {
    // A null Integer becomes the string "null", which later fails to parse and reads back as
    // defaultValue.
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
