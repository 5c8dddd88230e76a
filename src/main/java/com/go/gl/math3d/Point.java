package com.go.gl.math3d;

/**
 * A 3D position. Operations that return a new object take it from {@link GeometryPools}.
 */
public class Point {
    public float x, y, z;

    public Point set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Point set(Point p) {
        return set(p.x, p.y, p.z);
    }

    public int fromArray(float[] array, int offset) {
        x = array[offset++];
        y = array[offset++];
        z = array[offset++];
        return offset;
    }

    /**
     * Writes x, y, z at offset and returns the offset after them.
     */
    public int toArray(float[] array, int offset) {
        array[offset++] = x;
        array[offset++] = y;
        array[offset++] = z;
        return offset;
    }

    public float dist(Point p) {
        final float dx = x - p.x;
        final float dy = y - p.y;
        final float dz = z - p.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * The vector from p to this point.
     */
    public Vector sub(Point p) {
        return GeometryPools.acquireVector().set(x - p.x, y - p.y, z - p.z);
    }

    public Point sub(Vector v) {
        return GeometryPools.acquirePoint().set(x - v.x, y - v.y, z - v.z);
    }

    public Point add(Vector v) {
        return GeometryPools.acquirePoint().set(x + v.x, y + v.y, z + v.z);
    }

    /**
     * This point mapped by the matrix (with w = 1 and the perspective divide).
     */
    public Point transform(Matrix matrix) {
        final float[] m = matrix.m;
        final float w = m[3] * x + m[7] * y + m[11] * z + m[15];
        final float inv = w == 0 ? 1 : 1 / w;
        return GeometryPools.acquirePoint().set(
                (m[0] * x + m[4] * y + m[8] * z + m[12]) * inv,
                (m[1] * x + m[5] * y + m[9] * z + m[13]) * inv,
                (m[2] * x + m[6] * y + m[10] * z + m[14]) * inv);
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ", " + z + ")";
    }
}
