// Stand-in for the device vendor's bubble popup (com.htc.lib1.cc.widget): a PopupWindow of a set
// size whose content sits in a bubble (the background drawable) with a triangle pointing at the
// anchor's centre, the bubble opening below the anchor (above it if the window has to go there).
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupBubbleWindow extends PopupWindow {
    /** Expand direction: the bubble opens below the anchor. */
    private static final int EXPAND_DOWN = 2;

    private final Context mContext;
    private View mContent;
    private Drawable mBubble;
    private Drawable mTriangle;
    private boolean mClipToScreen;

    public PopupBubbleWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setContentView(View content) {
        mContent = content;
        super.setContentView(content);
    }

    /** The bubble's background, around the content and not behind the triangle. */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        mBubble = background;
        super.setBackgroundDrawable(background);
    }

    /** The triangle between the bubble and the anchor; it points up in the drawable. */
    public void setTriangleBackgroundDrawable(Drawable triangle) {
        mTriangle = triangle;
    }

    /** Only below the anchor, the one direction the app asks for. */
    public void setExpandDirection(int direction) {
        if (direction != EXPAND_DOWN) {
            throw new IllegalArgumentException("unsupported expand direction " + direction);
        }
    }

    /** Keeps the whole bubble on the screen, moving it sideways from the anchor's centre. */
    public void setClipToScreenEnabled(boolean enabled) {
        mClipToScreen = enabled;
        setClippingEnabled(enabled);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (isShowing() || mContent == null) {
            return;
        }
        int windowWidth = anchor.getRootView().getWidth();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorCenter = location[0] + anchor.getWidth() / 2;

        int width = getWidth();
        int left = anchorCenter - width / 2;
        if (mClipToScreen) {
            left = Math.max(0, Math.min(left, windowWidth - width));
        }
        int xoff = left - location[0];

        ImageView triangle = new ImageView(mContext);
        triangle.setImageDrawable(mTriangle);
        int triangleWidth = mTriangle.getIntrinsicWidth();
        LinearLayout.LayoutParams triangleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        triangleParams.leftMargin = Math.max(0, Math.min(anchorCenter - left - triangleWidth / 2,
                width - triangleWidth));

        if (mContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }
        FrameLayout body = new FrameLayout(mContext);
        body.setBackground(mBubble);
        body.addView(mContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams bodyParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(triangle, triangleParams);
        root.addView(body, bodyParams);
        super.setContentView(root);
        super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        super.showAsDropDown(anchor, xoff, 0);
        if (isAboveAnchor()) {
            // The bubble is above the anchor: the triangle goes below it, pointing down.
            root.removeView(triangle);
            root.addView(triangle, triangleParams);
            triangle.setScaleY(-1f);
        }
    }
}
