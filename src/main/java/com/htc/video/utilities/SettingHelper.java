/*
 * Declares one private static string field, initially null, and no methods.
 */
package com.htc.video.utilities;

public class SettingHelper {
	private static String gStrKey = null;
}
