package com.drarevio.mercury.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class UiColors {
    /**
     * Colors the activity's status bar. Does nothing for a null activity or before Lollipop, where
     * the status bar color can't be set.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || !ApiLevels.isAtOrAbove(Build.VERSION_CODES.LOLLIPOP)) {
            return;
        }
        // The bar's background is drawn by the window only with this flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    private UiColors() { }
}
