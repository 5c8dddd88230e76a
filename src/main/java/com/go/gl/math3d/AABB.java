package com.go.gl.math3d;

/**
 * An axis-aligned box by its minimum and maximum corners.
 */
public class AABB {
    public final Point min = new Point();
    public final Point max = new Point();
}
