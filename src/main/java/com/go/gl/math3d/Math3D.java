package com.go.gl.math3d;

/**
 * Constants and small helpers for the 3D math classes.
 */
public class Math3D {
    public static final float TO_RADIAN = (float) (Math.PI / 180);
    public static final float TO_DEGREE = (float) (180 / Math.PI);

    /**
     * True when x is within 1e-6 of zero.
     */
    public static boolean fZero(float x) {
        return Math.abs(x) < 1e-6f;
    }

    public static float invSqrt(float x) {
        return (float) (1.0 / Math.sqrt(x));
    }

    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
