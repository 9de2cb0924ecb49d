/*
 * Builds a DeviceAccessData from the telephony network operator code and the build manufacturer
 * and model; @DebugLog logs each call and its result.
 */
package com.drarevio.mercury.util;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.drarevio.mercury.data.model.access.DeviceAccessData;

import hugo.weaving.DebugLog;

public class AccessUtils {
    @DebugLog
    public static DeviceAccessData getDeviceAccessData(TelephonyManager telephonyManager) {
          return new DeviceAccessData(telephonyManager.getNetworkOperator(),Build.MANUFACTURER,Build.MODEL);
    }

    private AccessUtils() { }
}
