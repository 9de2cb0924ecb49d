/*
 * Holds one private static Toast reference, initially null, without any methods.
 */
package com.htc.video.utilities;

import android.widget.Toast;

public class ToastHelper {
	private static Toast mToast = null;
}
