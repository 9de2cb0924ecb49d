/*
 * Non-instantiable holder whose only member is a private constructor.
 */
package com.drarevio.mercury.util;

public class SharedPreferencesUtil {

    private SharedPreferencesUtil(){}
}
