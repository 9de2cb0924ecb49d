package com.drarevio.mercury.util;

/**
 * Holds only a private constructor, so it cannot be instantiated.
 */
public class DatabaseUtil {

    private DatabaseUtil() {
    }
}
