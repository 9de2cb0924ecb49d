package com.drarevio.mercury.ui.bezier;

/**
 * A quadratic Bézier curve from point1 to point2, bent toward controlPoint. The points are shared
 * with the caller, so a curve that ends where the next one starts keeps doing so.
 */
public class BezierCurve {
    public final BezierPoint point1;
    public final BezierPoint point2;
    public final BezierPoint controlPoint;

    public BezierCurve(BezierPoint point1, BezierPoint point2, BezierPoint controlPoint) {
        this.point1 = point1;
        this.point2 = point2;
        this.controlPoint = controlPoint;
    }

    /**
     * Moves the control point in place; the end points stay where they are.
     */
    public void moveControlPoint(float x, float y) {
        controlPoint.move(x, y);
    }
}
