/*
 * Keeps the Context given to its constructor and defines no other behavior.
 */
package com.htc.video.wrap;

import android.content.Context;

public class HtcTelephonyManager {
	private static String TAG = "HtcTelephonyManager";
	private Context mContext = null;

	public HtcTelephonyManager(Context context) {
		mContext = context;
	}
}
