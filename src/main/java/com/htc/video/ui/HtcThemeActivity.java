package com.htc.video.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.htc.lib1.cc.util.HtcCommonUtil;

import timber.log.Timber;

/**
 * Base of the player activity: follows the device theme through HtcCommonUtil, recreates the
 * activity when the theme changes, and finishes without a transition animation.
 */
public abstract class HtcThemeActivity extends Activity {
    /** The theme category of the app's HTC-themed screens. */
    private static final int THEME_CATEGORY = 3;

    private boolean mIsThemeChanged;
    private boolean mIsRecreating;
    private HtcCommonUtil.ThemeChangeObserver mThemeChangeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The theme itself is the one the manifest gives the activity.
            HtcCommonUtil.initTheme(this, THEME_CATEGORY);
            mIsThemeChanged = false;
            // The observer only sets a flag; the activity is recreated at the next onResume.
            mThemeChangeObserver = new HtcCommonUtil.ThemeChangeObserver() {
                @Override
                public void onThemeChange(int eventType) {
                    if (0 == eventType || 1 == eventType) {
                        mIsThemeChanged = true;
                    }
                }
            };
            HtcCommonUtil.registerThemeChangeObserver(this, 0, mThemeChangeObserver);
            HtcCommonUtil.registerThemeChangeObserver(this, 1, mThemeChangeObserver);
        } catch (Exception e) {
            Timber.w(e, "HtcThemeActivity onCreate HTC theme error");
        }
    }

    /**
     * After a theme change, the recreate is posted to the decor view and isRecreating() turns
     * true, so a subclass can skip starting work in the instance about to be replaced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsThemeChanged) {
            Window window = getWindow();
            View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                mIsThemeChanged = false;
                mIsRecreating = true;
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            recreate();
                        }
                    }
                });
            }
        }
    }

    /**
     * True from the moment a theme change has scheduled the recreation of this instance.
     */
    public boolean isRecreating() {
        return mIsRecreating;
    }

    @Override
    protected void onDestroy() {
        try {
            if (mThemeChangeObserver != null) {
                HtcCommonUtil.unregisterThemeChangeObserver(0, mThemeChangeObserver);
                HtcCommonUtil.unregisterThemeChangeObserver(1, mThemeChangeObserver);
            }
        } catch (Exception e) {
            Timber.w(e, "HtcThemeActivity onDestroy HTC theme error");
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HtcCommonUtil.updateCommonResConfiguration(this);
    }

    /**
     * Finishes with no exit animation. The description says why, for the log.
     */
    public void doFinish(String description) {
        if (description != null) {
            Timber.i("doFinish: %s", description);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
