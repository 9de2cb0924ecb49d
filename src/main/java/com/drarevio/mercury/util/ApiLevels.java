/*
 * Compares the running device's SDK_INT with a given API level. isAtOrAbove combines two checks:
 * with SDK_INT 21, isAtOrAbove(21) is true through isAt, while isBelow(21) is false.
 */
package com.drarevio.mercury.util;

import android.os.Build;

public class ApiLevels {
    public static boolean isAtOrAbove(int apiLevel) {
        return isAbove(apiLevel) || isAt(apiLevel);
    }

    public static boolean isAbove(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }

    public static boolean isAt(int apiLevel) {
        return Build.VERSION.SDK_INT == apiLevel;
    }

    public static boolean isBelow(int apiLevel) {
        return Build.VERSION.SDK_INT < apiLevel;
    }

    private ApiLevels() { }
}
