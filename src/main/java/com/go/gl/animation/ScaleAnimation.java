package com.go.gl.animation;

/**
 * An animation that controls the scale of an object. You can specify a point
 * that the object should scale from.
 */

public class ScaleAnimation extends Animation {
    public float fromX;
    public float toX;
    public float fromY;
    public float toY;

    /**
     * Resolved pivot. It is 0 until initialize() runs.
     */
    public float pivotX;
    public float pivotY;

    public int pivotXType = 0;
    public int pivotYType = 0;
    public float pivotXValue = 0.0f;
    public float pivotYValue = 0.0f;

    /**
     * Create a new scale animation with the specified parameters, without
     * a pivot point.
     * 
     * @param fromX the start scale factor in the X direction
     * @param toX the end scale factor in the X direction
     * @param fromY the start scale factor in the Y direction
     * @param toY the end scale factor in the Y direction
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;

        // Set to 0 directly. initialize() later overwrites them from the default types and values.
        this.pivotX = 0;
        this.pivotY = 0;
    }

    /**
     * Create a new scale animation with the specified parameters The content is
     * scale from the specified pivot point.
     * 
     * @param fromX the start scale factor in the X direction
     * @param toX the end scale factor in the X direction
     * @param fromY the start scale factor in the Y direction
     * @param toY the end scale factor in the Y direction
     * @param pivotX the X coordinate of the point about which the object is
     *            being scaled, specified as an absolute number where 0 is the
     *            left edge.
     * @param pivotY the Y coordinate of the point about which the object is
     *            being scaled, specified as an absolute number where 0 is the
     *            top edge.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX,
            float pivotY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;

        // Stored as type-0 values. pivotX and pivotY get them only through initialize().
        this.pivotXValue = pivotX;
        this.pivotXType = 0;
        this.pivotYValue = pivotY;
        this.pivotYType = 0;
    }

    /**
     * Create a new scale animation with the specified parameters The content is
     * scale from the specified pivot point.
     * 
     * @param fromX the start scale factor in the X direction
     * @param toX the end scale factor in the X direction
     * @param fromY the start scale factor in the Y direction
     * @param toY the end scale factor in the Y direction
     * @param pivotXType Specifies how pivotXValue should be interpreted.
     * @param pivotXValue The X coordinate of the point about which the object
     *            is being scaled.
     * @param pivotYType Specifies how pivotYValue should be interpreted.
     * @param pivotYValue The Y coordinate of the point about which the object
     *            is being scaled.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
            float pivotXValue, int pivotYType, float pivotYValue) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;

        // The types decide how resolveSize() reads the matching values in initialize().
        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Recomputed on each initialize(), from width and parent width for X and from height and
        // parent height for Y.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation3D outTransformation) {
        float sx = 1.0f;
        float sy = 1.0f;

        // An axis with from and to both 1 keeps 1.0. Example: fromX 2 and toX 1 at 0.25 give 1.75.
        if (fromX != 1.0f || toX != 1.0f) {
            sx = fromX + (toX - fromX) * interpolatedTime;
        }
        if (fromY != 1.0f || toY != 1.0f) {
            sy = fromY + (toY - fromY) * interpolatedTime;
        }
        // Only a pivot of exactly (0, 0) takes the two-argument overload. A pivot that resolves to
        // 0 on only one axis still uses the pivot overload.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            outTransformation.setScale(sx, sy);
        } else {
            outTransformation.setScale(sx, sy, pivotX, pivotY);
        }
    }
}
