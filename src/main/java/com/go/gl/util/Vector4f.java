package com.go.gl.util;

/**
 * Mutable 4-float vector.
 */
public class Vector4f {
    public float x, y, z, w;

    /**
     * Copies x, y, z; w is kept.
     */
    public void set(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }
}
