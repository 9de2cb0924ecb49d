// Stand-in for the device vendor's action bar extension (com.htc.lib1.cc.widget): it shows an
// ActionBarContainer as the framework ActionBar's custom view in place of the bar's own title and
// home areas, and switches the bar between its own background and a transparent one.
package com.htc.lib1.cc.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;

public class ActionBarExt {
    private final ActionBar mActionBar;
    private ActionBarContainer mContainer;
    private Drawable mBackground;
    private boolean mTransparent;

    public ActionBarExt(Activity activity, ActionBar actionBar) {
        this(activity.getWindow(), actionBar);
    }

    /** {@code window} is the one the bar belongs to; the framework bar needs nothing from it. */
    public ActionBarExt(Window window, ActionBar actionBar) {
        mActionBar = actionBar;
        Context context = actionBar.getThemedContext();
        TypedArray a = context.obtainStyledAttributes(null, new int[] {android.R.attr.background},
                android.R.attr.actionBarStyle, 0);
        try {
            mBackground = a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /** The container shown as the bar's content, created and installed on the first call. */
    public ActionBarContainer getCustomContainer() {
        if (mContainer == null) {
            mContainer = new ActionBarContainer(mActionBar.getThemedContext());
            mActionBar.setCustomView(mContainer, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
                            | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        }
        return mContainer;
    }

    /** The bar's background; while transparency is on it is kept and shown once it is off. */
    public void setBackgroundDrawable(Drawable background) {
        mBackground = background;
        applyBackground();
    }

    /** Turns on or off a transparent bar, through which the content below it shows. */
    public void setTransparentEnabled(boolean enabled) {
        mTransparent = enabled;
        applyBackground();
    }

    /**
     * Says whether the window is shown full screen, without a status bar above the bar. Nothing
     * changes: the framework's bar already moves below the status bar when the window has one and
     * up to the top when the window is full screen (the window's owner sets that mode).
     */
    public void setFullScreenEnabled(boolean enabled) {
    }

    private void applyBackground() {
        mActionBar.setBackgroundDrawable(mTransparent ? new ColorDrawable(Color.TRANSPARENT) : mBackground);
    }
}
