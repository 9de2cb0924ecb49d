package com.drarevio.mercury.util;

/**
 * Holds only static helpers and a private constructor, so it cannot be instantiated.
 */
public class DatabaseUtil {

    private DatabaseUtil() {
    }

    /** Escapes a value for a LIKE ... ESCAPE '\' pattern, so "_" and "%" match only themselves. */
    public static String escapeLike(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
