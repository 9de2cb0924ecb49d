package com.drarevio.mercury.data.prefs;

import android.content.SharedPreferences;

import com.drarevio.mercury.util.Applications;

/**
 * A value kept under one key of a SharedPreferences file. Subclasses store it as text and read it
 * back in doGet, passing it through Secure when shouldEncrypt() is true.
 */
public abstract class AbstractLocalSetting<T> implements LocalSetting<T> {
  protected final SharedPreferences preferences;
  protected final String key;

  protected AbstractLocalSetting(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  /**
   * The stored value, or the subclass's default when none is stored.
   */
  abstract T doGet();

  public T get() {
    return doGet();
  }

  /**
   * The stored value, or defaultValue when none is stored or it cannot be read.
   */
  public T get(T defaultValue) {
    T value = preferences.contains(key) ? doGet() : null;
    return value != null ? value : defaultValue;
  }

  public void remove() {
    apply(preferences.edit().remove(key));
  }

  /**
   * Values are stored encrypted in production builds, the same policy that hashes the disk cache
   * keys.
   */
  protected boolean shouldEncrypt() {
    return Applications.isForProductionRelease();
  }

  /**
   * Writes the edit asynchronously; readers of this preferences object see it at once.
   */
  protected void apply(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
