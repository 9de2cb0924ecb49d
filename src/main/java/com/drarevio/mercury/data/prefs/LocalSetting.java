/*
 * Empty generic marker interface; it declares no methods for implementers.
 */
package com.drarevio.mercury.data.prefs;

public interface LocalSetting<T> {
}
