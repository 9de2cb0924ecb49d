// Stand-in for the device vendor's seek bar (com.htc.lib1.cc.widget): the framework SeekBar, with
// a display mode that lightens its track for a dark background such as a playing video.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class HtcSeekBar extends SeekBar {
    /** Display mode for the theme's own background: the theme's colors. */
    private static final int DISPLAY_MODE_THEME = 0;
    /** Display mode for a dark background: a light, half-transparent track. */
    private static final int DISPLAY_MODE_DARK = 1;
    private static final int DARK_MODE_TRACK = 0x66FFFFFF;

    private final ColorStateList mThemeTrackTint;

    public HtcSeekBar(Context context) {
        this(context, null);
    }

    public HtcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public HtcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThemeTrackTint = getProgressBackgroundTintList();
    }

    public void setDisplayMode(int mode) {
        if (mode == DISPLAY_MODE_DARK) {
            setProgressBackgroundTintList(ColorStateList.valueOf(DARK_MODE_TRACK));
        } else if (mode == DISPLAY_MODE_THEME) {
            setProgressBackgroundTintList(mThemeTrackTint);
        } else {
            throw new IllegalArgumentException("unknown display mode " + mode);
        }
    }
}
