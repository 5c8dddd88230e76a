package com.go.gl.animation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An animation that controls the rotation of an object. This rotation takes place in the X-Y plane.
 * You can specify the point to use for the center of rotation.
 */
public class RotateAnimation extends Animation {
    public float fromDegrees;
    public float toDegrees;
    /**
     * Resolved pivot. It is 0 until initialize() runs, so before that the rotation has no pivot.
     */
    public float pivotX;
    public float pivotY;

    /**
     * Type 0 is used by every constructor except the six-argument one.
     */
    public int pivotXType = 0;
    public int pivotYType = 0;
    public float pivotXValue = 0.0f;
    public float pivotYValue = 0.0f;

    /**
     * Constructor taking a context and attributes.
     *
     * @see #RotateAnimation(float, float)
     * @see #RotateAnimation(float, float, float, float)
     * @see #RotateAnimation(float, float, int, float, int, float)
     */
    public RotateAnimation(Context context, AttributeSet attrs) {
        // None of the rotation fields are assigned here.
        super(context, attrs);
    }

    /**
     * Create a new animation that rotates an object from fromDegrees to toDegrees
     * without a pivot point.
     */
    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        // Set to 0 directly. initialize() later overwrites them from the default types and values.
        this.pivotX = 0;
        this.pivotY = 0;
    }

    /**
     * Create a new animation to rotate an object around the given pivot position.
     */
    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        // The pivot is stored as a type-0 value and reaches pivotX and pivotY only through
        // initialize().
        this.pivotXType = 0;
        this.pivotYType = 0;
        this.pivotXValue = pivotX;
        this.pivotYValue = pivotY;
    }

    /**
     * Create a new animation to rotate an object around a given pivot point.
     *
     * @param fromDegrees the start angle of the rotation
     * @param toDegrees the end angle of the rotation
     * @param pivotXType specifies how pivotXValue should be interpreted.
     * @param pivotXValue the X coordinate of the point about which the object is being rotated.
     * @param pivotYType specifies how pivotYValue should be interpreted.
     * @param pivotYValue the Y coordinate of the point about which the object is being rotated.
     */
    public RotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
            int pivotYType, float pivotYValue) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;

        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Recomputed on each initialize(), from width and parent width for X and from height and
        // parent height for Y, so a new size moves the pivot.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation3D outTransformation) {
        // Example: -90 to 90 at 0.25 gives -45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        // Only a pivot of exactly (0, 0) takes the overload without a pivot.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            outTransformation.setRotate(degrees);
        } else {
            outTransformation.setRotate(degrees, pivotX, pivotY);
        }
    }
}
