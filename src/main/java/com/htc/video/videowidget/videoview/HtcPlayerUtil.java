package com.htc.video.videowidget.videoview;

import android.content.Context;
import android.content.res.Resources;

/**
 * Utility class for retriving information
 *
 * <p>
 * <b>Request Permission:{@code none}</b>
 * <p>
 */
public class HtcPlayerUtil {

	public static Resources getResource(Context context) {
		// A null context yields null rather than throwing, so callers must check the result.
		return context != null ? context.getResources() : null;
	}
}
