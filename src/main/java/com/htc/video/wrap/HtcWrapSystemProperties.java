/*
 * Declares just one static Class field, initially null, with no code acting on it.
 */
package com.htc.video.wrap;

public class HtcWrapSystemProperties {
	
    private static Class mClazz = null;
}
