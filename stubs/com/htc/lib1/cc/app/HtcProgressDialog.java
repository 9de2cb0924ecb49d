// Stand-in for the device vendor's progress dialog (com.htc.lib1.cc.app): the framework's
// ProgressDialog, spinner style, with the theme's look.
package com.htc.lib1.cc.app;

import android.app.ProgressDialog;
import android.content.Context;

public class HtcProgressDialog extends ProgressDialog {

    public HtcProgressDialog(Context context) {
        super(context);
    }
}
