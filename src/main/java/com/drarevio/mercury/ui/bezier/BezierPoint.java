/*
 * Mutable PointF whose move overwrites both coordinates, letting shared curve points change in
 * place.
 */
package com.drarevio.mercury.ui.bezier;

import android.graphics.PointF;

public class BezierPoint extends PointF {
    public BezierPoint(float x, float y) {
        super(x, y);
    }

    public void move(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
