/*
 * Looks up resource ids and drawables by name, either in this app's own resources or in another
 * installed package's resources, and reads one color attribute from the current theme. Lookup
 * failures come back as 0 or null and are logged rather than thrown.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.drarevio.mercury.streamingplayer.R;

import hugo.weaving.DebugLog;

public class UIHelper {
	private static String TAG = "UIHelper";
	/**
	 * Returns 0 when the package isn't installed or the name doesn't resolve: getIdentifier gives
	 * 0 for unknown names, and the exception path leaves rtn at 0.
	 */
	public static int getResourceId(Context context, String pkgName, String resType, String resName) {
		int rtn = 0;
		try {
			PackageManager pm = context.getPackageManager();
			Resources res = pm.getResourcesForApplication(pkgName);
			rtn = res.getIdentifier(resName, resType, pkgName);
		} catch (Exception e) {
			LOG.W(TAG, e);
		}
		LOG.D(TAG, "getResourceId (" + pkgName + ".R." + resType + "." + resName + ")= " + rtn);
		return rtn;
	}

	private static Drawable getResourceDrawableLocal(Context context, String pkgName, String resType, String resName) {
		Drawable result = null;
		int id = 0;
		try {
			Resources res = context.getResources();
			// Resolves the name in the app's own resources under a fixed package name; pkgName
			// appears only in the log. An id of 0 makes getDrawable throw, which is caught and
			// yields null.
			id = res.getIdentifier(resName, resType, "com.htc.video");
			result = res.getDrawable(id);
		} catch (Exception e) {
			LOG.D(TAG, "getResourceDrawableLocal failed (" + pkgName + ".R." + resType + "." + resName+ "), "+ "ID =" +id);
		}
		return result;
	}

	@DebugLog
	public static Drawable getResourceDrawable(Context context, String pkgName, String resType, String resName) {
		// The app's own resources are tried first; the other package is queried only when that
		// returns null.
		Drawable result = getResourceDrawableLocal(context, pkgName, resType, resName);
		if (result == null) {
			int id = 0;
			try {
				PackageManager pm = context.getPackageManager();
				Resources res = pm.getResourcesForApplication(pkgName);
				id = res.getIdentifier(resName, resType, pkgName);
				result = res.getDrawable(id);
			} catch (Exception e) {
				LOG.D(TAG, "getResourceDrawable failed (" + pkgName + ".R." + resType + "." + resName+ "), "+ "ID =" +id);
			}
		}
		return result;
	}

	public static int getCategoryColor(Context context) {
		int i = 0;
		if(context!=null) {
			// Reads the attribute from the context's current theme, giving 0 when the context is
			// null or the theme leaves it unset; the TypedArray is recycled because it is pooled.
			TypedArray ta = context.obtainStyledAttributes(R.styleable.htc_theme);
			i = ta.getColor(R.styleable.htc_theme_category_color, 0);
			ta.recycle();
		}
		return i;
	}
}
