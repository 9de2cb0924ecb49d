/*
 * Persists a String in SharedPreferences, encrypting through Secure on write and decrypting on
 * read when shouldEncrypt() is true. The default, null unless given, is returned only when the key
 * is absent. GsonLocalSetting builds on this class.
 */
package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.drarevio.mercury.util.Secure;
import com.drarevio.mercury.util.Strings;

public class StringLocalSetting extends AbstractLocalSetting<String> {
  private final String defaultValue;

  public StringLocalSetting(SharedPreferences preferences, String key) {
    this(preferences, key, null);
  }

  public StringLocalSetting(SharedPreferences preferences, String key, String defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  @Override String doGet() {
    String value;
    if (!isSet()) {
      value = defaultValue;
    } else {
      // Reached only after isSet() has confirmed the key, so the stored value wins over
      // defaultValue.
      value = preferences.getString(key, defaultValue);
      if (shouldEncrypt()) {
        value = Secure.decrypt(value);
      }
    }
    return value;
  }

  public void set(String value) {
    String smallValue = shouldEncrypt() ? Secure.encrypt(value) : value;
    apply(preferences.edit().putString(key, smallValue));
  }

  public boolean isSet() {
    return preferences.contains(key);
  }

  public boolean isNotEmpty() {
    // Needs both a stored key and a value that Strings.isBlank rejects; a default value alone
    // never counts.
    return isSet() && !Strings.isBlank(get());
  }
}
