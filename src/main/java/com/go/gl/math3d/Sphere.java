package com.go.gl.math3d;

/**
 * A sphere by center and radius.
 */
public class Sphere {
    public final Point center = new Point();
    public float radius;
}
