/*
 * Reports whether a service whose class name equals cls appears among the ActivityManager's
 * running services; a null manager, blank name or no match gives false.
 */
package com.drarevio.mercury.util;

import android.app.ActivityManager;

import java.util.List;

public class Services {

    public static boolean isServiceRunning(ActivityManager manager, String cls) {
        boolean isRunning = false;
        if (manager == null || Strings.isBlank(cls))
            return isRunning;
        // Integer.MAX_VALUE requests every running service instead of a capped count.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo rsi : services) {
                if (rsi != null && rsi.service != null && cls.equals(rsi.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    private Services() {
    }
}
