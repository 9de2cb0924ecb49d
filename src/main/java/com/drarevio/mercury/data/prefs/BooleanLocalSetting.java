/*
 * Persists a Boolean in SharedPreferences as its string form, passed through Secure when
 * shouldEncrypt() is true. set() stringifies the value, encrypts it if needed and hands the edit
 * to apply(). doGet() reverses this, returning defaultValue when the key is absent. isTrue and
 * isFalse unbox the value returned by get().
 */
package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.drarevio.mercury.util.Secure;

public class BooleanLocalSetting extends AbstractLocalSetting<Boolean> {
  private final boolean defaultValue;

  public BooleanLocalSetting(SharedPreferences preferences, String key) {
    this(preferences, key, false);
  }

  public BooleanLocalSetting(SharedPreferences preferences, String key, boolean defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  @Override Boolean doGet() {
    boolean value;
    if (!isSet()) {
      value = defaultValue;
    } else {
      String smallValue = preferences.getString(key, String.valueOf(defaultValue));
      if (shouldEncrypt()) {
        smallValue = Secure.decrypt(smallValue);
      }
      try {
        // parseBoolean yields true only for "true" in any letter case; any other stored text, such
        // as "yes", reads as false rather than as defaultValue.
        value = Boolean.parseBoolean(smallValue);
      } catch (Exception e) {
        value = defaultValue;
      }
    }
    return value;
  }

  public void set(Boolean value) {
    // A Boolean goes to String.valueOf(Object), so null is stored as the text "null", which later
    // reads back as false.
    String smallValue = String.valueOf(value);
    if (shouldEncrypt()) {
      smallValue = Secure.encrypt(smallValue);
    }
    apply(preferences.edit().putString(key, smallValue));
  }

  public boolean isTrue() {
    return get().booleanValue();
  }

  public boolean isFalse() {
    return !get().booleanValue();
  }

  public boolean isSet() {
    return preferences.contains(key);
  }
}
