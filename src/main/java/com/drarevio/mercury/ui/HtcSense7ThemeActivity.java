/*
 * Base activity that applies an HTC Sense theme through HtcCommonUtil and keeps the status bar and
 * action bar backgrounds matched to it. onCreateHtcTheme has to run first: it builds the theme
 * color drawable and the one-layer window background that later methods reuse, and registers an
 * observer that flags theme changes. When that flag is set, onResume recreates the activity on the
 * next animation frame, and onDestroy unregisters the observer. setHTCActionBarText builds a
 * custom action bar title on first use, and setInsetStatusBar paints only a strip as tall as the
 * status bar at the top of the window.
 */
package com.drarevio.mercury.ui;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.drarevio.mercury.R;
import com.htc.lib1.cc.util.HtcCommonUtil;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarExt;
import com.htc.lib1.cc.widget.ActionBarText;

import timber.log.Timber;

public abstract class HtcSense7ThemeActivity extends FragmentActivity {
    /**
     * One-layer window background whose layer has id 1; its bottom inset limits drawing to a strip
     * at the top of the screen.
     */
    private LayerDrawable mWindowBg;
    /**
     * Fallback drawn in the theme color, used for both the window strip and the action bar when no
     * texture applies.
     */
    private ColorDrawable mThemeColorDrawable;
    /**
     * Both are created together by setHTCActionBarText; a null mActionBarText means the custom
     * action bar has not been built yet.
     */
    private ActionBarExt mActionBarExt;
    private ActionBarText mActionBarText;

    /**
     * Set by the observer and read in onResume; it is cleared only once a recreate has been
     * posted.
     */
    private boolean mIsThemeChanged;
    private HtcCommonUtil.ThemeChangeObserver mThemeChangeObserver;

