package com.go.gl.math3d;

/**
 * A 3D direction. Operations that return a new vector take it from {@link GeometryPools}, so the
 * result is only valid until the caller restores the pool stack.
 */
public class Vector {
    public float x, y, z;

    public Vector set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector set(Vector v) {
        return set(v.x, v.y, v.z);
    }

    /**
     * Copies this vector into dst and returns dst.
     */
    public Vector setTo(Vector dst) {
        return dst.set(x, y, z);
    }

    /**
     * Scales this vector to unit length; a zero vector is left unchanged.
     */
    public Vector normalize() {
        final float sq = x * x + y * y + z * z;
        if (!Math3D.fZero(sq)) {
            final float inv = Math3D.invSqrt(sq);
            x *= inv;
            y *= inv;
            z *= inv;
        }
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float dot(Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector cross(Vector v) {
        return GeometryPools.acquireVector().set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public Vector sub(Vector v) {
        return GeometryPools.acquireVector().set(x - v.x, y - v.y, z - v.z);
    }

    public Vector mul(float s) {
        return GeometryPools.acquireVector().set(x * s, y * s, z * s);
    }

    public Vector neg() {
        return GeometryPools.acquireVector().set(-x, -y, -z);
    }

    /**
     * The part of this vector perpendicular to v.
     */
    public Vector perp(Vector v) {
        final float s = dot(v) / v.dot(v);
        return GeometryPools.acquireVector().set(x - v.x * s, y - v.y * s, z - v.z * s);
    }

    /**
     * Spherical interpolation from this vector to v; t 0 gives this, 1 gives v. Both are expected
     * to have unit length unless normalizeInputs is true.
     */
    public Vector slerp(Vector v, float t, boolean normalizeInputs) {
        final Vector a = GeometryPools.acquireVector().set(this);
        final Vector b = GeometryPools.acquireVector().set(v);
        if (normalizeInputs) {
            a.normalize();
            b.normalize();
        }
        final float cos = Math.max(-1f, Math.min(1f, a.dot(b)));
        final float omega = (float) Math.acos(cos);
        float t0 = 1 - t;
        float t1 = t;
        if (!Math3D.fZero(omega)) {
            final float inv = (float) (1 / Math.sin(omega));
            t0 = (float) Math.sin(t0 * omega) * inv;
            t1 = (float) Math.sin(t1 * omega) * inv;
        }
        return a.set(a.x * t0 + b.x * t1, a.y * t0 + b.y * t1, a.z * t0 + b.z * t1);
    }

    @Override
    public String toString() {
        return "Vector(" + x + ", " + y + ", " + z + ")";
    }
}
