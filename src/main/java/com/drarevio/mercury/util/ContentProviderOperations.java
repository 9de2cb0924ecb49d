/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.drarevio.mercury.util;

public class ContentProviderOperations {

    private ContentProviderOperations() {
    }
}
