// Stand-in for the device vendor's common theme helper (com.htc.lib1.cc.util): theme colors and
// textures come from the framework theme of the given context, and a change of the night mode
// seen on a configuration change counts as a theme change for the registered observers.
package com.htc.lib1.cc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class HtcCommonUtil {
    /** getCommonThemeColor index of the category color: the theme's primary color. */
    private static final int COLOR_CATEGORY = 8;
    /** getCommonThemeTexture index of the status bar texture. */
    private static final int TEXTURE_STATUS_BAR = 0;
    /** getCommonThemeTexture index of the action bar texture. */
    private static final int TEXTURE_ACTION_BAR = 2;
    /** Observer type told when the theme's look (day or night) changed. */
    private static final int TYPE_THEME = 0;

    private static final SparseArray<List<ThemeChangeObserver>> sObservers =
            new SparseArray<List<ThemeChangeObserver>>();
    /** Night-mode bits of the configuration last seen, or -1 before initTheme. */
    private static int sNightMode = -1;

    public interface ThemeChangeObserver {
        void onThemeChange(int type);
    }

    private HtcCommonUtil() {
    }

    /**
     * Starts following the theme of {@code context}. The category's style is the one the context's
     * theme already applies; what is kept is the night mode, so that a later configuration change
     * to the other mode is reported as a theme change.
     */
    public static void initTheme(Context context, int category) {
        synchronized (sObservers) {
            sNightMode = nightMode(context);
        }
    }

    /**
     * Called after a configuration change: when the night mode differs from the one last seen, the
     * observers of {@link #TYPE_THEME} are told.
     */
    public static void updateCommonResConfiguration(Context context) {
        int nightMode = nightMode(context);
        boolean changed;
        synchronized (sObservers) {
            changed = sNightMode != -1 && sNightMode != nightMode;
            sNightMode = nightMode;
        }
        if (changed) {
            notifyChange(context, TYPE_THEME);
        }
    }

    public static void registerThemeChangeObserver(Context context, int type,
            ThemeChangeObserver observer) {
        synchronized (sObservers) {
            List<ThemeChangeObserver> observers = sObservers.get(type);
            if (observers == null) {
                observers = new ArrayList<ThemeChangeObserver>();
                sObservers.put(type, observers);
            }
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void unregisterThemeChangeObserver(int type, ThemeChangeObserver observer) {
        synchronized (sObservers) {
            List<ThemeChangeObserver> observers = sObservers.get(type);
            if (observers != null) {
                observers.remove(observer);
            }
        }
    }

    /** Tells every observer registered for {@code type}, in the order they registered. */
    public static void notifyChange(Context context, int type) {
        List<ThemeChangeObserver> observers;
        synchronized (sObservers) {
            List<ThemeChangeObserver> registered = sObservers.get(type);
            if (registered == null) {
                return;
            }
            observers = new ArrayList<ThemeChangeObserver>(registered);
        }
        for (ThemeChangeObserver observer : observers) {
            observer.onThemeChange(type);
        }
    }

    /** The category color is the theme's android:colorPrimary (transparent if it has none). */
    public static int getCommonThemeColor(Context context, int index) {
        if (index != COLOR_CATEGORY) {
            throw new IllegalArgumentException("unknown theme color " + index);
        }
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        try {
            return a.getColor(0, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
    }

    /**
     * The status bar texture is the theme's android:statusBarColor and the action bar texture the
     * background of its action bar style; null when the theme defines none.
     */
    public static Drawable getCommonThemeTexture(Context context, int index) {
        TypedArray a;
        if (index == TEXTURE_STATUS_BAR) {
            a = context.obtainStyledAttributes(new int[] {android.R.attr.statusBarColor});
            try {
                return a.hasValue(0) ? new ColorDrawable(a.getColor(0, Color.TRANSPARENT)) : null;
            } finally {
                a.recycle();
            }
        } else if (index == TEXTURE_ACTION_BAR) {
            a = context.obtainStyledAttributes(null, new int[] {android.R.attr.background},
                    android.R.attr.actionBarStyle, 0);
            try {
                return a.getDrawable(0);
            } finally {
                a.recycle();
            }
        }
        throw new IllegalArgumentException("unknown theme texture " + index);
    }

    private static int nightMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
