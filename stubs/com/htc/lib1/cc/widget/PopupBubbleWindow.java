// Stand-in for the device vendor's bubble popup (com.htc.lib1.cc.widget): a PopupWindow whose
// content sits in a bubble (the background drawable) with a triangle pointing at the anchor's
// centre, the bubble opening below the anchor or above it.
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
    /** Expand direction: the bubble opens above the anchor. */
    private static final int EXPAND_UP = 1;
    /** Expand direction: the bubble opens below the anchor (the default). */
    private static final int EXPAND_DOWN = 2;

    private final Context mContext;
    private View mContent;
    private Drawable mBubble;
    private Drawable mTriangle;
    private int mExpandDirection = EXPAND_DOWN;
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

    public void setExpandDirection(int direction) {
        if (direction != EXPAND_UP && direction != EXPAND_DOWN) {
            throw new IllegalArgumentException("unknown expand direction " + direction);
        }
        mExpandDirection = direction;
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
        if (width <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mContent.measure(unspecified, unspecified);
            width = mContent.getMeasuredWidth();
        }
        int left = anchorCenter - width / 2;
        if (mClipToScreen) {
            left = Math.max(0, Math.min(left, windowWidth - width));
        }
        int xoff = left - location[0];

        if (mTriangle == null) {
            super.setContentView(mContent);
            super.setBackgroundDrawable(mBubble);
            super.showAsDropDown(anchor, xoff, mExpandDirection == EXPAND_UP
                    ? -(anchor.getHeight() + measuredHeight(mContent, width)) : 0);
            return;
        }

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
        LinearLayout.LayoutParams bodyParams = getHeight() > 0
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(triangle, triangleParams);
        root.addView(body, bodyParams);
        super.setContentView(root);
        super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int yoff = mExpandDirection == EXPAND_UP
                ? -(anchor.getHeight() + (getHeight() > 0 ? getHeight() : measuredHeight(root, width)))
                : 0;
        super.showAsDropDown(anchor, xoff, yoff);
        if (mExpandDirection == EXPAND_UP || isAboveAnchor()) {
            // The bubble is above the anchor: the triangle goes below it, pointing down.
            root.removeView(triangle);
            root.addView(triangle, triangleParams);
            triangle.setScaleY(-1f);
        }
    }

    private static int measuredHeight(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
