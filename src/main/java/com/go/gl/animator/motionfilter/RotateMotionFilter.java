/*
 * Animates a rotation angle about an axis, optionally around a pivot point, and writes it into a
 * Transformation3D. Constructors store the angle pair and the axis at once, but the x and y pivots
 * are kept as a type and a value until initializeIfNeeded resolves them against the parent and own
 * sizes. getTransformation then reads the current animated angle and picks the plain or the
 * pivoted rotation.
 */
package com.go.gl.animator.motionfilter;

import com.go.gl.animation.Transformation3D;
import com.go.gl.animator.FloatValuePairsAnimator;

public class RotateMotionFilter extends FloatValuePairsAnimator implements MotionFilter {

    public int pivotXType = 0;
    public int pivotYType = 0;

    public float pivotXValue = 0.0f;
    public float pivotYValue = 0.0f;

    /**
     * Resolved pivot: pivotX and pivotY are filled by initializeIfNeeded, while pivotZ is set
     * directly by the constructors that take it and otherwise stays 0.
     */
    public float pivotX;
    public float pivotY;
    public float pivotZ;

    public float axisX;
    public float axisY;
    public float axisZ;

    public RotateMotionFilter(float fromDegree, float toDegree) {
        setRotation(fromDegree, toDegree);
    }

    public RotateMotionFilter(float fromDegree, float toDegree, float pivotX, float pivotY) {
        setRotation(fromDegree, toDegree);

        this.pivotXType = 0;
        this.pivotYType = 0;
        this.pivotXValue = pivotX;
        this.pivotYValue = pivotY;
    }

    public RotateMotionFilter(float fromDegree, float toDegree, int pivotXType, float pivotXValue,
            int pivotYType, float pivotYValue) {
        setRotation(fromDegree, toDegree);

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
    }

    public RotateMotionFilter(float fromDegree, float toDegree, float axisX, float axisY, float axisZ) {
        setRotation(fromDegree, toDegree, axisX, axisY, axisZ);
    }

    public RotateMotionFilter(float fromDegree, float toDegree, float axisX, float axisY,
            float axisZ, float pivotX, float pivotY, float pivotZ){
        setRotation(fromDegree, toDegree, axisX, axisY, axisZ);

        this.pivotXType = 0;
        this.pivotYType = 0;
        this.pivotXValue = pivotX;
        this.pivotYValue = pivotY;
        this.pivotZ = pivotZ;
    }


    public RotateMotionFilter(float fromDegree, float toDegree, float axisX, float axisY,
            float axisZ, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, float pivotZ){
        setRotation(fromDegree, toDegree, axisX, axisY, axisZ);

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
        this.pivotZ = pivotZ;
    }


    @Override
    public void initializeIfNeeded(int parentWidth, int parentHeight, int width, int height) {
        // Resolution happens once while the inherited flag mNeedInitializeMotionFilter is set,
        // using the parent size and own size for each axis.
        if (mNeedInitializeMotionFilter) {
            mNeedInitializeMotionFilter = false;

            pivotX = resolveSize(pivotXType, pivotXValue, parentWidth, width);
            pivotY = resolveSize(pivotYType, pivotYValue, parentHeight, height);
            // The y pivot is stored with its sign flipped, so a resolved 40 becomes -40.
            pivotY = -pivotY;
        }
    }

    @Override
    public void getTransformation(Transformation3D outTransformation) {
        float[] values = getAnimatedValue();
        // The pivot overload is used only if some pivot coordinate is nonzero; a pivot at the
        // origin takes the plain axis-angle form.
        if (pivotX == 0.0f && pivotY == 0.0f && pivotZ == 0.0f) {
            outTransformation.setRotateAxisAngle(values[0], axisX, axisY, axisZ);
        } else {
            outTransformation.setRotateAxisAngle(values[0], axisX, axisY, axisZ, pivotX, pivotY, pivotZ);
        }
    }

    public void setRotation(float fromDegrees, float toDegrees) {
        // The two-angle form negates both angles and rotates about the z axis, so setRotation(0,
        // 90) animates from 0 to -90 about (0, 0, 1).
        setRotation(-fromDegrees, -toDegrees, 0.0f, 0.0f, 1.0f);
    }

    public void setRotation(float fromDegrees, float toDegrees, float x, float y, float z) {
        setValues(fromDegrees, toDegrees);
        this.axisX = x;
        this.axisY = y;
        this.axisZ = z;
    }
}
