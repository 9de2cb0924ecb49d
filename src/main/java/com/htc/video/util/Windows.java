/*
 * Static helpers for an activity's window: keepScreenOn toggles FLAG_KEEP_SCREEN_ON, and
 * getWindowRotation reports the default display's rotation. Null inputs are ignored instead of
 * causing an exception.
 */
package com.htc.video.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Windows {

    public static void keepScreenOn(Activity activity, boolean on) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (on) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public static int getWindowRotation(Activity activity) {
        if (activity == null) {
            // 0 equals Surface.ROTATION_0, so a missing activity, window manager or display reads
            // as unrotated.
            return 0;
        }
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return 0;
        }
        // Returns one of the Surface.ROTATION_* constants, 0 to 3.
        return windowManager.getDefaultDisplay().getRotation();
    }

    // Do not instantiate this class.
    private Windows() {}
}
