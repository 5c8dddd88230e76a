package com.go.gl.util;

/**
 * Mutable 3-float vector whose operations write into this instance.
 */
public class Vector3f {
    /**
     * Shared scratch vectors.
     */
    public static final Vector3f TEMP = new Vector3f();
    public static final Vector3f TEMP1 = new Vector3f();

    public float x, y, z;

    public void set(Vector3f v) {
        set(v.x, v.y, v.z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void add(Vector3f v) {
        add(v.x, v.y, v.z);
    }

    public void add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public void sub(Vector3f v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }

    /**
     * Sets this vector to a - b.
     */
    public void sub(Vector3f a, Vector3f b) {
        set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    /**
     * Sets this vector to a × b.
     */
    public void cross(Vector3f a, Vector3f b) {
        set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public void scale(float s) {
        x *= s;
        y *= s;
        z *= s;
    }

    /**
     * Scales to unit length; a zero vector is left unchanged.
     */
    public void normalize() {
        final float len = (float) Math.sqrt(dot(this));
        if (len > 0) {
            scale(1 / len);
        }
    }
}
