/*
 * Reads boolean device-customization flags from three customization readers and exposes them as
 * static constants and query methods. Most constants are computed once during class initialization
 * by calling checkCustomFlag. checkCustomFlag lazily builds a shared manager with its video,
 * messaging and framework readers, then picks one reader by a part number from 1 to 3. The query
 * methods re-read their flag on every call. Caption status comes from the platform captioning
 * service instead of the customization readers.
 */
package com.htc.video.videowidget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.CaptioningManager;

import com.htc.lib0.customization.HtcWrapCustomizationManager;
import com.htc.lib0.customization.HtcWrapCustomizationReader;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.nio.charset.Charset;

/**
 * Util Constants collection class
 *
 */
public class Constants {

	public static final String CHARSET_UNICODE = Charset.defaultCharset().displayName().toString();
	/**
	 * Part 2 reads the messaging reader and the result is negated, so a missing reader, which
	 * reads as false, makes this true.
	 */
	public static final boolean DISABLE_MMS = ! checkCustomFlag("framework_mms_is_support_mms", 2);
	public static final boolean NEED_RAISE_PRIORITY_FOR_OPERATOR = checkCustomFlag("htcvideowidget_raise_priority_for_share", 1);
	/**
	 * Must stay below NEED_RAISE_PRIORITY_FOR_OPERATOR because static fields initialize in textual
	 * order; placed above it, that flag would still read its default false here and this would
	 * always be an empty string.
	 */
	public static final String TOP_PRIORITY_OPERATOR_NAME = getTopPriorityOperatorPackage();
	public static final boolean DISABLE_DLNA = !checkCustomFlag("support_dlna", 1);
	/**
	 * Not final, so other code can overwrite these two flags after class initialization.
	 */
	public static boolean SUPPORT_DTS_LOGO = checkCustomFlag("htcvideowidget_support_dts_logo", 1);
	public static boolean SUPPORT_WIMAX = checkCustomFlag("support_wimax", 1);
	/**
	 * These initializers run after the flag fields above, so when class initialization reaches
	 * them they set the reader cache back to null, and the next checkCustomFlag call builds a new
	 * manager and readers.
	 */
	private static HtcWrapCustomizationManager mCustomizationManager = null;
	private static HtcWrapCustomizationReader mCustomizationReader_VIDEO = null;
	private static HtcWrapCustomizationReader mCustomizationReader_MMS = null;
	private static HtcWrapCustomizationReader mCustomizationReader_FRAMEWORK = null;

	private static String getTopPriorityOperatorPackage() {
		String ans = "";
		if (NEED_RAISE_PRIORITY_FOR_OPERATOR) {
			ans = "com.newbay.pixota";
		}

		return ans;
	}

	/**
	 * Not cached: each call goes through checkCustomFlag and reads the video reader again.
	 */
	public static boolean isChina() {
		return checkCustomFlag("htcvideowidget_is_china_sku", 1);
	}

	public static boolean isSupportBoomSound() {
		final boolean bRet = checkCustomFlag("support_boomsound_effect", 1);
		LOG.I("HtcVideoWidget_Constants", "[isSupportBoomSound] , return = " + bRet);
		return bRet;
	}

	public static boolean isSupportHarmanSound() {
		final boolean bRet = checkCustomFlag("support_harman", 1);
		LOG.I("HtcVideoWidget_Constants", "[isSupportHarmanSound] , return = " + bRet);
		return bRet;
	}

	/**
	 * Part numbers passed as enType; any other value matches no switch case and yields false.
	 */
	private final static int PART_CUSTOMIZATION_VIDEO		 	= 1;
	private final static int PART_CUSTOMIZATION_MMS 			= 2;
	private final static int PART_CUSTOMIZATION_FRAMEWORK		= 3;
	// for read true/false of parameter from customziation file
	private static boolean checkCustomFlag(String key, int enType) {
		return checkCustomFlag(key, enType, false);
	}
	// for read true/false of parameter from customziation file
	private static boolean checkCustomFlag(String key, int enType, boolean defVal) {
		LOG.I("HtcVideoWidget_Constants", "[checkCustomFlag] Key is: " + key + ", Index is:" + enType);
		boolean result = false;

		// Creates the manager and all three readers together on the first call, and later calls
		// share them through these static fields.
		if (mCustomizationManager == null) {
			mCustomizationManager = new HtcWrapCustomizationManager();

			if (mCustomizationManager != null) {
				mCustomizationReader_VIDEO = mCustomizationManager.getCustomizationReader("HtcVideoWidget", 0, true);
				mCustomizationReader_MMS = mCustomizationManager.getCustomizationReader("Android_TelephonyMessage", 0, true);
				mCustomizationReader_FRAMEWORK = mCustomizationManager.getCustomizationReader("Android_App_Framework", 0, true);
			}
		}

		switch (enType) {
			case PART_CUSTOMIZATION_VIDEO:
				if (mCustomizationReader_VIDEO != null)	{
					result = mCustomizationReader_VIDEO.readBoolean(key, defVal);
					LOG.I("HtcVideoWidget_Constants", "[checkCustomFlag] Result is: " + result);
				} else {
					LOG.W("HtcVideoWidget_Constants", "[checkCustomFlag] CustomizationReader_VIDEO is null");
				}

				break;

			case PART_CUSTOMIZATION_MMS:
				if (mCustomizationReader_MMS != null) {
					result = mCustomizationReader_MMS.readBoolean(key, defVal);
					LOG.I("HtcVideoWidget_Constants", "[checkCustomFlag] Result is: " + result);
				} else {
					LOG.W("HtcVideoWidget_Constants", "[checkCustomFlag] CustomizationReader_MMS is null");
				}

				break;
			case PART_CUSTOMIZATION_FRAMEWORK:
				if (mCustomizationReader_FRAMEWORK != null) {
					result = mCustomizationReader_FRAMEWORK.readBoolean(key, defVal);
					LOG.I("HtcVideoWidget_Constants", "[checkCustomFlag] Result is: " + result);
				} else {
					LOG.W("HtcVideoWidget_Constants", "[checkCustomFlag] CustomizationReader_FRAMEWORK is null");
				}

				break;
		}

		return result;
	}

	/**
	 * [Constants] check caption enable status
	 * @param context
	 * @return caption enabale status, always true below API 19
	 */
	@TargetApi(19)
	public static boolean isEnableCC(Context context){
		// Stays true below API 19, where the captioning service is not consulted; from API 19 on
		// it starts false, so a null context or a missing service reports captions off.
		boolean ret = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			ret = false;
			if (context != null) {
				CaptioningManager mCaptioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
				ret = (mCaptioningManager != null) && mCaptioningManager.isEnabled();
			}
			LOG.I("HtcVideoWidget_Constants", "[isEnableCC] Result is " + ret);
		}
		return ret;
	}

	/**
	 * [ViewOnPlayStrip] check Gesture enable status
	 * @return Gesture enabale status
	 */
	public static boolean isEnableGesture(){
		// Part 3 is the framework reader with default true, but a null framework reader still
		// gives false.
		return checkCustomFlag("enable_gesture_service", 3, true);
	}
}
