/*
 * Reads device customization flags from the HtcVideoWidget customization reader and caches them
 * per key, and checks whether one particular package is installed. The boolean and integer lookups
 * share one lazily created manager, reader and cache map, so a key that has been read once is
 * answered from the map afterwards. Two public static fields are filled by lookups while the class
 * initializes. Static fields initialize in textual order, so where each field is declared changes
 * what those lookups leave behind.
 */
package com.htc.video.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.htc.lib0.customization.HtcWrapCustomizationManager;
import com.htc.lib0.customization.HtcWrapCustomizationReader;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Constants {
	private static final String TAG = "HtcVideoPlayer_Constants";

	/**
	 * Keys for the lookups. checkCustomFlag_Boolean reads the first four and checkCustomFlag_Int
	 * reads SKU_ID and REGION. Any other pairing returns the default and caches nothing.
	 */
	public enum AccType{
		HTCVIDEOWIDGET_IS_CHINA_SKU,
		HTCVIDEOWIDGET_DISABLE_TV, 
		SUPPORT_DLNA, 
		SUPPORT_WIMAX, 
		
		SKU_ID, 
		REGION, 
	}
	
	/**
	 * True only when sku_id reads as 26. A reader that cannot be obtained yields 0, so the result
	 * is false.
	 */
	public static boolean isCMCC(){
		int skuID = checkCustomFlag_Int(AccType.SKU_ID, 1);
		return 26 == skuID;
	}

	/**
	 * Evaluated during class initialization, before the fields declared below receive their
	 * initializers.
	 */
	public static final boolean DISABLE_TV_BUTTON =  checkCustomFlag_Boolean(AccType.HTCVIDEOWIDGET_DISABLE_TV, 1);

	/**
	 * Holds Boolean or Integer results keyed by AccType. Its null initializer runs after the
	 * DISABLE_TV_BUTTON lookup above, so the map that lookup created is dropped and the next
	 * lookup starts a new one.
	 */
	private static HashMap<AccType, Object> mAccCache = null;
	/**
	 * The int argument is only logged. A cached Boolean is returned at once. Otherwise the reader
	 * is consulted, and the result is cached only when the reader exists and the key is one of the
	 * four boolean keys. A missing reader is therefore retried on every call and gives false.
	 */
	public static boolean checkCustomFlag_Boolean(AccType keyAcc, int iCustomizationIDFlag) {
		LOG.I(TAG, "[checkCustomFlag_Boolean] Key is: " + keyAcc + ", Index is:" + iCustomizationIDFlag);
		boolean bAccResult = false;

		if ( null == mAccCache ) {
			mAccCache = new HashMap<AccType, Object>();
		} else {
			if ( mAccCache.containsKey(keyAcc) ) {
				Object objAcc =  mAccCache.get(keyAcc);
				if ( objAcc instanceof Boolean) {
					return  (Boolean) objAcc;
				}
			}
		}

		// Creates the manager and reader on first need. checkCustomFlag_Int uses the same fields,
		// so whichever method runs first creates them.
		if ( mCustomizationReader_VIDEO == null) {
		if ( mCustomizationManager == null){
			 mCustomizationManager = new HtcWrapCustomizationManager();
			}
		if (mCustomizationManager != null) {
				mCustomizationReader_VIDEO =  mCustomizationManager.getCustomizationReader("HtcVideoWidget", 0, true);
			}
		}
		if (mCustomizationReader_VIDEO != null) {
			switch (keyAcc) {
				case HTCVIDEOWIDGET_IS_CHINA_SKU:
					bAccResult = mCustomizationReader_VIDEO.readBoolean("htcvideowidget_is_china_sku", false);
					mAccCache.put(keyAcc, bAccResult); 
					break;
					
				case HTCVIDEOWIDGET_DISABLE_TV:
					bAccResult = mCustomizationReader_VIDEO.readBoolean("htcvideowidget_disable_tv", false);
					mAccCache.put(keyAcc, bAccResult); 
					break;
					
				case SUPPORT_DLNA:
					bAccResult = mCustomizationReader_VIDEO.readBoolean("support_dlna", false);
					mAccCache.put(keyAcc, bAccResult);
					break;
					
				case SUPPORT_WIMAX:
					bAccResult = mCustomizationReader_VIDEO.readBoolean("support_wimax", false);
					mAccCache.put(keyAcc, bAccResult); 
					break;
				default:
					break;
			}

			LOG.I(TAG, "[checkCustomFlag_Boolean] Result is: " + bAccResult);
		}
		return bAccResult;
	}

	/**
	 * Shared by both lookup methods. Like the cache, these are reset to null after the
	 * DISABLE_TV_BUTTON lookup, and the SUPPORT_WIMAX lookup at the end creates them again.
	 */
	private static HtcWrapCustomizationManager mCustomizationManager = null;
	private static HtcWrapCustomizationReader mCustomizationReader_VIDEO = null;
	/**
	 * Integer counterpart of checkCustomFlag_Boolean. Only Integer values count as cache hits, and
	 * only SKU_ID and REGION are read and cached. It returns 0 when the reader is missing or the
	 * key is neither of those.
	 */
	public static int checkCustomFlag_Int(AccType keyAcc, int iCustomizationIDFlag) {
		LOG.I(TAG, "[checkCustomFlag_Int] Key is: " + keyAcc + ", Index is:" + iCustomizationIDFlag);
		int iAccResult = 0;

		if ( null == mAccCache ) {
			mAccCache = new HashMap<AccType, Object>();
		} else {
			if ( mAccCache.containsKey(keyAcc) ) {
				Object objAcc =  mAccCache.get(keyAcc);
				if ( objAcc instanceof Integer ) {
					return  (Integer) objAcc;
				}
			}
		}
		if ( mCustomizationReader_VIDEO == null) {
		if ( mCustomizationManager == null){
			 mCustomizationManager = new HtcWrapCustomizationManager();
		}
		if (mCustomizationManager != null) {
			mCustomizationReader_VIDEO =  mCustomizationManager.getCustomizationReader("HtcVideoWidget", 0, true);
			}
		}
		if (mCustomizationReader_VIDEO != null) {
			switch (keyAcc) {
			case SKU_ID:
				iAccResult = mCustomizationReader_VIDEO.readInteger("sku_id", 0);
				mAccCache.put(keyAcc, iAccResult);
				break;
			case REGION:
				iAccResult = mCustomizationReader_VIDEO.readInteger("region", 0);
				mAccCache.put(keyAcc, iAccResult);
				break;
			default:
				break;
			}

			LOG.I(TAG, "[heckCustomFlag_Int] Result is: " + iAccResult);
		}
		return iAccResult;
	}

	/**
	 * Scan result kept for the life of the process; null means no scan has completed yet.
	 */
	private static Boolean mbIsMediaOutputExisted = null;
    /**
     * Scans every installed application for the package name com.htc.wifidisplay and caches the
     * answer after the first scan.
     */
    public static boolean isMediaOutputExisted(Context context)
	{
		boolean bRet = false;
		
		if (mbIsMediaOutputExisted != null) {                 
			bRet = mbIsMediaOutputExisted;
			LOG.D(TAG, "isMediaOutputExisted(), Get existed result");
		}
		else {
			if ( null != context ) {
				LOG.D(TAG, "isMediaOutputExisted(), Query MediaOutput from PackageManager");
				// Preset to false so that a scan finding no match is cached as well.
				mbIsMediaOutputExisted = false;
				
				PackageManager pm = context.getPackageManager();
				List<ApplicationInfo> list = pm.getInstalledApplications(0);

				Iterator<ApplicationInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					ApplicationInfo pInfo = iterator.next();
					if (pInfo.packageName.equals("com.htc.wifidisplay")) {
						mbIsMediaOutputExisted = true;
						bRet = true;
					}
				}
			}
			else {
				// A null Context answers true without caching, so a later call that has a Context
				// still performs the scan.
				LOG.W(TAG, "isMediaOutputExisted(), Context is NULL!");
				bRet = true;
			}
		}
		
		LOG.D(TAG, "isMediaOutputExisted(), result = " + bRet);
		return bRet;
	}
	
    /**
     * Filled during class initialization as the last static initializer. It runs after the cache,
     * manager and reader were reset to null, so it builds them again.
     */
    public static boolean SUPPORT_WIMAX =  checkCustomFlag_Boolean(AccType.SUPPORT_WIMAX, 1);
}