    /**
     * Subclasses call this; any exception is logged instead of thrown, and fields it never reached
     * stay null, which the null checks in the later methods tolerate.
     */
    protected void onCreateHtcTheme() {
        try {
            setTheme(R.style.HtcDeviceDefault_CategoryThree);
            HtcCommonUtil.initTheme(this, 3);

            // status bar and action bar fall back to this theme color
            int categoryColor = HtcCommonUtil.getCommonThemeColor(this, 8);
            mThemeColorDrawable = new ColorDrawable(categoryColor);
            mThemeColorDrawable.mutate();

            Drawable[] layers = new Drawable[1];
            layers[0] = mThemeColorDrawable;
            mWindowBg = new LayerDrawable(layers);
            // Id 1 lets updateStatusBarBg replace this layer's drawable through
            // setDrawableByLayerId(1, ...).
            mWindowBg.setId(0, 1);
            mWindowBg.mutate();

            mIsThemeChanged = false;
            mThemeChangeObserver = new HtcCommonUtil.ThemeChangeObserver() {
                @Override
                public void onThemeChange(int eventType) {
                    // Only event types 0 and 1, the two registered below, set the flag; the theme
                    // is reapplied later in onResume, not inside the callback.
                    if (0 == eventType
                            || 1 == eventType) {
                        mIsThemeChanged = true;
                    }
                }
            };
            // The same observer is registered for both types, so onDestroy unregisters it once per
            // type to match.
            HtcCommonUtil.registerThemeChangeObserver(this, 0, mThemeChangeObserver);
            HtcCommonUtil.registerThemeChangeObserver(this, 1, mThemeChangeObserver);
        } catch (Exception e) {
            Timber.w(e, "HtcSense7ThemeActivity onCreate HTC theme error");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsThemeChanged) {
            try {
                Window window = getWindow();
                if (window != null) {
                    final View decorView = window.getDecorView();
                    if (decorView != null) {
                        // Posting delays notifyChange and recreate until the next animation frame
                        // instead of running them inside onResume, and the visibility check skips
                        // them if the window is not showing by then.
                        decorView.postOnAnimation(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (decorView.getVisibility() == View.VISIBLE) {
                                        HtcCommonUtil.notifyChange(HtcSense7ThemeActivity.this, 4);
                                        recreate();
                                    }
                                } catch (Exception e) {
                                    Timber.w(e, "HtcSense7ThemeActivity onResume decorView error");
                                }
                            }
                        });
                        // Cleared as soon as the runnable is posted, so a later onResume does not
                        // post it twice; if the window or decor view is null the flag stays set
                        // and the next onResume tries again.
                        mIsThemeChanged = false;
                    }
                }
            } catch (Exception e) {
                Timber.w(e, "HtcSense7ThemeActivity onResume HTC theme error");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistration matches the two registrations, and failures are only logged so
        // super.onDestroy always runs.
        try {
            if (mThemeChangeObserver != null) {
                HtcCommonUtil.unregisterThemeChangeObserver(0, mThemeChangeObserver);
                HtcCommonUtil.unregisterThemeChangeObserver(1, mThemeChangeObserver);
            }
        } catch (Exception e) {
            Timber.w(e, "HtcSense7ThemeActivity onDestroy HTC theme error");
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Passes the new configuration to the HTC library's shared resources, for example after
        // rotation.
        HtcCommonUtil.updateCommonResConfiguration(this);
    }

    /**
     * The first call builds the custom title view and applies the action bar background; later
     * calls only change the text. If getActionBar returns null nothing is built, and the next call
     * tries again.
     */
    public void setHTCActionBarText(String title) {
        if (mActionBarText == null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                mActionBarExt = new ActionBarExt(this, actionBar);
                ActionBarContainer actionBarContainer = mActionBarExt.getCustomContainer();
                mActionBarText = new ActionBarText(this);
                mActionBarText.setPrimaryText(title);
                actionBarContainer.addCenterView(mActionBarText);
                actionBarContainer.setBackUpEnabled(true);
                // The back-up button runs onBackPressed, the same path the system back key takes.
                actionBarContainer.setBackUpOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                // Picks texture or theme color for the orientation at the moment the action bar is
                // built.
                updateActionBarBg(getResources().getConfiguration().orientation);
            }
        } else {
            mActionBarText.setPrimaryText(title);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name; if it is missing the id is 0 and
     * the height stays 0. Returns the height in pixels, which callers can use as top padding.
     */
    public int setInsetStatusBar() {
        int h = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            h = getResources().getDimensionPixelSize(resourceId);
        }

        updateStatusBarBg(getResources().getConfiguration().orientation, h);

        return h;
    }

    private void updateStatusBarBg(int orientation, int paddingTop) {
        if (mWindowBg != null) {
            // Insets the layer's bottom by screen height minus status bar height, so only the top
            // strip is drawn; a 1920-pixel screen with a 75-pixel status bar gets a bottom inset
            // of 1845, leaving the top 75 pixels.
            mWindowBg.setLayerInset(0, 0, 0, 0, getResources().getDisplayMetrics().heightPixels - paddingTop);

            Drawable bgDrawable = null;

            Drawable originalBgDrawable = HtcCommonUtil.getCommonThemeTexture(this, 0);
            Drawable actionBarBgDrawable = HtcCommonUtil.getCommonThemeTexture(this, 2);

            // use the status bar texture only when both status bar and action bar textures exist
            if (originalBgDrawable != null && actionBarBgDrawable != null) {
                // apply the status bar texture only in portrait mode
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // Mutating gives this texture its own drawable state inside the window
                    // background.
                    bgDrawable = originalBgDrawable.mutate();
                }
            }

            if (bgDrawable != null) {
                mWindowBg.setDrawableByLayerId(1, bgDrawable);
            } else {
                // otherwise fall back to the theme color
                if (mThemeColorDrawable != null) {
                    mWindowBg.setDrawableByLayerId(1, mThemeColorDrawable);
                }
            }

            // Reassigned on each call so the window draws the updated layer; nothing happens when
            // onCreateHtcTheme did not build mWindowBg.
            getWindow().setBackgroundDrawable(mWindowBg);
        }
    }

    /**
     * Works like updateStatusBarBg for the action bar but needs only the action bar texture; it is
     * private and called only from setHTCActionBarText, so it runs once, when the action bar is
     * built.
     */
    private void updateActionBarBg(int orientation) {
        if (mActionBarExt != null) {

            Drawable bgDrawable = null;
            Drawable originalBgDrawable = HtcCommonUtil.getCommonThemeTexture(this, 2);

            // the action bar texture is only used in portrait mode
            if (originalBgDrawable != null) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    bgDrawable = originalBgDrawable.mutate();
                }
            }

            if (bgDrawable != null) {
                mActionBarExt.setBackgroundDrawable(bgDrawable);
            } else {
                // no texture or landscape mode: fall back to the theme color
                if (mThemeColorDrawable != null) {
                    // If the theme color drawable was never created, the action bar keeps whatever
                    // background it already had.
                    mActionBarExt.setBackgroundDrawable(mThemeColorDrawable);
                }
            }
        }
    }
}
