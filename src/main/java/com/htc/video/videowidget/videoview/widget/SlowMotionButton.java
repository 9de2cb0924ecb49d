/*
 * An icon button that draws the slow-motion icon tinted by the mode passed to setIconResource.
 * Mode 2 uses the category colour, mode 1 uses white, and any other mode sets a null icon. The
 * drawable is loaded once and mutated, so tinting does not affect other drawables from the same
 * resource. The same instance is re-tinted on each call.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcIconButton;
import com.htc.video.videowidget.videoview.utilities.UIHelper;

public class SlowMotionButton extends HtcIconButton {

    private Context mContext = null;
    private Drawable mDrawable_off = null;

    public SlowMotionButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SlowMotionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SlowMotionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Leaves mDrawable_off null when no context or resources are available. getIconDrawable then
     * returns null for every mode.
     */
    private void init() {
        if (mContext != null && mContext.getResources() != null) {
            mDrawable_off = mContext.getResources().getDrawable(R.drawable.icon_btn_slow_motion_dark_l).mutate();
        }
    }

    /**
     * SRC_IN replaces the icon's colour with the filter colour and keeps its alpha shape. The
     * category colour is read even for modes that do not use it.
     */
    private Drawable getIconDrawable(int mode) {
        int color = UIHelper.getCategoryColor(mContext);
        Drawable result = null;
        if (mDrawable_off != null) {
            if (mDrawable_off != null) {
                // mode 2 tints with the category color, mode 1 with white
                if (mode == 2) {
                    mDrawable_off.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    result = mDrawable_off;
                } else if (mode == 1) {
                    mDrawable_off.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
                    result = mDrawable_off;
                }
            }
        }
        return result;
    }

    @Override
    public void setIconResource(int type) {
        Drawable icon_fill = getIconDrawable(type);
        setIconDrawable(icon_fill);
        invalidate();
    }
}
