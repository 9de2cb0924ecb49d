// Stand-in for 500px's BlurringView (com.fivehundredpx.android.blur.BlurringView, not served): a
// view that draws a blurred copy of the part of another view that lies under it. The blur is a
// repeated box blur on a downsampled bitmap, in plain Java.
package com.fivehundredpx.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {
    /** The copy is drawn at 1/DOWNSAMPLE of the size, which also widens the blur. */
    private static final int DOWNSAMPLE = 8;
    /** In downsampled pixels. */
    private static final int RADIUS = 2;
    /** Three box blurs come close to a gaussian one. */
    private static final int PASSES = 3;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] mLocation = new int[2];
    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mCopy;
    private int[] mPixels;
    private int[] mScratch;
    private boolean mDrawing;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view whose content is blurred; call invalidate() when that content changes. */
    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mDrawing stops the recursion when this view lies inside the blurred one.
        if (mBlurredView == null || mDrawing || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        int width = (getWidth() + DOWNSAMPLE - 1) / DOWNSAMPLE;
        int height = (getHeight() + DOWNSAMPLE - 1) / DOWNSAMPLE;
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mPixels = new int[width * height];
            mScratch = new int[width * height];
            mCopy = new Canvas(mBitmap);
        }
        mBitmap.eraseColor(Color.TRANSPARENT);

        getLocationInWindow(mLocation);
        int x = mLocation[0];
        int y = mLocation[1];
        mBlurredView.getLocationInWindow(mLocation);
        int saveCount = mCopy.save();
        mCopy.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        mCopy.translate(mLocation[0] - x - mBlurredView.getScrollX(),
                mLocation[1] - y - mBlurredView.getScrollY());
        mDrawing = true;
        try {
            mBlurredView.draw(mCopy);
        } finally {
            mDrawing = false;
            mCopy.restoreToCount(saveCount);
        }

        mBitmap.getPixels(mPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            // Each call blurs along rows and writes the result transposed, so two calls blur
            // both ways and restore the orientation.
            blurRows(mPixels, mScratch, width, height, RADIUS);
            blurRows(mScratch, mPixels, height, width, RADIUS);
        }
        mBitmap.setPixels(mPixels, 0, width, 0, 0, width, height);

        canvas.save();
        canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restore();
    }

    /**
     * Averages each pixel of {@code in} (w x h) with its {@code r} neighbours on each side of its
     * row, edges repeated, into {@code out} transposed (h x w).
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int leaving = in[row + Math.max(x - r, 0)];
                int entering = in[row + Math.min(x + r + 1, w - 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
